/*
 * Spring application event requesting a driver's fingerprint for the forklift with the given
 * monitor ID. It carries the driver's name, identity card number and the fingerprint ID. All
 * fields are final and set only in the constructor; fingerprintId is an Integer wrapper, so null
 * is accepted and passed on unchanged.
 */
package com.zw.forklift.dto.event;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 生成驾驶员指纹请求对象
 *
 */
public class ForkliftReqDriverFpEvent extends ApplicationEvent {
    /** 司机姓名 */
    private final String name;

    /** 身份证号 */
    private final String identityCard;

    /** 被录入的叉车的监控对象ID */
    private final String monitorId;

    /** 指纹ID */
    private final Integer fingerprintId;

    public ForkliftReqDriverFpEvent(Object source, String name, String identityCard, String monitorId, Integer fingerprintId) {
        super(source);
        this.name = name;
        this.identityCard = identityCard;
        this.monitorId = monitorId;
        this.fingerprintId = fingerprintId;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getFingerprintId() {
        return fingerprintId;
    }
}
