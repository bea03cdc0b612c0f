/*
 * Carries one row of an alarm information report for a monitored object: name, group, plate colour
 * and vehicle type, plus eight separate int alarm counters. The only derived value is getAlarmNum,
 * which adds the counters together each time it is called, so the total is never stored and cannot
 * drift from the counters. Every counter starts at zero and is changed only through its setter.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description: 报警信息报表统计信息
 **/

@ApiModel(value = "报警信息报表统计信息")
public class SwAlarmInformationDTO {
    @ApiModelProperty(value = "监控对象",dataType = "java.lang.String")
    private String monitorName;
    @ApiModelProperty(value = "所属分组",dataType = "java.lang.String")
    private String assignmentName;
    @ApiModelProperty(value = "车牌颜色",dataType = "java.lang.String")
    private String plateColor;
    @ApiModelProperty(value = "车辆类型",dataType = "java.lang.String")
    private String vehicleType;
    /**
     * The explicit = 0 on each counter matches Java's default for int fields; it makes clear that
     * a counter nobody sets still adds 0 to the total.
     */
    @ApiModelProperty(value = "紧急报警次数",dataType = "int")
    private int majorAlarm = 0;
    @ApiModelProperty(value = "超速报警次数",dataType = "int")
    private int speedAlarm = 0;
    /**
     * The name vehicleII is kept as is; its label gives its meaning, and its getter and setter use
     * the same spelling, so the bean property is vehicleII.
     */
    @ApiModelProperty(value = "非法点火报警次数",dataType = "int")
    private int vehicleII = 0;
    @ApiModelProperty(value = "超速停车报警次数",dataType = "int")
    private int timeoutParking = 0;
    @ApiModelProperty(value = "路线偏离报警次数",dataType = "int")
    private int routeDeviation = 0;
    @ApiModelProperty(value = "疲劳驾驶报警次数",dataType = "int")
    private int tiredAlarm = 0;
    @ApiModelProperty(value = "进出区域次数",dataType = "int")
    private int inOutArea = 0;
    @ApiModelProperty(value = "进出线路次数",dataType = "int")
    private int inOutLine = 0;

    /**
     * Adds all eight counters on every call and boxes the result as Integer, so it is never null.
     * For example, majorAlarm 2, speedAlarm 3, tiredAlarm 1 and the rest 0 give 6. It follows the
     * getter naming pattern without a field or setter, so bean-style readers see a read-only
     * alarmNum property. The addition is int arithmetic, so a total beyond Integer.MAX_VALUE would
     * wrap to a negative number. Any new counter must be added to this sum by hand or it will be
     * left out of the total.
     */
    public Integer getAlarmNum() {
        return this.majorAlarm + this.speedAlarm + this.vehicleII + this.timeoutParking + this.routeDeviation
            + this.tiredAlarm + this.inOutArea + this.inOutLine;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getMajorAlarm() {
        return majorAlarm;
    }

    public int getSpeedAlarm() {
        return speedAlarm;
    }

    public int getVehicleII() {
        return vehicleII;
    }


    public int getTimeoutParking() {
        return timeoutParking;
    }

    public int getRouteDeviation() {
        return routeDeviation;
    }

    public int getTiredAlarm() {
        return tiredAlarm;
    }

    public int getInOutArea() {
        return inOutArea;
    }

    public int getInOutLine() {
        return inOutLine;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setMajorAlarm(int majorAlarm) {
        this.majorAlarm = majorAlarm;
    }

    public void setSpeedAlarm(int speedAlarm) {
        this.speedAlarm = speedAlarm;
    }

    public void setVehicleII(int vehicleII) {
        this.vehicleII = vehicleII;
    }

    public void setTimeoutParking(int timeoutParking) {
        this.timeoutParking = timeoutParking;
    }

    public void setRouteDeviation(int routeDeviation) {
        this.routeDeviation = routeDeviation;
    }

    public void setTiredAlarm(int tiredAlarm) {
        this.tiredAlarm = tiredAlarm;
    }

    public void setInOutArea(int inOutArea) {
        this.inOutArea = inOutArea;
    }

    public void setInOutLine(int inOutLine) {
        this.inOutLine = inOutLine;
    }
}
