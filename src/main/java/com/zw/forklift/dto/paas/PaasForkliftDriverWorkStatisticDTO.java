/*
 * Plain carrier for one driver's work totals: the driver ID, a work count and a total work
 * duration.
 */
package com.zw.forklift.dto.paas;

/**
 * <p>
 * 叉车司机作业统计DTO
 *
 */
public class PaasForkliftDriverWorkStatisticDTO {

    private Long driverId;

    /**
     * Wrapper types, so an unset count or duration reads as null rather than zero.
     */
    private Integer workNum;

    private Long workDuration;

    public Long getDriverId() {
        return driverId;
    }

    public Integer getWorkNum() {
        return workNum;
    }

    public Long getWorkDuration() {
        return workDuration;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setWorkNum(Integer workNum) {
        this.workNum = workNum;
    }

    public void setWorkDuration(Long workDuration) {
        this.workDuration = workDuration;
    }
}
