/*
 * Holds one row of terminal mileage statistics for a monitored object, split into total,
 * travelling, idle and abnormal mileage. The mileage fields are primitive doubles, so they can
 * never be null and read 0.0 until a setter runs. The class only stores these values and does not
 * add the parts together or check them against the total.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 终端里程统计实体类
 */
@ApiModel(value = "终端里程统计信息")
public class SwTerminalMileageStaDTO {

    @ApiModelProperty(value = "监控对象", dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "所属企业", dataType = "java.lang.String")
    private String orgName;

    @ApiModelProperty(value = "分组", dataType = "java.lang.String")
    private String assignmentName;

    /**
     * Text naming the kind of monitored object, which per the annotation is a vehicle, a person or
     * a thing.
     */
    @ApiModelProperty(value = "监控对象类型,车/人/物", dataType = "java.lang.String")
    private String monitorType;

    @ApiModelProperty(value = "总里程", dataType = "double")
    private double totalMile = 0.0;

    @ApiModelProperty(value = "行驶里程", dataType = "double")
    private double travelMile = 0.0;

    /**
     * The idle rule in the annotation (five or more consecutive points, each at or below 5 km/h)
     * is only documented here. This field just holds whatever figure is set.
     */
    @ApiModelProperty(value = "怠速里程,连续5个点及以上,且速度都小于等于5km/h,对应的里程为怠速里程", dataType = "double")
    private double idleSpeedMile = 0.0;

    @ApiModelProperty(value = "异常里程", dataType = "double")
    private double abnormalMile = 0.0;

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public double getTotalMile() {
        return totalMile;
    }

    public double getTravelMile() {
        return travelMile;
    }

    public double getIdleSpeedMile() {
        return idleSpeedMile;
    }

    public double getAbnormalMile() {
        return abnormalMile;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    /**
     * Because this setter takes a primitive, it cannot store null, and passing a null Double would
     * throw a NullPointerException on unboxing.
     */
    public void setTotalMile(double totalMile) {
        this.totalMile = totalMile;
    }

    public void setTravelMile(double travelMile) {
        this.travelMile = travelMile;
    }

    public void setIdleSpeedMile(double idleSpeedMile) {
        this.idleSpeedMile = idleSpeedMile;
    }

    public void setAbnormalMile(double abnormalMile) {
        this.abnormalMile = abnormalMile;
    }
}
