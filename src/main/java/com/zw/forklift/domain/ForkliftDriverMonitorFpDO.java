/*
 * Carries one binding between a monitor and a driver, with that driver's name, identity card
 * number, fingerprint ID and fingerprint bytes, all set and read through plain accessors with no
 * validation. driverId is a Long and monitorId a String, the same types ForkliftDriverMonitorDO
 * uses, so those values copy across without conversion.
 */
package com.zw.forklift.domain;

/**
 * @FileName 监控对象与驾驶员绑定关系参数
 */
public class ForkliftDriverMonitorFpDO {

    /**
     * 绑定ID
     */
    private Long boundId;

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号
     */
    private String identityCard;

    /**
     * 监控对象ID
     */
    private String monitorId;

    /**
     * 指纹ID
     */
    private Integer fingerprintId;

    /**
     * 指纹数据
     */
    private byte[] fingerprintData;

    public Long getBoundId() {
        return boundId;
    }

    public Long getDriverId() {
        return driverId;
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

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to it show up in this
     * object too.
     */
    public byte[] getFingerprintData() {
        return fingerprintData;
    }

    public void setBoundId(Long boundId) {
        this.boundId = boundId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId  = monitorId;
    }

    public void setFingerprintId(Integer fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array change what this object
     * holds.
     */
    public void setFingerprintData(byte[] fingerprintData) {
        this.fingerprintData = fingerprintData;
    }
}
