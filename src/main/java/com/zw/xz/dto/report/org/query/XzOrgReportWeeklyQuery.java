/*
 * Holds the filter for an organization weekly-report lookup: a set of organization ids and a
 * period string named month, on top of BaseQueryBean. Unlike the monthly query it has no email
 * flag.
 */
package com.zw.xz.dto.report.org.query;

import com.zw.common.domain.BaseQueryBean;

import java.util.Set;

/**
 * 机构周报Query
 *
 */
public class XzOrgReportWeeklyQuery extends BaseQueryBean {
    /**
     * 机构集合
     */
    private Set<String> orgIds;

    /**
     * 时间
     */
    private String month;

    public Set<String> getOrgIds() {
        return orgIds;
    }

    public String getMonth() {
        return month;
    }

    public void setOrgIds(Set<String> orgIds) {
        this.orgIds = orgIds;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
