/*
 * Plain carrier for one vehicle work record: the monitor ID, the driver's ID, name and identity
 * card number, and online time, offline time and duration. It mirrors the driver-side detail with
 * the roles of vehicle and driver swapped.
 */
package com.zw.forklift.dto.paas;

/**
 * <p>
 * 车辆作业详情DTO
 *
 */
public class PaasForkliftVehWorkDetailDTO {

    private String monitorId;

    /**
     * Driver identity is carried both as a numeric ID and as name and identity card, each set
     * separately with no check that they match.
     */
    private Long driverId;
    private String driverName;
    private String identityCard;

    private Long onlineTime;

    private Long offlineTime;

    /**
     * Held independently of onlineTime and offlineTime; no code here computes it from them.
     */
    private Long duration;

    public String getMonitorId() {
        return monitorId;
    }

    public Long getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getIdentityCard() {
        return identityCard;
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

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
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
