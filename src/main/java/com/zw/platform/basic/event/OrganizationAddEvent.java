/*
 * Spring application event announcing a newly created organization, carrying its OrganizationLdap
 * entry for listeners to act on.
 */
package com.zw.platform.basic.event;

import com.zw.platform.domain.core.OrganizationLdap;
import org.springframework.context.ApplicationEvent;

/**
 * 新增企业事件
 */
public class OrganizationAddEvent extends ApplicationEvent {

    /** 新增的企业 */
    private final OrganizationLdap organization;

    public OrganizationAddEvent(Object source, OrganizationLdap organization) {
        super(source);
        this.organization = organization;
    }

    public OrganizationLdap getOrganization() {
        return organization;
    }
}
