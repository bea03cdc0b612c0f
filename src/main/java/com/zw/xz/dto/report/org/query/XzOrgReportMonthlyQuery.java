/*
 * Holds the filter for an organization monthly-report lookup: a set of organization ids, a month
 * string and an email-send flag, on top of BaseQueryBean. The values are stored as given.
 */
package com.zw.xz.dto.report.org.query;

import com.zw.common.domain.BaseQueryBean;

import java.util.Set;

/**
 * 机构月报Query
 *
 */
public class XzOrgReportMonthlyQuery extends BaseQueryBean {
    /**
     * 机构集合
     */
    private Set<String> orgIds;

    /**
     * 时间
     */
    private String month;

    /**
     * 邮件是否发送成功 : 0:否 1 ：是
     */
    private Integer emailSendFlag;

    public Set<String> getOrgIds() {
        return orgIds;
    }

    public String getMonth() {
        return month;
    }

    public Integer getEmailSendFlag() {
        return emailSendFlag;
    }

    /**
     * Stores the caller's Set reference without copying it, so later changes to that set show
     * through getOrgIds.
     */
    public void setOrgIds(Set<String> orgIds) {
        this.orgIds = orgIds;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setEmailSendFlag(Integer emailSendFlag) {
        this.emailSendFlag = emailSendFlag;
    }


}
