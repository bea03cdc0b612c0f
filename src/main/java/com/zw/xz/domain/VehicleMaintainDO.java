/*
 * Carries one vehicle maintenance record: the vehicle, the driver, the service day and the next
 * planned day, the odometer reading, the items, two cost figures, a remark and a type code. It is
 * a mutable bean over BaseFormBean with one getter and one setter per field and no validation, so
 * any field may be null.
 */
package com.zw.xz.domain;

import com.zw.common.domain.BaseFormBean;

import java.time.LocalDate;

/**
 * 车辆维保表实体
 */
public class VehicleMaintainDO extends BaseFormBean {
    private String vehicleId; //车辆id

    private String driverName;//司机

    /**
     * LocalDate holds a calendar day only, with no time or zone, for both this field and nextDate.
     */
    private LocalDate date; //维保时间

    private String mileage; //公里表读数

    private LocalDate nextDate; //预定下保时间

    /**
     * All items are held in a single string, not a list of MaintainItemDO, so its layout is up to
     * whoever writes it.
     */
    private String items; //维保项目

    /**
     * Costs and the odometer reading are strings, so they must be parsed before any sum or
     * comparison.
     */
    private String laborCost;//工时费

    private String extendedPrice; //拓展价格

    private String remark; //备注

    /**
     * Boxed, so it may be null and should be compared with equals rather than ==.
     */
    private Integer type;//类型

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

    public Integer getType() {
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

    public void setType(Integer type) {
        this.type = type;
    }
}
