/*
 * Describes one offline-displacement event for a monitored object: when it went offline and when
 * it started again, the position at each moment as both a structured address and a coordinate
 * pair, the speed and distance moved, plus a level, data status, handling note and remark. Each
 * moment has a matching address and coordinate field, so both should be filled together. Values
 * are stored and returned unchanged by plain accessors.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description: 离线位移统计信息
 **/
@ApiModel(value = "离线位置统计信息")
public class SwOfflineDisplaceDetailDTO {

    @ApiModelProperty(value = "监控对象",dataType = "java.lang.String")
    private String monitorName;
    /**
     * Going by the labels, startTime is the moment the object went offline and endTime the moment
     * it started up again, both as date-time text rather than date types.
     */
    @ApiModelProperty(value = "离线时间,格式为：yyyy-MM-dd HH:mm:ss",dataType = "java.lang.String")
    private String startTime;
    @ApiModelProperty(value = "启动时间,格式为：yyyy-MM-dd HH:mm:ss",dataType = "java.lang.String")
    private String endTime;
    @ApiModelProperty(value = "级别",dataType = "java.lang.String")
    private String level;
    @ApiModelProperty(value = "数据状态",dataType = "java.lang.String")
    private String dataStatus;
    /**
     * Speed and displacement are primitive doubles, so an unset value reads as 0.0 and cannot be
     * told apart from a real zero; the one-decimal rounding in the labels is not done here.
     */
    @ApiModelProperty(value = "速度,单位:KM/H,保留一位小数",dataType = "double")
    private double speed;
    @ApiModelProperty(value = "位移公里,单位:KM,保留一位小数",dataType = "double")
    private double displaceMile;
    @ApiModelProperty(value = "离线位置(结构化地址)",dataType = "java.lang.String")
    private String offlineAddress;
    /**
     * Holds the offline point as one "longitude,latitude" string in the GCJ-02 coordinate system,
     * with longitude first, paired with offlineAddress for the same point.
     */
    @ApiModelProperty(value = "离线位置(火星坐标系 经度,纬度)",dataType = "java.lang.String")
    private String offlineLocation;
    @ApiModelProperty(value = "启动位置(结构化地址)",dataType = "java.lang.String")
    private String activateAddress;
    /**
     * The start-up point uses the same "longitude,latitude" GCJ-02 text as offlineLocation and
     * pairs with activateAddress.
     */
    @ApiModelProperty(value = "启动位置(火星坐标系 经度,纬度)",dataType = "java.lang.String")
    private String activateLocation;
    /**
     * Both the handling note and the remark are free text with no format rule.
     */
    @ApiModelProperty(value = "监控处理",dataType = "java.lang.String")
    private String monitorProcess;
    @ApiModelProperty(value = "备注",dataType = "java.lang.String")
    private String remark;

    public String getMonitorName() {
        return monitorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLevel() {
        return level;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public double getSpeed() {
        return speed;
    }

    public double getDisplaceMile() {
        return displaceMile;
    }

    public String getOfflineAddress() {
        return offlineAddress;
    }

    public String getOfflineLocation() {
        return offlineLocation;
    }

    public String getActivateAddress() {
        return activateAddress;
    }

    public String getActivateLocation() {
        return activateLocation;
    }

    public String getMonitorProcess() {
        return monitorProcess;
    }

    public String getRemark() {
        return remark;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setDisplaceMile(double displaceMile) {
        this.displaceMile = displaceMile;
    }

    public void setOfflineAddress(String offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public void setOfflineLocation(String offlineLocation) {
        this.offlineLocation = offlineLocation;
    }

    public void setActivateAddress(String activateAddress) {
        this.activateAddress = activateAddress;
    }

    public void setActivateLocation(String activateLocation) {
        this.activateLocation = activateLocation;
    }

    public void setMonitorProcess(String monitorProcess) {
        this.monitorProcess = monitorProcess;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
