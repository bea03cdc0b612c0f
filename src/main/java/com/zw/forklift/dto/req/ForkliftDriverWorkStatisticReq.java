/*
 * Query for driver work statistics over a set of driver IDs and a date range, on top of
 * BaseQueryBean.
 */
package com.zw.forklift.dto.req;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 驾驶员作业统计查询请求
 *
 */
public class ForkliftDriverWorkStatisticReq extends BaseQueryBean {

    @NotEmpty(message = "请选择驾驶员")
    private Set<Long> driverIds;

    @NotNull(message = "开始时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    /**
     * No constraint here ties endDate to startDate, so an end before the start passes validation.
     */
    @NotNull(message = "结束时间不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;

    public Set<Long> getDriverIds() {
        return driverIds;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setDriverIds(Set<Long> driverIds) {
        this.driverIds = driverIds;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }
}
