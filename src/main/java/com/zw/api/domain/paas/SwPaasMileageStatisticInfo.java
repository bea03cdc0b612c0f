/*
 * Carries mileage statistics for one monitored object as a plain mutable bean. Identity and
 * display fields come first. Two parallel groups of figures follow, one from the device and one
 * from the sensor, and each group has total mileage, travel mileage and time, and idling mileage
 * and time. Every field is a boxed type, so any figure reads null until its setter runs, and
 * callers must check for null before unboxing or doing arithmetic.
 */
package com.zw.api.domain.paas;

public class SwPaasMileageStatisticInfo {

    /**
     * Identity and display fields that tell which object the figures below belong to.
     */
    private String monitorId;
    private String monitorName;
    private Integer signColor;
    private String objectType;

    private String groupName;
    /**
     * Device-sourced group. Each field has a sensor-sourced counterpart below with the same
     * suffix, so code that compares the two sources pairs deviceTravelMile with sensorTravelMile,
     * deviceIdlingTime with sensorIdlingTime, and so on.
     */
    private Double deviceMile;
    private Double deviceTravelMile;
    /**
     * Times are Long rather than long, so assigning one to a primitive before it is set, e.g. long
     * t = info.getDeviceTravelTime(), throws NullPointerException.
     */
    private Long deviceTravelTime;
    private Long deviceIdlingTime;
    private Double deviceIdlingMile;
    /**
     * Sensor-sourced group, which mirrors the five device fields above.
     */
    private Double sensorMile;
    private Double sensorTravelMile;
    private Long sensorTravelTime;
    private Double sensorIdlingMile;
    private Long sensorIdlingTime;


    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public Integer getSignColor() {
        return signColor;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getGroupName() {
        return groupName;
    }

    public Double getDeviceMile() {
        return deviceMile;
    }

    public Double getDeviceTravelMile() {
        return deviceTravelMile;
    }

    public Long getDeviceTravelTime() {
        return deviceTravelTime;
    }

    public Long getDeviceIdlingTime() {
        return deviceIdlingTime;
    }

    public Double getDeviceIdlingMile() {
        return deviceIdlingMile;
    }

    public Double getSensorMile() {
        return sensorMile;
    }

    public Double getSensorTravelMile() {
        return sensorTravelMile;
    }

    public Long getSensorTravelTime() {
        return sensorTravelTime;
    }

    public Double getSensorIdlingMile() {
        return sensorIdlingMile;
    }

    public Long getSensorIdlingTime() {
        return sensorIdlingTime;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setSignColor(Integer signColor) {
        this.signColor = signColor;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDeviceMile(Double deviceMile) {
        this.deviceMile = deviceMile;
    }

    public void setDeviceTravelMile(Double deviceTravelMile) {
        this.deviceTravelMile = deviceTravelMile;
    }

    /**
     * Accepts a null Long, unlike the primitive long time setters of SwMonitorMonthInfo, so null
     * can be stored to mark a missing time.
     */
    public void setDeviceTravelTime(Long deviceTravelTime) {
        this.deviceTravelTime = deviceTravelTime;
    }

    public void setDeviceIdlingTime(Long deviceIdlingTime) {
        this.deviceIdlingTime = deviceIdlingTime;
    }

    public void setDeviceIdlingMile(Double deviceIdlingMile) {
        this.deviceIdlingMile = deviceIdlingMile;
    }

    public void setSensorMile(Double sensorMile) {
        this.sensorMile = sensorMile;
    }

    public void setSensorTravelMile(Double sensorTravelMile) {
        this.sensorTravelMile = sensorTravelMile;
    }

    public void setSensorTravelTime(Long sensorTravelTime) {
        this.sensorTravelTime = sensorTravelTime;
    }

    public void setSensorIdlingMile(Double sensorIdlingMile) {
        this.sensorIdlingMile = sensorIdlingMile;
    }

    public void setSensorIdlingTime(Long sensorIdlingTime) {
        this.sensorIdlingTime = sensorIdlingTime;
    }
}
