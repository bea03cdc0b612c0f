/*
 * Describes one row of the maintenance item spreadsheet export. Each field carries an ExcelField
 * title that names its column, and the fields mirror MaintainItemDO except for the price type.
 */
package com.zw.xz.dto.maintain.items;

import com.zw.platform.util.excel.annotation.ExcelField;

/**
 * @Description 维保项目导出实体
 */
public class MaintainItemExportDTO {
    @ExcelField(title = "维保项目")
    private String item;

    @ExcelField(title = "型号")
    private String model;

    @ExcelField(title = "零件号")
    private String partNumber;

    @ExcelField(title = "单位")
    private String units;

    /**
     * Unlike the string price in MaintainItemDO, this is a boxed Double and may be null; the
     * currency appears only in the column title.
     */
    @ExcelField(title = "单价(XFA)")
    private Double price;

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
}
