package com.zw.platform.basic.repository;

import com.zw.platform.basic.dto.GroupDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 分组
 */
public interface GroupDao {

    /**
     * 用户在这些企业下有权限的分组
     *
     * @param orgIds  企业uuid
     * @param userId  用户uuid
     * @param keyword 分组名称模糊查询(可空)
     */
    List<GroupDTO> getUserGroupList(@Param("orgIds") Collection<String> orgIds, @Param("userId") String userId,
        @Param("keyword") String keyword);

    /**
     * 分组下的监控对象 {groupId, monitorId}
     */
    List<Map<String, String>> getMonitorIdsByGroupIds(@Param("groupIds") Collection<String> groupIds);
}
