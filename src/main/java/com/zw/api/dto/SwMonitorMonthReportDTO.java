/*
 * Carries one monitored object's monthly totals: GPS mileage, driving time, stopped time and
 * overspeed count. Fields are boxed types, so each stays null until its setter is called, and
 * nothing is computed or checked here.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description: 车辆月统计报表 车辆信息
 **/
@ApiModel(value = "监控对象月统计报表信息")
public class SwMonitorMonthReportDTO {

    /**
     * A boxed Double, unlike the primitive fields in some sibling DTOs, so a missing value reads
     * as null and code that unboxes it must check first.
     */
    @ApiModelProperty(value = "总里程",dataType = "java.lang.Double")
    private Double totalGpsMile;

    /**
     * Both durations are ready-made text in the hours-minutes-seconds form, not numbers, so they
     * cannot be summed without parsing.
     */
    @ApiModelProperty(value = "行驶时长,格式为:xx时xx分xx秒",dataType = "java.lang.String")
    private String totalTravelTime;

    @ApiModelProperty(value = "停止时长,格式为:xx时xx分xx秒",dataType = "java.lang.String")
    private String totalDownTime;

    @ApiModelProperty(value = "超速次数",dataType = "java.lang.Integer")
    private Integer totalOverSpeedTimes;

    public Double getTotalGpsMile() {
        return totalGpsMile;
    }

    public String getTotalTravelTime() {
        return totalTravelTime;
    }

    public String getTotalDownTime() {
        return totalDownTime;
    }

    public Integer getTotalOverSpeedTimes() {
        return totalOverSpeedTimes;
    }

    public void setTotalGpsMile(Double totalGpsMile) {
        this.totalGpsMile = totalGpsMile;
    }

    public void setTotalTravelTime(String totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public void setTotalDownTime(String totalDownTime) {
        this.totalDownTime = totalDownTime;
    }

    public void setTotalOverSpeedTimes(Integer totalOverSpeedTimes) {
        this.totalOverSpeedTimes = totalOverSpeedTimes;
    }
}
