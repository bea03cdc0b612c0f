/*
 * Declares a MyBatis mapper lookup that returns professional records, binding the given name
 * collection as the names parameter.
 */
package com.zw.api.repository;

import com.zw.api.domain.SwProfessionalDO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SwaggerProfessionalsDao {
    /**
     * 根据名称或模糊匹配查询
     * @param names
     * @return
     */
    List<SwProfessionalDO> getProfessionalsByNames(@Param("names") Collection<String> names);
}
