/*
 * Holds one monitored object's figures for a month as a mutable bean, with a getter and setter per
 * field and no logic of its own. Because it implements Serializable, every field is written out
 * with it when it is serialized.
 */
package com.zw.api.domain.paas;

import java.io.Serializable;

public class SwMonitorMonthInfo implements Serializable {
    /**
     * Boxed fields such as this one start as null, so null means the figure was never set, while
     * the two primitive long time fields start at 0.
     */
    private Double gpsMile;
    private Double travelMile;
    private long travelTime;
    private Integer travelTimes;
    private Double downMile;
    /**
     * A primitive long like travelTime, so it cannot hold null: an unset value reads as 0 and
     * cannot be told apart from a real zero.
     */
    private long downTime;
    /**
     * Declared as Double, unlike the Integer counts travelTimes, overSpeedTimes and alarmTimes, so
     * callers pass values such as 3.0 here.
     */
    private Double downTimes;
    private Integer overSpeedTimes;
    private Integer alarmTimes;
    private Double nightTravelMile;

    public Double getGpsMile() {
        return gpsMile;
    }

    public Double getTravelMile() {
        return travelMile;
    }

    public long getTravelTime() {
        return travelTime;
    }

    public Integer getTravelTimes() {
        return travelTimes;
    }

    public Double getDownMile() {
        return downMile;
    }

    public long getDownTime() {
        return downTime;
    }

    public Double getDownTimes() {
        return downTimes;
    }

    public Integer getOverSpeedTimes() {
        return overSpeedTimes;
    }

    public Integer getAlarmTimes() {
        return alarmTimes;
    }

    public Double getNightTravelMile() {
        return nightTravelMile;
    }

    public void setGpsMile(Double gpsMile) {
        this.gpsMile = gpsMile;
    }

    public void setTravelMile(Double travelMile) {
        this.travelMile = travelMile;
    }

    /**
     * Takes a primitive long, so passing a null Long here throws NullPointerException on unboxing.
     */
    public void setTravelTime(long travelTime) {
        this.travelTime = travelTime;
    }

    public void setTravelTimes(Integer travelTimes) {
        this.travelTimes = travelTimes;
    }

    public void setDownMile(Double downMile) {
        this.downMile = downMile;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public void setDownTimes(Double downTimes) {
        this.downTimes = downTimes;
    }

    public void setOverSpeedTimes(Integer overSpeedTimes) {
        this.overSpeedTimes = overSpeedTimes;
    }

    public void setAlarmTimes(Integer alarmTimes) {
        this.alarmTimes = alarmTimes;
    }

    public void setNightTravelMile(Double nightTravelMile) {
        this.nightTravelMile = nightTravelMile;
    }

}
