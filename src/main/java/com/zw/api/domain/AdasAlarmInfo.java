/*
 * Holds one active-safety alarm as a bean of string fields, annotated for Swagger so the API docs
 * list each property. Instances are built either through the no-argument constructor and setters,
 * or by fromRiskEvent, which copies a risk-event record held as a key-value map into five of the
 * eight fields.
 */
package com.zw.api.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Objects;

@ApiModel("主动安全报警信息")
public class AdasAlarmInfo {

    @ApiModelProperty(value = "监控对象名称", dataType = "java.lang.String")
    private String monitorName;
    @ApiModelProperty(value = "报警类型", dataType = "java.lang.String")
    private String type;
    /**
     * The documented format is not checked here; fromRiskEvent stores whatever text the source's
     * warning_time value gives, without reformatting it.
     */
    @ApiModelProperty(value = "报警时间,格式为：yyyy-MM-dd HH:mm:ss", dataType = "java.lang.String")
    private String time;
    @ApiModelProperty(value = "报警位置", dataType = "java.lang.String")
    private String address;
    @ApiModelProperty(value = "报警事件ID", dataType = "java.lang.String")
    private String riskEventId;
    /**
     * Speed is kept as text, so no numeric range is checked, and fromRiskEvent never sets it.
     */
    @ApiModelProperty(value = "车速,单位: km/h", dataType = "java.lang.String")
    private String speed;
    @ApiModelProperty(value = "报警事件", dataType = "java.lang.String")
    private String riskEvent;
    @ApiModelProperty(value = "报警等级", dataType = "java.lang.String")
    private String level;

    public AdasAlarmInfo() {
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRiskEventId() {
        return riskEventId;
    }

    public void setRiskEventId(String riskEventId) {
        this.riskEventId = riskEventId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRiskEvent() {
        return riskEvent;
    }

    public void setRiskEvent(String riskEvent) {
        this.riskEvent = riskEvent;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Reads the keys id, address, brand, event_type and warning_time, turning each value into text
     * with toString. A missing or null entry becomes an empty string, so those five fields are
     * never null afterwards, while speed, riskEvent and level stay null. A null source map throws
     * NullPointerException on the first get.
     */
    public static AdasAlarmInfo fromRiskEvent(Map<String, Object> source) {
        AdasAlarmInfo adasAlarmInfo = new AdasAlarmInfo();
        adasAlarmInfo.setRiskEventId(Objects.toString(source.get("id"), ""));
        adasAlarmInfo.setAddress(Objects.toString(source.get("address"), ""));
        // The monitor name comes from the brand key, so a map holding brand "X1" makes
        // getMonitorName() return "X1".
        adasAlarmInfo.setMonitorName(Objects.toString(source.get("brand"), ""));
        adasAlarmInfo.setType(Objects.toString(source.get("event_type"), ""));
        adasAlarmInfo.setTime(Objects.toString(source.get("warning_time"), ""));
        return adasAlarmInfo;
    }
}
