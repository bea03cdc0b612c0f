/*
 * Carries one fatigue-driving record for a report. It holds the vehicle's plate, plate colour and
 * type, the company, area and industry, and how long the episode lasted, with start and end times
 * and addresses. It is a plain mutable bean. Every setter stores its argument as given and every
 * getter returns the stored value, with no validation and no derived fields.
 */
package com.zw.xz.dto.report.fatigue;

/**
 * 疲劳驾驶详情DTO
 *
 */
public class XzMonitorFatigueDetailDTO {
    /**
     * 车牌号
     */
    private String monitorName;

    /**
     * 车牌颜色
     */
    private String plateColor;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 公司
     */
    private String orgName;

    /**
     * 地区
     */
    private String area;

    /**
     * 所属行业
     */
    private String industry;

    /**
     * 持续时长
     */
    private Long duration;

    /**
     * 持续时长String类型
     */
    private String durationStr;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 开始地址
     */
    private String startAddress;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 结束地址
     */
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

    /**
     * Returns the boxed Long, so a record whose duration was never set yields null. Callers that
     * unbox it must check for null first or they get a NullPointerException.
     */
    public Long getDuration() {
        return duration;
    }

    /**
     * The text form of the duration lives in its own field and is never produced from duration
     * inside this class. The two can disagree unless whatever fills the bean sets both
     * consistently.
     */
    public String getDurationStr() {
        return durationStr;
    }

    /**
     * Start and end times are plain strings with no format enforced here, and nothing in this
     * class relates them to each other or to duration.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndTime() {
        return endTime;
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

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Setting the text form leaves the numeric duration untouched, and setDuration likewise leaves
     * durationStr as it was.
     */
    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
