/*
 * Holds one row of a driving report: name, company, group, sign colour and type text for a
 * monitored object, plus its driving totals. Fields are filled through the setters and read back
 * through the getters with no conversion. The Swagger annotations supply the API field
 * descriptions and declared types.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * PaaS开放查询行驶报表信息实体类
 */
@ApiModel(value = "行驶报表信息")
public class SwPaasTravelMileInfoDTO {

    @ApiModelProperty(value = "监控对象名称", dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "所属企业", dataType = "java.lang.String")
    private String orgName;

    @ApiModelProperty(value = "分组", dataType = "java.lang.String")
    private String assignmentName;

    @ApiModelProperty(value = "标识颜色", dataType = "java.lang.String")
    private String signColor;

    @ApiModelProperty(value = "监控对象类型", dataType = "java.lang.String")
    private String monitorType;

    /**
     * Preformatted text in days, hours, minutes and seconds, for example 1天2时3分4秒 for 93784
     * seconds (86400 + 7200 + 180 + 4). Callers must format it before setting, since no parsing or
     * arithmetic happens here.
     */
    @ApiModelProperty(value = "行驶时长,格式为:xx天xx时xx分xx秒" ,dataType = "java.lang.String")
    private String duration;

    /**
     * Kilometres here and litres for oilWear below, per the annotations. Both are boxed Double, so
     * an unset value is null rather than 0.0.
     */
    @ApiModelProperty(value = "行驶里程,单位: KM" ,dataType = "java.lang.Double")
    private Double travelMile;

    @ApiModelProperty(value = "油耗,单位: L" ,dataType = "java.lang.Double")
    private Double oilWear;

    /**
     * Number of trips as a boxed Integer, null until set.
     */
    @ApiModelProperty(value = "行驶次数" ,dataType = "java.lang.Integer")
    private Integer travelNum;

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getSignColor() {
        return signColor;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getDuration() {
        return duration;
    }

    public Double getTravelMile() {
        return travelMile;
    }

    public Double getOilWear() {
        return oilWear;
    }

    public Integer getTravelNum() {
        return travelNum;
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

    public void setSignColor(String signColor) {
        this.signColor = signColor;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Stores the value unscaled; any unit conversion to kilometres is left to the caller.
     */
    public void setTravelMile(Double travelMile) {
        this.travelMile = travelMile;
    }

    public void setOilWear(Double oilWear) {
        this.oilWear = oilWear;
    }

    public void setTravelNum(Integer travelNum) {
        this.travelNum = travelNum;
    }
}
