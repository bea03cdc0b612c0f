/*
 * MyBatis mapper for parameter delivery records: list by objects and type, fetch the last one for
 * an object, name and type, insert and update.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.systems.Directive;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 参数下发记录
 */
public interface ParameterDao {

    List<Directive> findDirectiveByMoIdAndType(@Param("monitorIds") List<String> monitorIds,
        @Param("parameterType") String parameterType);

    Directive getLastDirective(@Param("monitorId") String monitorId, @Param("parameterName") String parameterName,
        @Param("parameterType") String parameterType);

    void insertDirective(Directive directive);

    void updateDirective(Directive directive);
}
