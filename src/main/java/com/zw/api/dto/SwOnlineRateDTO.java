/*
 * Carries one row of an online-rate report: the monitored object and its plate colour, active days
 * out of total days, online time and count, the rate, its group and the staff linked to it. No
 * value is derived here; the rate is supplied as ready text and is not worked out from the day
 * counts.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description: 上线率统计信息
 **/
@ApiModel(value = "上线率统计信息")
public class SwOnlineRateDTO {
    @ApiModelProperty(value = "监控对象",dataType = "java.lang.String")
    private String monitorName;
    @ApiModelProperty(value = "车牌颜色",dataType = "java.lang.String")
    private String plateColor;
    /**
     * The day counts are boxed Integers and stay null until set, so code that divides activeDays
     * by allDays must check for null and for allDays of zero.
     */
    @ApiModelProperty(value = "上线天数",dataType = "java.lang.Integer")
    private Integer activeDays;
    @ApiModelProperty(value = "总天数",dataType = "java.lang.Integer")
    private Integer allDays;
    /**
     * Online time is ready-made text in the hours-minutes-seconds form, not a number.
     */
    @ApiModelProperty(value = "上线时长,格式: xx时xx分xx秒",dataType = "java.lang.String")
    private String onlineDuration;
    @ApiModelProperty(value = "上线次数",dataType = "java.lang.Integer")
    private Integer onlineCount;
    /**
     * Defaults to the text "0%", so a row whose rate is never set shows zero rather than null;
     * setRatio replaces it with any string, including null.
     */
    @ApiModelProperty(value = "上线率",dataType = "java.lang.String")
    private String ratio = "0%";
    @ApiModelProperty(value = "所属分组",dataType = "java.lang.String")
    private String assignmentName;
    /**
     * Several staff names share one comma-separated string, so consumers split on commas to get
     * single names.
     */
    @ApiModelProperty(value = "从业人员,多个以逗号隔开",dataType = "java.lang.String")
    private String professionalNames;

    public String getMonitorName() {
        return monitorName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public Integer getActiveDays() {
        return activeDays;
    }

    public Integer getAllDays() {
        return allDays;
    }

    public String getOnlineDuration() {
        return onlineDuration;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public String getRatio() {
        return ratio;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getProfessionalNames() {
        return professionalNames;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setActiveDays(Integer activeDays) {
        this.activeDays = activeDays;
    }

    public void setAllDays(Integer allDays) {
        this.allDays = allDays;
    }

    public void setOnlineDuration(String onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setProfessionalNames(String professionalNames) {
        this.professionalNames = professionalNames;
    }
}
