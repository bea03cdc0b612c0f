/*
 * Mutable row summarising one driver's work, with the driver's name, identity card and
 * organisation, a workNum count and a total duration. Five fields carry ExcelField titles, while
 * key and driverId carry none. workDuration is a String, so any totalling is done before the value
 * is set, and this class stores only the finished text.
 */
package com.zw.forklift.dto;

import com.zw.platform.util.excel.annotation.ExcelField;

public class ForkliftDriverWorkDTO {

    /**
     * 键
     */
    private Long key;

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 驾驶员姓名
     */
    @ExcelField(title = "驾驶员")
    private String driverName;

    /**
     * 身份证号码
     */
    @ExcelField(title = "身份证号")
    private String identityCard;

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
    @ExcelField(title = "工作时长")
    private String workDuration;

    /**
     * key is a Long here, while the vehicle-side work rows use a String key.
     */
    public Long getKey() {
        return key;
    }

    public Long getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Boxed Integer, so an unset count is null, not zero.
     */
    public Integer getWorkNum() {
        return workNum;
    }

    public String getWorkDuration() {
        return workDuration;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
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
