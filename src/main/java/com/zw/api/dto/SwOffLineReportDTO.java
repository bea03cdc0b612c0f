/*
 * Carries one row of an offline report: the monitored object, its enterprise, owner and owner
 * phone, group, plate colour, terminal and SIM numbers, and how long and since when it has been
 * offline with its last position. Every field is a String that stays null until set, and the
 * accessors store and return values unchanged.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description: 离线报表信息查询
 **/
@ApiModel(value = "离线报表信息")
public class SwOffLineReportDTO {
    @ApiModelProperty(value = "监控对象名称",dataType = "java.lang.String")
    private String monitorName;
    @ApiModelProperty(value = "所属企业",dataType = "java.lang.String")
    private String orgName;
    @ApiModelProperty(value = "车主",dataType = "java.lang.String")
    private String vehicleOwner;
    @ApiModelProperty(value = "车主电话",dataType = "java.lang.String")
    private String vehicleOwnerPhone;
    @ApiModelProperty(value = "分组",dataType = "java.lang.String")
    private String assignmentName;
    /**
     * The plate colour is held in a field called color, so its bean property is color, not
     * plateColor as in the alarm and online-rate DTOs.
     */
    @ApiModelProperty(value = "车牌颜色",dataType = "java.lang.String")
    private String color;
    @ApiModelProperty(value = "终端号",dataType = "java.lang.String")
    private String deviceNumber;
    @ApiModelProperty(value = "终端手机号",dataType = "java.lang.String")
    private String simCardNumber;
    /**
     * Despite the name, this holds the whole offline duration as text in the
     * days-hours-minutes-seconds form from the label, not a day count.
     */
    @ApiModelProperty(value = "离线时长,格式为:xx天xx时xx分xx秒",dataType = "java.lang.String")
    private String offLineDay;
    /**
     * Kept as a String in the stated date-time form, not a date type, so nothing here parses or
     * checks it; callers must supply it already formatted.
     */
    @ApiModelProperty(value = "最后在线时间,格式为:yyyy-MM-dd HH:mm:ss",dataType = "java.lang.String")
    private String lastTime;
    /**
     * Free text for the last known position; no coordinate format is set here, unlike the location
     * fields of the offline displacement DTO.
     */
    @ApiModelProperty(value = "最后在线位置",dataType = "java.lang.String")
    private String lastLocation;

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public String getVehicleOwnerPhone() {
        return vehicleOwnerPhone;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getColor() {
        return color;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getSimCardNumber() {
        return simCardNumber;
    }

    public String getOffLineDay() {
        return offLineDay;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLastLocation() {
        return lastLocation;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public void setVehicleOwnerPhone(String vehicleOwnerPhone) {
        this.vehicleOwnerPhone = vehicleOwnerPhone;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setSimCardNumber(String simCardNumber) {
        this.simCardNumber = simCardNumber;
    }

    public void setOffLineDay(String offLineDay) {
        this.offLineDay = offLineDay;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }
}
