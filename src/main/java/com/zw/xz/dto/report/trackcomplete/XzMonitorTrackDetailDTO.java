/*
 * Holds one detail row of the track completeness report as a mutable bean: a single stretch of
 * discontinuous mileage for a monitor, with its start and end times and places. Each setter stores
 * its argument unchanged, and unset fields stay null. The vehicle descriptor fields have the same
 * names and types as those in XzMonitorTrackCompleteDTO, so values copy straight across.
 */
package com.zw.xz.dto.report.trackcomplete;

public class XzMonitorTrackDetailDTO {

    private String monitorId;

    private String monitorName;

    /**
     * plateColor is an Integer, the same as in XzMonitorTrackCompleteDTO, so copying between the
     * two needs no conversion.
     */
    private Integer plateColor;

    private String vehicleType;

    private String orgName;

    private String area;

    private String industry;

    /**
     * startTime and endTime are kept as unparsed Strings, so their format and order are set
     * entirely by the caller.
     */
    private String startTime;

    private String startAddress;

    /**
     * discontinuousMile holds the mileage for this one row only, and nothing here adds it into any
     * total.
     */
    private Double discontinuousMile;

    private String endTime;

    /**
     * endAddress, like startAddress, is free text stored exactly as given.
     */
    private String endAddress;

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

    public String getStartTime() {
        return startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public Double getDiscontinuousMile() {
        return discontinuousMile;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndAddress() {
        return endAddress;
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setDiscontinuousMile(Double discontinuousMile) {
        this.discontinuousMile = discontinuousMile;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
