/*
 * Request form for enrolling a driver on a forklift: name, identity card number, organization ID
 * and the target monitor ID. Each field carries @NotBlank, which rejects null, empty and
 * whitespace-only strings with the given message. That check runs only when the object goes
 * through Bean Validation, such as via @Valid; the plain setters check nothing.
 */
package com.zw.forklift.dto.req;

import javax.validation.constraints.NotBlank;

/**
 * <p>
 * 叉车录入员工信息
 *
 */
public class ForkliftAddDriverDTO {

    /** 司机姓名 */
    @NotBlank(message = "驾驶员姓名不能为空")
    private String name;

    /** 驾驶员身份证号 */
    @NotBlank(message = "身份证号不能为空")
    private String identityCard;

    /** 员工所属企业 */
    @NotBlank(message = "驾驶员所属企业不能为空")
    private String orgId;

    /** 被录入的叉车的监控对象ID */
    @NotBlank(message = "录入车辆不能为空")
    private String monitorId;

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getMonitorId() {
        return monitorId;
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

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }
}
