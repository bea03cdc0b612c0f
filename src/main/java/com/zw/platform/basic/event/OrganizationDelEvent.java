/*
 * Spring application event announcing a deleted organization. It carries only the organization's
 * uuid string for listeners.
 */
package com.zw.platform.basic.event;

import org.springframework.context.ApplicationEvent;

/**
 * 删除企业事件
 */
public class OrganizationDelEvent extends ApplicationEvent {

    /** 被删除企业的uuid */
    private final String organizationId;

    public OrganizationDelEvent(Object source, String organizationId) {
        super(source);
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
