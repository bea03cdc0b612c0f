/*
 * Flat row for a spreadsheet export of drivers. Each of the six fields carries an ExcelField
 * annotation that gives its column title and type 1. Every field except boundMonitorNum is a
 * String, so a caller filling it from ForkliftDriverDTO, where fpId and fpData are Integers, has
 * to turn those values into text first.
 */
package com.zw.forklift.dto;

import com.zw.platform.util.excel.annotation.ExcelField;

/**
 * @FileName 叉车驾驶员导出实体类
 */
public class ForkliftDriverExportDTO {

    /**
     * 姓名
     */
    @ExcelField(title = "姓名", type = 1)
    private String name;

    /**
     * 身份证号
     */
    @ExcelField(title = "身份证号", type = 1)
    private String identityCard;

    /**
     * 所属企业
     */
    @ExcelField(title = "所属企业", type = 1)
    private String orgName;

    /**
     * 指纹ID
     */
    @ExcelField(title = "指纹ID", type = 1)
    private String fpId;

    /**
     * 指纹数据
     */
    @ExcelField(title = "指纹数据", type = 1)
    private String fpData;

    /**
     * 关联车辆数目
     */
    @ExcelField(title = "关联车辆数", type = 1)
    private Integer boundMonitorNum;

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getFpId() {
        return fpId;
    }

    public String getFpData() {
        return fpData;
    }

    /**
     * Still a boxed Integer, so a count that was never set reads as null rather than zero.
     */
    public Integer getBoundMonitorNum() {
        return boundMonitorNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    /**
     * fpData is text here, so whatever rendering the caller chose is stored and returned
     * unchanged.
     */
    public void setFpData(String fpData) {
        this.fpData = fpData;
    }

    public void setBoundMonitorNum(Integer boundMonitorNum) {
        this.boundMonitorNum = boundMonitorNum;
    }
}
