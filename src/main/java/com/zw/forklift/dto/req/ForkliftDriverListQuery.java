/*
 * Driver list query form that adds three fuzzy-match filters, on driver name, identity card number
 * and organization name, on top of BaseQueryBean.
 */
package com.zw.forklift.dto.req;

import com.zw.common.domain.BaseQueryBean;

/**
 * <p>
 * 驾驶员查询表单
 */
public class ForkliftDriverListQuery extends BaseQueryBean {
    /** 按驾驶员名字模糊查询 */
    private String fuzzyName;

    /** 按驾驶员身份证模糊查询 */
    private String fuzzyIdentity;

    /** 按驾驶员企业组织架构名字模糊查询 */
    private String fuzzyOrgName;

    public String getFuzzyName() {
        return fuzzyName;
    }

    public String getFuzzyIdentity() {
        return fuzzyIdentity;
    }

    public String getFuzzyOrgName() {
        return fuzzyOrgName;
    }

    /**
     * Stored as given; no trimming or escaping happens here.
     */
    public void setFuzzyName(String fuzzyName) {
        this.fuzzyName = fuzzyName;
    }

    public void setFuzzyIdentity(String fuzzyIdentity) {
        this.fuzzyIdentity = fuzzyIdentity;
    }

    public void setFuzzyOrgName(String fuzzyOrgName) {
        this.fuzzyOrgName = fuzzyOrgName;
    }
}
