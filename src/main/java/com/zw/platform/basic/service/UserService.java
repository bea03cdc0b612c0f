/*
 * Defines facts about the logged-in user drawn from the directory and the group tables: their
 * enterprise and its subtree, their uuid, and the monitor or vehicle ids they may see. It also
 * looks up other users by real name or by uuid.
 */
package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 目录中的用户; current* 为当前登录用户
 */
public interface UserService {

    /**
     * 当前用户所属企业
     */
    OrganizationLdap getCurrentUserOrg();

    /**
     * 当前用户所属企业及其下级企业的uuid(可修改的新列表)
     */
    List<String> getCurrentUserOrgIds();

    /**
     * 当前用户所属企业及其下级企业
     */
    List<OrganizationLdap> getCurrentUseOrgList();

    /**
     * Directory entryUUID of the logged-in user, or null when no entry matches their login name.
     */
    String getCurrentUserUuid();

    /**
     * 当前用户有权限的分组下的监控对象id(可修改的新集合)
     */
    Set<String> getCurrentUserMonitorIds();

    /**
     * 当前用户有权限的车辆id(可修改的新集合)
     */
    Set<String> getCurrentVehicleIds();

    /**
     * 按真实姓名模糊查询用户
     */
    List<UserDTO> fuzzSearchUserByRealName(String realName);

    /**
     * Users whose uuid is in uuids; uuids that match no user are skipped.
     */
    List<UserDTO> getUserListByUuids(Collection<String> uuids);

    /**
     * Same users as getUserListByUuids, keyed by uuid.
     */
    Map<String, UserDTO> getUserMapByUuids(Collection<String> uuids);
}
