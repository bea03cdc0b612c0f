/*
 * Filters area reports by a set of area ids and a month string, adding both to the fields of
 * NewBaseQueryBean; nothing here parses the month.
 */
package com.zw.xz.dto.report.area.query;

import com.zw.common.domain.NewBaseQueryBean;

import java.util.Set;

public class XzAreaReportQuery  extends NewBaseQueryBean {

    /**
     * 区域id列表
     */
    private Set<String> areas;
    /**
     * 月份
     */
    private String month;

    public Set<String> getAreas() {
        return areas;
    }

    public String getMonth() {
        return month;
    }

    public void setAreas(Set<String> areas) {
        this.areas = areas;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
