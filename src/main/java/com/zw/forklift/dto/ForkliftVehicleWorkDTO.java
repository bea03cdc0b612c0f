/*
 * Mutable row summarising one vehicle's work, with its monitor name, organisation, a workNum count
 * and a total duration string, each under an ExcelField title. key and monitorId carry no
 * annotation. Both are Strings, as in ForkliftVehWorkDetailDTO, so a detail row's monitorId can be
 * compared with a summary row's directly, without conversion.
 */
package com.zw.forklift.dto;

import com.zw.platform.util.excel.annotation.ExcelField;

/**
 * @FileName 车辆工作情况
 */
public class ForkliftVehicleWorkDTO {

    /**
     * 键
     */
    private String key;

    /**
     * 车辆ID
     */
    private String monitorId;

    /**
     * 车牌号码
     */
    @ExcelField(title = "车牌号")
    private String monitorName;

    /**
     * 所属企业
     */
    @ExcelField(title = "所属企业")
    private String orgName;

    /**
     * 工作次数
     */
    @ExcelField(title = "工作次数")
    private Integer workNum;

    /**
     * 工作总时长
     */
    @ExcelField(title = "总工作时长")
    private String workDuration;

    public String getKey() {
        return key;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Boxed Integer, so an unset count is null, and unboxing it to an int throws
     * NullPointerException.
     */
    public Integer getWorkNum() {
        return workNum;
    }

    public String getWorkDuration() {
        return workDuration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setWorkNum(Integer workNum) {
        this.workNum = workNum;
    }

    public void setWorkDuration(String workDuration) {
        this.workDuration = workDuration;
    }
}
