/*
 * Holds one per-organization row of the track completeness report as a mutable bean. It uses orgId
 * and orgName in place of the monitor and vehicle fields and keeps the same four mileage and rate
 * figures. Each setter stores its value unchanged, and unset fields stay null.
 */
package com.zw.xz.dto.report.trackcomplete;

public class XzOrgTrackCompleteDTO {

    private String orgId;

    private String orgName;

    private String area;

    private String industry;

    private Double continuousMile;

    private Double discontinuousMile;

    /**
     * totalMile is not computed from continuousMile and discontinuousMile here and has to be set
     * consistently by the caller.
     */
    private Double totalMile;

    /**
     * completeRate is stored as given and does not change when the mileage fields change.
     */
    private Double completeRate;


    public String getOrgId() {
        return orgId;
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

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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
