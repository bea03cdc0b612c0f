/*
 * Carries one row of an ACC statistics report for a monitored object: its name, enterprise and
 * group, how many times ACC was switched on, the total on-time and the distance driven. Values are
 * set and read through plain accessors, and nothing is computed or checked here.
 */
package com.zw.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/***
 @Description:  ACC统计信息
 **/
@ApiModel(value = "ACC统计信息")
public class SwAccStatisticInfoDTO {

    @ApiModelProperty(value = "监控对象",dataType = "java.lang.String")
    private String monitorName;

    @ApiModelProperty(value = "所属企业",dataType = "java.lang.String")
    private String orgName;

    @ApiModelProperty(value = "分组",dataType = "java.lang.String")
    private String groupName;

    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    @ApiModelProperty(value = "ACC开的次数",dataType = "int")
    private int openNum;

    /**
     * Holds the on-time as ready-made text in the hours-minutes-seconds form named in the label,
     * not as a number; any formatting must happen before setDuration.
     */
    @ApiModelProperty(value = "ACC开的时长,格式为: xx时xx分xx秒",dataType = "java.lang.String")
    private String duration;

    /**
     * The one-decimal rule in the label is not applied here; setMile stores the double exactly as
     * passed, and an unset value reads as 0.0.
     */
    @ApiModelProperty(value = "行驶公里数,单位: km,保留一位小数",dataType = "double")
    private double mile;

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getOpenNum() {
        return openNum;
    }

    public String getDuration() {
        return duration;
    }

    public double getMile() {
        return mile;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOpenNum(int openNum) {
        this.openNum = openNum;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }
}
