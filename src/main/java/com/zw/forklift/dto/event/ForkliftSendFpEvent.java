/*
 * Spring application event asking for one fingerprint to be sent to a single target monitor. It
 * carries the driver's identity card number, the fingerprint ID and the fingerprint content, all
 * final and fixed at construction.
 */
package com.zw.forklift.dto.event;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 下发指纹事件消息
 *
 */
public class ForkliftSendFpEvent extends ApplicationEvent {
    /** 目标监控对象Id */
    private final String targetMonitorId;

    /** 驾驶员身份证号 */
    private final String identityCard;

    /** 指纹ID */
    private final Integer fingerprintId;

    /** 指纹内容 */
    private final String fingerprintData;

    public ForkliftSendFpEvent(Object source, String targetMonitorId, String identityCard, Integer fingerprintId,
                               String fingerprintData) {
        super(source);
        this.targetMonitorId = targetMonitorId;
        this.identityCard = identityCard;
        this.fingerprintId = fingerprintId;
        this.fingerprintData = fingerprintData;
    }

    public String getTargetMonitorId() {
        return targetMonitorId;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public Integer getFingerprintId() {
        return fingerprintId;
    }

    /**
     * The content is a String here, whereas the device message types in this package hold it as a
     * byte array.
     */
    public String getFingerprintData() {
        return fingerprintData;
    }
}
