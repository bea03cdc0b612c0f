/*
 * Answers directory lookups for the open API by delegating to the platform's user and organization
 * services. Only the lookup by organization code adds logic of its own.
 */
package com.zw.api.service.impl;

import com.zw.api.service.SwaggerLdapService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.Objects;

/**
 * 开放接口的目录查询：委托给平台的用户及企业服务
 */
@Service
public class SwaggerLdapServiceImpl implements SwaggerLdapService {
    @Autowired
    private UserService userService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * 企业编码即企业条目的 ou
     */
    @Override
    public OrganizationLdap getUuidByOrgCode(String orgCode) {
        // Loads every organization and returns the first whose ou equals the code, or null if none
        // does. A null code matches an entry whose ou is null.
        return organizationService.getAllOrganization().stream()
            .filter(org -> Objects.equals(org.getOu(), orgCode)).findFirst().orElse(null);
    }

    @Override
    public String getCurrentUserUuid() {
        return userService.getCurrentUserUuid();
    }

    @Override
    public List<OrganizationLdap> getOrgChildList(String uuid) {
        return organizationService.getOrgListByUuid(uuid);
    }

    @Override
    public OrganizationLdap getOrgInfoByName(String orgName) {
        return organizationService.getOrgInfoByName(orgName);
    }

    @Override
    public List<String> getCurrentUserOrgIds() {
        return userService.getCurrentUserOrgIds();
    }
}
