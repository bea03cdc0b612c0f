/*
 * Holds one row of a stop report for a monitored object: its group, the staff member and phone
 * number attached to it, stop count and duration, idle mileage and last stop address. Values pass
 * through the getters and setters unchanged. It implements Serializable so instances can be
 * written with Java serialization, which works because every field is a String, Integer or Double.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 停止报表信息实体类
 */
@ApiModel(value = "停止报表信息")
public class SwParkingInfoDTO implements Serializable {

    @ApiModelProperty(value = "监控对象名称", dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "分组", dataType = "java.lang.String")
    private String assignmentName;

    @ApiModelProperty(value = "从业人员", dataType = "java.lang.String")
    private String professional;

    @ApiModelProperty(value = "从业人员电话", dataType = "java.lang.String")
    private String phone;

    /**
     * Starts at 0 so a freshly built row reports no stops instead of null, though setStopNum can
     * still store null.
     */
    @ApiModelProperty(value = "停止次数", dataType = "java.lang.Integer")
    private Integer stopNum = 0;

    @ApiModelProperty(value = "停止时长,格式为:xx天xx时xx分xx秒", dataType = "java.lang.String")
    private String stopTime;

    /**
     * Likewise defaults to 0.0 kilometres, while stopTime and the text fields default to null.
     */
    @ApiModelProperty(value = "怠速里程,单位：KM", dataType = "java.lang.Double")
    private Double idleSpeedMile = 0.0;

    @ApiModelProperty(value = "最后停止位置", dataType = "java.lang.String")
    private String address;

    public String getMonitorName() {
        return monitorName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getProfessional() {
        return professional;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getStopNum() {
        return stopNum;
    }

    public String getStopTime() {
        return stopTime;
    }

    public Double getIdleSpeedMile() {
        return idleSpeedMile;
    }

    public String getAddress() {
        return address;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStopNum(Integer stopNum) {
        this.stopNum = stopNum;
    }

    /**
     * Takes text already in the days-hours-minutes-seconds form, and does not check it.
     */
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setIdleSpeedMile(Double idleSpeedMile) {
        this.idleSpeedMile = idleSpeedMile;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
