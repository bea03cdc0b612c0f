/*
 * MyBatis mapper for map marks: lookup by id, list all, batch upsert, and batch insert of fence
 * info.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.functionconfig.Mark;
import com.zw.platform.domain.functionconfig.form.ManageFenceFrom;
import com.zw.platform.domain.functionconfig.form.MarkForm;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 标注
 */
public interface MarkDao {

    Mark findMarkById(@Param("id") String id);

    List<Mark> listAllMark();

    /**
     * 新增标注, id 已存在时修改
     */
    int insertUpdateMark(@Param("list") List<MarkForm> list, @Param("userName") String userName);

    /**
     * Takes the acting user name along with the fence forms.
     */
    int insertFenceInfo(@Param("list") List<ManageFenceFrom> list, @Param("userName") String userName);
}
