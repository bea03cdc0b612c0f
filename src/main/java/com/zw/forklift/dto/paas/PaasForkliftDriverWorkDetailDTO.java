/*
 * Plain carrier for one driver work record on a vehicle: driver ID, the monitor's ID and name, and
 * online time, offline time and duration.
 */
package com.zw.forklift.dto.paas;

/**
 * <p>
 * 叉车司机作业详情DTO
 *
 */
public class PaasForkliftDriverWorkDetailDTO {
    /**
     * Numeric driver ID, unlike the identity card strings the event types use to name a driver.
     */
    private Long driverId;

    private String monitorId;
    private String monitorName;

    private Long onlineTime;

    private Long offlineTime;

    /**
     * Stored apart from onlineTime and offlineTime; nothing in this class derives it from them, so
     * whoever sets the fields decides whether they agree.
     */
    private Long duration;

    public Long getDriverId() {
        return driverId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public Long getOfflineTime() {
        return offlineTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOfflineTime(Long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
