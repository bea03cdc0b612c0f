/*
 * Holds one vehicle's pass-rate row: its id, plate, colour, type, company, area and industry, the
 * counts of qualified and failed records, and the rate as text. It is a plain bean with one field
 * per value and no logic linking them.
 */
package com.zw.xz.dto.report.paasrate;

/**
 * 监控对象合格率DTO
 *
 */
public class XzMonitorPassRateDTO {
    /**
     * 监控对象Id
     */
    private String monitorId;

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
     * 合格数量
     */
    private Integer qualifiedNum;

    /**
     * 不合格数量
     */
    private Integer failedNum;

    /**
     * 合格率
     */
    private String rate;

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

    /**
     * The counts are boxed Integers that stay null until set. No total is kept, so any total has
     * to be formed from qualifiedNum plus failedNum by the caller.
     */
    public Integer getQualifiedNum() {
        return qualifiedNum;
    }

    public Integer getFailedNum() {
        return failedNum;
    }

    /**
     * The rate is text and is never computed from the counts here, so setting qualifiedNum or
     * failedNum leaves it unchanged. With 9 qualified and 1 failed, it still returns whatever
     * setRate last stored.
     */
    public String getRate() {
        return rate;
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

    public void setQualifiedNum(Integer qualifiedNum) {
        this.qualifiedNum = qualifiedNum;
    }

    public void setFailedNum(Integer failedNum) {
        this.failedNum = failedNum;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
