/*
 * Mutable driver view with the same fields as ForkliftDriverDTO except fpData and boundMonitorNum.
 * All nine fields start null and are set and read only through plain accessors. Nothing checks the
 * ids, the format of the identity card, or whether inputMonitorId matches inputMonitorName.
 */
package com.zw.forklift.dto;

/**
 * @FileName 叉车驾驶员返回实体类
 */
public class ForkliftMobileDriverDTO {

    /**
     * 键
     */
    private Long key;

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号
     */
    private String identityCard;

    /**
     * 企业ID
     */
    private String orgId;

    /**
     * 所属企业
     */
    private String orgName;

    /**
     * 指纹ID
     */
    private Integer fpId;

    /**
     * 车辆ID
     */
    private String inputMonitorId;

    /**
     * 车牌号码
     */
    private String inputMonitorName;

    /**
     * key is its own Long, separate from driverId, and nothing here ties the two together.
     */
    public Long getKey() {
        return key;
    }

    public Long getDriverId() {
        return driverId;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * fpId is an Integer, the same type as in ForkliftDriverDTO and as fingerprintId in
     * ForkliftFingerprintDO, so it copies across without conversion.
     */
    public Integer getFpId() {
        return fpId;
    }

    /**
     * inputMonitorId and inputMonitorName are stored independently, so setting one neither changes
     * nor checks the other.
     */
    public String getInputMonitorId() {
        return inputMonitorId;
    }

    public String getInputMonitorName() {
        return inputMonitorName;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setFpId(Integer fpId) {
        this.fpId = fpId;
    }

    public void setInputMonitorId(String inputMonitorId) {
        this.inputMonitorId = inputMonitorId;
    }

    public void setInputMonitorName(String inputMonitorName) {
        this.inputMonitorName = inputMonitorName;
    }
}
