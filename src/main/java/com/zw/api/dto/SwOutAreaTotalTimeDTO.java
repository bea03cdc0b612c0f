/*
 * Carries one row of an out-of-region statistics result as plain fields with getters and setters.
 * Its Swagger annotations describe each field in the generated API documentation. Nothing is
 * computed or validated: values go in through the setters and come back unchanged through the
 * getters.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/** 出区划统计信息实体类 */
@ApiModel(value = "出区划统计信息")
public class SwOutAreaTotalTimeDTO {

    @ApiModelProperty(value = "监控对象", dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "所属企业", dataType = "java.lang.String")
    private String orgName;

    @ApiModelProperty(value = "车牌颜色", dataType = "java.lang.String")
    private String plateColor;

    @ApiModelProperty(value = "车辆类型", dataType = "java.lang.String")
    private String vehicleType;

    /**
     * Kept as text rather than a date type, so the yyyy-MM-dd HH:mm:ss format named in the
     * annotation is not checked here, and any other string passed to the setter is stored as is.
     */
    @ApiModelProperty(value = "出区划时间,格式为：yyyy-MM-dd HH:mm:ss",dataType = "java.lang.String")
    private String outTime;

    /**
     * Counts whole days, per its annotation. As a boxed Integer it stays null until set.
     */
    @ApiModelProperty(value = "出区划累计时长(天)",dataType = "java.lang.Integer")
    private Integer outTotalTime;

    @ApiModelProperty(value = "位置",dataType = "java.lang.String")
    private String address;

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getOutTime() {
        return outTime;
    }

    public Integer getOutTotalTime() {
        return outTotalTime;
    }

    public String getAddress() {
        return address;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    /**
     * Accepts null, which the getter then returns unchanged.
     */
    public void setOutTotalTime(Integer outTotalTime) {
        this.outTotalTime = outTotalTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
