/*
 * Holds one detail row of the speed report, one interval for a monitor with its start and end
 * times, places, peak speed and length, as a mutable bean. Each setter stores its argument
 * unchanged, and fields that are never set stay null. Unlike XzMonitorSpeedDTO it has no monitorId
 * field, so a row carries no identifier for the monitor beyond monitorName.
 */
package com.zw.xz.dto.report.speed;

public class XzMonitorSpeedDetailDTO {

    private String monitorName;

    private String plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * startTime and endTime are plain Strings that are never parsed here, so their format and the
     * order between them depend on whoever sets them.
     */
    private String startTime;

    private String endTime;

    /**
     * maxSpeed is a String here, unlike the Double in XzMonitorSpeedDTO, so numeric formatting
     * must happen before the setter is called.
     */
    private String maxSpeed;

    /**
     * duration is a Long here but an Integer in XzMonitorSpeedDTO, so copying values between the
     * two types needs an explicit conversion.
     */
    private Long duration;

    /**
     * durationStr is independent of duration, and changing one does not update the other.
     */
    private String durationStr;

    /**
     * startAddress and endAddress are free text, stored exactly as given and never checked against
     * the times.
     */
    private String startAddress;

    private String endAddress;

    public String getMonitorName() {
        return monitorName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getArea() {
        return area;
    }

    public String getIndustry() {
        return industry;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public Long getDuration() {
        return duration;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
