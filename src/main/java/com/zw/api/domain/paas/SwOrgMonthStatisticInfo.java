/*
 * Holds monthly totals as a mutable bean: mileage is a nullable Double, while the three other
 * totals are primitive long and read 0 until they are set.
 */
package com.zw.api.domain.paas;

import lombok.Data;

@Data
public class SwOrgMonthStatisticInfo {
    private Double totalGpsMile;
    private long totalTravelTime;
    private long totalDownTime;
    private long totalOverSpeedTimes;

    public Double getTotalGpsMile() {
        return totalGpsMile;
    }

    public long getTotalTravelTime() {
        return totalTravelTime;
    }

    public long getTotalDownTime() {
        return totalDownTime;
    }

    public long getTotalOverSpeedTimes() {
        return totalOverSpeedTimes;
    }

    public void setTotalGpsMile(Double totalGpsMile) {
        this.totalGpsMile = totalGpsMile;
    }

    public void setTotalTravelTime(long totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public void setTotalDownTime(long totalDownTime) {
        this.totalDownTime = totalDownTime;
    }

    public void setTotalOverSpeedTimes(long totalOverSpeedTimes) {
        this.totalOverSpeedTimes = totalOverSpeedTimes;
    }

}
