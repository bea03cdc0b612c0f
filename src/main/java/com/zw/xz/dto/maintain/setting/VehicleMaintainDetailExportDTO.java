/*
 * Represents one spreadsheet line of maintenance detail. Each field carries an @ExcelField title:
 * plate number, maintenance date, item, model, part number, unit, unit price, quantity and
 * subtotal. Price and subtotal are Double here but text in the detail DTO, so string values have
 * to be converted before their setters accept them. Unlike the detail DTO, it has no key field.
 */
package com.zw.xz.dto.maintain.setting;

import com.zw.platform.util.excel.annotation.ExcelField;

public class VehicleMaintainDetailExportDTO {
    @ExcelField(title = "车牌号")
    private String plateNumber;

    @ExcelField(title = "维保日期")
    private String date;

    @ExcelField(title = "维保项目")
    private String item;

    @ExcelField(title = "型号")
    private String model;

    @ExcelField(title = "零件号")
    private String partNumber;

    @ExcelField(title = "单位")
    private String units;

    /**
     * As a Double, the unit price is held as a binary floating-point number, so a value such as
     * 0.1 is stored only approximately.
     */
    @ExcelField(title = "单价（XFA）")
    private Double price;

    @ExcelField(title = "数量")
    private Integer number;

    /**
     * The subtotal is not computed from price and number. This field holds whatever Double is set,
     * or null if none is.
     */
    @ExcelField(title = "小计（XFA）")
    private Double count;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getDate() {
        return date;
    }

    public String getItem() {
        return item;
    }

    public String getModel() {
        return model;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getUnits() {
        return units;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getNumber() {
        return number;
    }

    public Double getCount() {
        return count;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setCount(Double count) {
        this.count = count;
    }
}
