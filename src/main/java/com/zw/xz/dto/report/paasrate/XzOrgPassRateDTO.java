/*
 * Holds one organization's pass-rate row: its id, name, area and industry, the counts of qualified
 * and failed records, and the rate as text. Fields are stored and returned as given, with no logic
 * between them.
 */
package com.zw.xz.dto.report.paasrate;

/**
 * 机构合格率DTO
 *
 */
public class XzOrgPassRateDTO {
    /**
     * 机构Id
     */
    private String orgId;

    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 地区
     */
    private String area;

    /**
     * 所属行业
     */
    private String industry;

    /**
     * 合格数量
     */
    private Integer qualifiedNum;

    /**
     * 不合格数量
     */
    private Integer failedNum;

    /**
     * 合格率
     */
    private String rate;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getArea() {
        return area;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Both counts are boxed Integers that read as null until set, so arithmetic on them needs a
     * null check.
     */
    public Integer getQualifiedNum() {
        return qualifiedNum;
    }

    public Integer getFailedNum() {
        return failedNum;
    }

    /**
     * The rate is a string set separately from the counts and is not recalculated when they
     * change.
     */
    public String getRate() {
        return rate;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setQualifiedNum(Integer qualifiedNum) {
        this.qualifiedNum = qualifiedNum;
    }

    public void setFailedNum(Integer failedNum) {
        this.failedNum = failedNum;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
