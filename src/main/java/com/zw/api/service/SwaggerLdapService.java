/*
 * Declares organization and current-user lookups: OrganizationLdap records are fetched by org
 * code, by org name or as children of a uuid, alongside the current user's uuid and organization
 * ids.
 */
package com.zw.api.service;

import com.zw.platform.domain.core.OrganizationLdap;

import java.util.List;

public interface SwaggerLdapService {
    /**
     * 组织编码获取uuid
     * @param orgCode
     * @return
     */
    OrganizationLdap getUuidByOrgCode(String orgCode);

    /**
     * 获取当前用户uuid
     * @return
     */
    String getCurrentUserUuid();

    /**
     * 获取组织子级信息
     * @param uuid
     * @return
     */
    List<OrganizationLdap> getOrgChildList(String uuid);

    OrganizationLdap getOrgInfoByName(String orgName);

    List<String> getCurrentUserOrgIds();
}
