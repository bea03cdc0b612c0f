/*
 * Plain carrier for one vehicle's work totals: the monitor ID, a work count and a total work
 * duration.
 */
package com.zw.forklift.dto.paas;

/**
 * <p>
 * 车辆作业统计DTO
 *
 */
public class PaasForkliftVehWorkStatisticDTO {
    private String monitorId;

    /**
     * Integer and Long wrappers, so unset values read as null, not zero.
     */
    private Integer workNum;

    private Long workDuration;

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getWorkNum() {
        return workNum;
    }

    public Long getWorkDuration() {
        return workDuration;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setWorkNum(Integer workNum) {
        this.workNum = workNum;
    }

    public void setWorkDuration(Long workDuration) {
        this.workDuration = workDuration;
    }
}
