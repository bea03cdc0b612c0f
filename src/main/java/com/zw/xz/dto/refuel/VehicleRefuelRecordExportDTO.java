/*
 * Holds one refuel record as a spreadsheet export row, with the fields already in display form:
 * names instead of ids, and the times and mileage as text, while volume stays a Double. Each field
 * carries an @ExcelField title that serves as its column header. The class has no logic beyond
 * plain getters and setters.
 */
package com.zw.xz.dto.refuel;

import com.zw.platform.util.excel.annotation.ExcelField;

/**
 * 车辆加油管理 - 加油记录 导出数据DTO <br>
 */
public class VehicleRefuelRecordExportDTO {

    /**
     * 车牌号
     */
    @ExcelField(title = "车牌号")
    private String plateNumber;

    /**
     * 车辆类型
     */
    @ExcelField(title = "车辆类型")
    private String vehicleType;

    /**
     * 所属组织
     */
    @ExcelField(title = "所属组织")
    private String orgName;

    /**
     * 加油时间
     */
    @ExcelField(title = "加油时间")
    private String time;

    /**
     * 加油量(L)
     */
    @ExcelField(title = "加油量（L）")
    private Double volume;

    /**
     * 码表里程
     */
    @ExcelField(title = "码表里程")
    private String mileage;

    /**
     * 驾驶员
     */
    @ExcelField(title = "驾驶员")
    private String driverName;

    /**
     * 加油地点
     */
    @ExcelField(title = "加油地点")
    private String site;

    /**
     * 录入时间
     */
    @ExcelField(title = "录入时间")
    private String createDataTime;

    public String getPlateNumber() {
        return plateNumber;
    };

    public String getVehicleType() {
        return vehicleType;
    };

    public String getOrgName() {
        return orgName;
    };

    public String getTime() {
        return time;
    };

    /**
     * Returns the Double as stored, so a missing volume comes back as null rather than zero.
     */
    public Double getVolume() {
        return volume;
    };

    public String getMileage() {
        return mileage;
    };

    /**
     * Holds the driver's name, not an id, unlike the add and edit request objects, which carry
     * driverId.
     */
    public String getDriverName() {
        return driverName;
    };

    public String getSite() {
        return site;
    };

    /**
     * Entry time of the record, separate from time, which is when the refuel took place.
     */
    public String getCreateDataTime() {
        return createDataTime;
    };

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    };

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    };

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    };

    public void setTime(String time) {
        this.time = time;
    };

    public void setVolume(Double volume) {
        this.volume = volume;
    };

    public void setMileage(String mileage) {
        this.mileage = mileage;
    };

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    };

    public void setSite(String site) {
        this.site = site;
    };

    public void setCreateDataTime(String createDataTime) {
        this.createDataTime = createDataTime;
    };

}
