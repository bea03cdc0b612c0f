/*
 * Mutable row for one work interval of a vehicle, holding the driver's name and identity card with
 * online time, offline time and duration. Each is a finished string under an ExcelField title,
 * while key and monitorId carry no annotation. It has the same layout as
 * ForkliftDriverWorkDetailDTO with the driver in place of the vehicle, but its monitor id is a
 * String rather than a Long.
 */
package com.zw.forklift.dto;

import com.zw.platform.util.excel.annotation.ExcelField;

public class ForkliftVehWorkDetailDTO {

    /**
     * 键
     */
    private String key;

    /**
     * 车辆ID
     */
    private String monitorId;

    /**
     * 驾驶员姓名
     */
    @ExcelField(title = "驾驶员")
    private String driverName;

    /**
     * 身份证号码
     */
    @ExcelField(title = "身份证号")
    private String identityCard;

    /**
     * 上线时间
     */
    @ExcelField(title = "上线时间")
    private String onlineTime;

    /**
     * 下线时间
     */
    @ExcelField(title = "下线时间")
    private String offlineTime;

    /**
     * 工作时长
     */
    @ExcelField(title = "工作时长")
    private String duration;

    public String getKey() {
        return key;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    /**
     * No arithmetic links duration to onlineTime and offlineTime in this class; each string is
     * returned exactly as set.
     */
    public String getDuration() {
        return duration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
