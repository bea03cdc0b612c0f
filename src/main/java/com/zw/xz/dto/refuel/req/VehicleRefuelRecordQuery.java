/*
 * Filters refuel records by a set of vehicle ids and a time window, on top of whatever
 * NewBaseQueryBean contributes. The window is held twice, as raw strings (startDate, endDate) and
 * as LocalDateTime bounds. Nothing here converts one form into the other, so a caller must fill
 * whichever pair it needs.
 */
package com.zw.xz.dto.refuel.req;

import com.zw.common.domain.NewBaseQueryBean;

import java.time.LocalDateTime;
import java.util.Set;

public class VehicleRefuelRecordQuery extends NewBaseQueryBean {

    /**
     * A Set, so a repeated vehicle id counts once; it stays null when never set.
     */
    private Set<String> vehicleIds;

    /**
     * 查询开始时间(字符串)
     */
    private String startDate;

    /**
     * 查询结束时间(字符串)
     */
    private String endDate;

    /**
     * 查询开始时间
     */
    private LocalDateTime queryStartTime;

    /**
     * 查询结束时间
     */
    private LocalDateTime queryEndTime;

    public Set<String> getVehicleIds() {
        return vehicleIds;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public LocalDateTime getQueryStartTime() {
        return queryStartTime;
    }

    public LocalDateTime getQueryEndTime() {
        return queryEndTime;
    }

    public void setVehicleIds(Set<String> vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setQueryStartTime(LocalDateTime queryStartTime) {
        this.queryStartTime = queryStartTime;
    }

    public void setQueryEndTime(LocalDateTime queryEndTime) {
        this.queryEndTime = queryEndTime;
    }
}
