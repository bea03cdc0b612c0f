/*
 * Represents one flat row of a vehicle maintenance export, with ten @ExcelField-titled fields:
 * plate number, organization, chassis number, driver name, maintenance date, current mileage and
 * next service mileage in km, next service date, labour cost and total price. Both dates are
 * strings here, while the request DTOs hold dates as LocalDate. Only the total price is a Double;
 * the labour cost, though also a money amount, stays text.
 */
package com.zw.xz.dto.maintain.setting;

import com.zw.platform.util.excel.annotation.ExcelField;

/**
 * Description: 车辆维保导出DTO类
 */

public class VehicleMaintainExportDTO {
    @ExcelField(title = "车牌号")
    private String plateNumber;

    @ExcelField(title = "所属组织")
    private String orgName;

    @ExcelField(title = "车架号")
    private String chassisNumber;

    @ExcelField(title = "驾驶员姓名")
    private String driverName;

    @ExcelField(title = "维保日期")
    private String date;

    /**
     * Both the current mileage and the next-service mileage are text, so this class cannot compare
     * them. It never checks that the next mileage exceeds the current one.
     */
    @ExcelField(title = "当前里程（KM）")
    private String gpsMileage;

    @ExcelField(title = "下次保养里程（KM）")
    private String mileage;

    @ExcelField(title = "下次保养日期")
    private String nextDate;

    @ExcelField(title = "人工费（XFA）")
    private String laborCost;

    /**
     * The total price is a boxed Double, so it reads as null if never set rather than 0.
     */
    @ExcelField(title = "总价（XFA）")
    private Double extendedPrice;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDate() {
        return date;
    }

    public String getGpsMileage() {
        return gpsMileage;
    }

    public String getMileage() {
        return mileage;
    }

    public String getNextDate() {
        return nextDate;
    }

    public String getLaborCost() {
        return laborCost;
    }

    public Double getExtendedPrice() {
        return extendedPrice;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGpsMileage(String gpsMileage) {
        this.gpsMileage = gpsMileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setLaborCost(String laborCost) {
        this.laborCost = laborCost;
    }

    public void setExtendedPrice(Double extendedPrice) {
        this.extendedPrice = extendedPrice;
    }
}
