/*
 * Mutable row for one work interval on a monitor, holding the monitor name, online and offline
 * times and the duration as preformatted strings under ExcelField titles. key and monitor carry no
 * annotation. monitor is a Long, unlike the String monitorId in ForkliftVehWorkDetailDTO and
 * ForkliftVehicleWorkDTO, so values from those types need converting before they can be set here.
 */
package com.zw.forklift.dto;

import com.zw.platform.util.excel.annotation.ExcelField;

public class ForkliftDriverWorkDetailDTO {

    /**
     * 键
     */
    private String key;

    /**
     * 车辆ID
     */
    private Long monitor;

    /**
     * 车牌号
     */
    @ExcelField(title = "车牌号")
    private String monitorName;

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

    public Long getMonitor() {
        return monitor;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    /**
     * duration is not computed from onlineTime and offlineTime here; whatever string was set is
     * returned as is.
     */
    public String getDuration() {
        return duration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMonitor(Long monitor) {
        this.monitor = monitor;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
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
