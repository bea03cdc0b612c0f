/*
 * Carries a change to an existing refuel record. The id picks the record, and the other fields,
 * the same as in the add request, give its new values. The class has only plain getters and
 * setters; nothing here checks that id is present or that any value is in range.
 */
package com.zw.xz.dto.refuel.req;

import java.time.LocalDateTime;

public class VehicleRefuelRecordEditDTO {

    /**
     * 加油编号
     */
    private String id;

    /**
     * 车辆id
     */
    private String vehicleId;

    /**
     * 加油时间
     */
    private LocalDateTime time;

    /**
     * 加油量(L)
     */
    private Double volume;

    /**
     * 码表里程
     */
    private String mileage;

    /**
     * 驾驶员
     */
    private String driverId;

    /**
     * 加油地点
     */
    private String site;

    /**
     * Identifies the record to change; this field is what separates an edit request from the add
     * request.
     */
    public String getId() {
        return id;
    };

    public String getVehicleId() {
        return vehicleId;
    };

    public LocalDateTime getTime() {
        return time;
    };

    public Double getVolume() {
        return volume;
    };

    public String getMileage() {
        return mileage;
    };

    public String getDriverId() {
        return driverId;
    };

    public String getSite() {
        return site;
    };

    public void setId(String id) {
        this.id = id;
    };

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    };

    public void setTime(LocalDateTime time) {
        this.time = time;
    };

    public void setVolume(Double volume) {
        this.volume = volume;
    };

    public void setMileage(String mileage) {
        this.mileage = mileage;
    };

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    };

    public void setSite(String site) {
        this.site = site;
    };

}
