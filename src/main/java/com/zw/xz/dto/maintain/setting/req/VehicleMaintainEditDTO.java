/*
 * Request input for changing an existing vehicle maintenance record. It has the same fields as the
 * add input, plus an id that selects the record, but no type flag. Both dates bind from yyyy-MM-dd
 * text into LocalDate; all other fields are raw strings with no defaults.
 */
package com.zw.xz.dto.maintain.setting.req;

import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Description: 车辆维保Edit项目Input
 */
public class VehicleMaintainEditDTO {
    /**
     * The id of the record to edit is null unless supplied, and nothing in this class checks it.
     */
    private String id;
    private String vehicleId;
    private String driverName;

    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;

    /**
     * The next maintenance date uses the same pattern as the service date. Nothing here requires
     * it to fall after that date.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate nextDate;

    private String mileage;

    /**
     * As in the add input, the items arrive as one string and are neither split nor validated
     * here.
     */
    private String items;

    private String laborCost;

    /**
     * The total price is text and is not derived from the labour cost or the items.
     */
    private String extendedPrice;

    private String remark;

    public String getId() {
        return id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getDriverName() {
        return driverName;
    }

    public LocalDate getDate() {
        return date;
    }

    public LocalDate getNextDate() {
        return nextDate;
    }

    public String getMileage() {
        return mileage;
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

    public void setId(String id) {
        this.id = id;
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

    public void setNextDate(LocalDate nextDate) {
        this.nextDate = nextDate;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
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
}
