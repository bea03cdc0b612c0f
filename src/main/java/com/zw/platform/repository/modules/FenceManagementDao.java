/*
 * MyBatis mapper reading fence types and fence info, either all of them or limited to given
 * enterprises, plus a lookup by fence ids.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.regionmanagement.FenceTypeFrom;
import com.zw.platform.domain.regionmanagement.TbFenceInfoDO;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 围栏管理
 */
public interface FenceManagementDao {

    List<FenceTypeFrom> getAllFenceTypeFrom();

    /**
     * Enterprise-scoped counterpart of getAllFenceTypeFrom.
     */
    List<FenceTypeFrom> listFenceTypeByOrgIds(@Param("orgIds") Collection<String> orgIds);

    List<TbFenceInfoDO> getAllFenceInfo();

    /**
     * Enterprise-scoped counterpart of getAllFenceInfo.
     */
    List<TbFenceInfoDO> listFenceInfoByOrgIds(@Param("orgIds") Collection<String> orgIds);

    /**
     * 按围栏ID查询围栏，可再按所属企业、围栏种类过滤(为空不过滤)
     */
    List<TbFenceInfoDO> getFenceInfoByShape(@Param("shapes") Collection<String> shapes,
        @Param("groupId") String groupId, @Param("fenceTypeId") String fenceTypeId);
}
