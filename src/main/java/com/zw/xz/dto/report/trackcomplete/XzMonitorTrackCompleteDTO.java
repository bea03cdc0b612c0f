/*
 * Holds one per-monitor row of the track completeness report as a mutable bean, combining vehicle
 * descriptors with mileage figures. Each setter stores its value unchanged, and unset fields stay
 * null. None of the mileage or rate fields is calculated from the others inside this class, so the
 * caller has to supply values that agree with each other.
 */
package com.zw.xz.dto.report.trackcomplete;

public class XzMonitorTrackCompleteDTO {

    private String monitorId;

    private String monitorName;

    /**
     * plateColor is an Integer in this report, whereas the speed report DTOs hold it as a String.
     */
    private Integer plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * continuousMile and discontinuousMile are separate boxed Doubles, and either one can be null
     * if it is never set.
     */
    private Double continuousMile;

    private Double discontinuousMile;

    /**
     * totalMile is stored as given and is never derived from continuousMile and discontinuousMile,
     * so a caller that changes either of them must update it as well.
     */
    private Double totalMile;

    /**
     * completeRate is also stored as given, and nothing in this class recalculates it when the
     * mileage fields change.
     */
    private Double completeRate;


    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public Integer getPlateColor() {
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

    public Double getContinuousMile() {
        return continuousMile;
    }

    public Double getDiscontinuousMile() {
        return discontinuousMile;
    }

    public Double getTotalMile() {
        return totalMile;
    }

    public Double getCompleteRate() {
        return completeRate;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setPlateColor(Integer plateColor) {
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

    public void setContinuousMile(Double continuousMile) {
        this.continuousMile = continuousMile;
    }

    public void setDiscontinuousMile(Double discontinuousMile) {
        this.discontinuousMile = discontinuousMile;
    }

    public void setTotalMile(Double totalMile) {
        this.totalMile = totalMile;
    }

    public void setCompleteRate(Double completeRate) {
        this.completeRate = completeRate;
    }
}
