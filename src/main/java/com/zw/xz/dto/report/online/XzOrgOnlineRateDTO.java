/*
 * Holds one organization's online-rate figures: its id, name, area and industry, the counts of
 * online, offline and total vehicles, and the rate as text. The counts are independent fields, and
 * nothing here checks that online plus offline equals the total. Only getDoubleOnlineRate reads
 * the rate as a number.
 */
package com.zw.xz.dto.report.online;

/**
 * 机构上线率DTO
 *
 */
public class XzOrgOnlineRateDTO {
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
     * 上线数量
     */
    private Integer onlineNum;

    /**
     * 离线数量
     */
    private Integer offlineNum;

    /**
     * 总车辆数
     */
    private Integer countNum;

    /**
     * 上线率
     */
    private String onlineRate;

    /**
     * 获取doubleOnlineRate值
     * @return 上线率
     */
    public Double getDoubleOnlineRate(){
        // Double.parseDouble turns text such as "85.50" into 85.5. It throws NullPointerException
        // when onlineRate is null and NumberFormatException for text like "85.50%". The rate must
        // therefore be set as a plain decimal before this is called.
        return Double.parseDouble(this.onlineRate);
    }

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

    public Integer getOnlineNum() {
        return onlineNum;
    }

    public Integer getOfflineNum() {
        return offlineNum;
    }

    public Integer getCountNum() {
        return countNum;
    }

    public String getOnlineRate() {
        return onlineRate;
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

    public void setOnlineNum(Integer onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOfflineNum(Integer offlineNum) {
        this.offlineNum = offlineNum;
    }

    public void setCountNum(Integer countNum) {
        this.countNum = countNum;
    }

    public void setOnlineRate(String onlineRate) {
        this.onlineRate = onlineRate;
    }
}
