/*
 * Declares the MyBatis mapper operations for maintenance items: insert, update, delete by id,
 * lookup by name and a filtered list.
 */
package com.zw.xz.repository;

import com.zw.xz.domain.MaintainItemDO;
import com.zw.xz.dto.maintain.items.MaintainItemDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 维修项目
 */
public interface MaintainItemDao {

    void addMaintainItem(MaintainItemDO maintainItemDO);

    void updateMaintainItemDO(MaintainItemDO maintainItemDO);

    void deleteById(String id);

    /**
     * With a single-object return type, MyBatis yields null when no row matches.
     */
    MaintainItemDO getMaintainItemByName(String name);

    List<MaintainItemDTO> listMaintainItems(@Param("simpleQueryParam") String simpleQueryParam);

}
