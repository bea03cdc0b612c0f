/*
 * Describes one overspeed alarm: the monitored object and its group, where the alarm came from,
 * the time, place and speed at its start and at its end, and its length as text. It is a plain
 * holder in which the setters store values and the getters return them. It does not check that the
 * end follows the start, or that the duration matches the two times.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModelProperty;

/**
 * 超速报警信息实体类
 */
public class SwSpeedAlarm {

    @ApiModelProperty(value = "监控对象名称", dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "分组名称", dataType = "java.lang.String")
    private String assignmentName;

    /**
     * Free text naming either a terminal alarm or a platform alarm, per its annotation. No enum
     * restricts it.
     */
    @ApiModelProperty(value = "报警来源。终端报警/平台报警", dataType = "java.lang.String")
    private String alarmSource;

    /**
     * Start and end times are strings in yyyy-MM-dd HH:mm:ss form, so comparing or subtracting
     * them requires parsing first.
     */
    @ApiModelProperty(value = "报警开始时间,格式为：yyyy-MM-dd HH:mm:ss", dataType = "java.lang.String")
    private String alarmStartTime;

    @ApiModelProperty(value = "报警开始位置", dataType = "java.lang.String")
    private String alarmStartLocation;

    /**
     * Speed at alarm start. The annotation gives no unit, and as a boxed Double it is null until
     * set, the same as endSpeed.
     */
    @ApiModelProperty(value = "报警开始车速", dataType = "java.lang.Double")
    private Double startSpeed;

    @ApiModelProperty(value = "报警结束时间,格式为：yyyy-MM-dd HH:mm:ss", dataType = "java.lang.String")
    private String alarmEndTime;

    @ApiModelProperty(value = "报警结束位置", dataType = "java.lang.String")
    private String alarmEndLocation;

    @ApiModelProperty(value = "报警结束车速", dataType = "java.lang.Double")
    private Double endSpeed;

    /**
     * Length of the alarm as days-hours-minutes-seconds text, for example 0天0时5分30秒 for an alarm
     * lasting 330 seconds. It is stored as given, not derived from the start and end times.
     */
    @ApiModelProperty(value = "时长,格式为:xx天xx时xx分xx秒", dataType = "java.lang.String")
    private String duration;

    public String getMonitorName() {
        return monitorName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getAlarmStartLocation() {
        return alarmStartLocation;
    }

    public Double getStartSpeed() {
        return startSpeed;
    }

    public String getAlarmEndTime() {
        return alarmEndTime;
    }

    public String getAlarmEndLocation() {
        return alarmEndLocation;
    }

    public Double getEndSpeed() {
        return endSpeed;
    }

    public String getDuration() {
        return duration;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public void setAlarmStartLocation(String alarmStartLocation) {
        this.alarmStartLocation = alarmStartLocation;
    }

    public void setStartSpeed(Double startSpeed) {
        this.startSpeed = startSpeed;
    }

    public void setAlarmEndTime(String alarmEndTime) {
        this.alarmEndTime = alarmEndTime;
    }

    public void setAlarmEndLocation(String alarmEndLocation) {
        this.alarmEndLocation = alarmEndLocation;
    }

    public void setEndSpeed(Double endSpeed) {
        this.endSpeed = endSpeed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
