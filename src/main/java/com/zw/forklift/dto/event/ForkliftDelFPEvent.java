/*
 * Spring application event for deleting one driver's fingerprint from a set of vehicles given by
 * monitor ID. The driver and fingerprint are identified by name, identity card number and
 * fingerprint ID. Unlike the other forklift events, its fields are not final and each has a
 * setter, so a listener can change what later listeners see on the same instance.
 */
package com.zw.forklift.dto.event;

import java.util.Set;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 删除指纹事件消息
 *
 */
public class ForkliftDelFPEvent extends ApplicationEvent {

    /** 司机姓名 */
    private String name;

    /** 身份证号 */
    private String identityCard;

    /** 指纹ID */
    private Integer fingerprintId;

    /** 需要删除指纹的车辆 */
    private Set<String> monitorId;

    public ForkliftDelFPEvent(Object source, String name, String identityCard, Integer fingerprintId, Set<String>
            monitorId) {
        super(source);
        this.name = name;
        this.identityCard = identityCard;
        this.fingerprintId = fingerprintId;
        // The set is stored as passed, not copied.
        this.monitorId = monitorId;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public Integer getFingerprintId() {
        return fingerprintId;
    }

    public Set<String> getMonitorId() {
        return monitorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setFingerprintId(Integer fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public void setMonitorId(Set<String> monitorId) {
        this.monitorId = monitorId;
    }
}
