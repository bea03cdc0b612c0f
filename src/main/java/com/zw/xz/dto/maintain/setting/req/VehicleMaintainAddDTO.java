/*
 * Request input for creating a vehicle maintenance record: vehicle, driver, service date, mileage,
 * next service date, item list, labour cost, total price, remark and a type flag. Spring binds
 * both dates from text in the form year-month-day with hyphens into LocalDate. Every other value
 * except type stays the raw String it arrived as.
 */
package com.zw.xz.dto.maintain.setting.req;

import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Description: 车辆维保Add项目Input
 */
public class VehicleMaintainAddDTO {
    private String vehicleId;

    private String driverName;

    /**
     * Under Spring binding, text that does not match yyyy-MM-dd fails conversion instead of
     * producing a partial date.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;

    private String mileage;

    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate nextDate;

    /**
     * The whole item list arrives as a single string, and this class does not split or parse it.
     */
    private String items;

    private String laborCost;

    /**
     * The total price is kept as text and is not derived here from the labour cost or the items.
     */
    private String extendedPrice;

    private String remark;

    /**
     * The type is a primitive int, so a request that omits it leaves the value at 0 rather than
     * null.
     */
    private int type;

    public String getVehicleId() {
        return vehicleId;
    }

    public String getDriverName() {
        return driverName;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getMileage() {
        return mileage;
    }

    public LocalDate getNextDate() {
        return nextDate;
    }

    public String getItems() {
        return items;
    }

    public String getLaborCost() {
        return laborCost;
    }

    public String getExtendedPrice() {
        return extendedPrice;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setNextDate(LocalDate nextDate) {
        this.nextDate = nextDate;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setLaborCost(String laborCost) {
        this.laborCost = laborCost;
    }

    public void setExtendedPrice(String extendedPrice) {
        this.extendedPrice = extendedPrice;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}
