/*
 * Holds one row of a per-monitor speed report as a mutable bean. The default constructor leaves
 * every field null, and each setter stores its argument as given, with no checks or conversion.
 * Callers fill the bean through the setters and read it back through the matching getters, so any
 * rules that link fields must be kept by whoever populates it.
 */
package com.zw.xz.dto.report.speed;

public class XzMonitorSpeedDTO {

    private String monitorId;

    private String monitorName;

    private String plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * alarmNum is a boxed Integer, so a count that was never set reads as null rather than 0, and
     * callers that add it up or compare it must handle null.
     */
    private Integer alarmNum;

    /**
     * duration and durationStr are stored separately and nothing keeps them in step, so setting
     * one leaves the other unchanged.
     */
    private Integer duration;

    private String durationStr;

    /**
     * The peak speed is a Double here, while XzMonitorSpeedDetailDTO keeps its maxSpeed as a
     * String.
     */
    private Double maxSpeed;

    public String getMonitorId() {
        return monitorId;
    }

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

    public Integer getAlarmNum() {
        return alarmNum;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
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

    public void setAlarmNum(Integer alarmNum) {
        this.alarmNum = alarmNum;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
