/*
 * Holds one line of a vehicle maintenance record: the owning record's key, plate number and date,
 * then the item's model, part number, unit, price, quantity and subtotal. Paired getters and
 * setters store and return each value unchanged. Prices are text while the quantity is an Integer,
 * and nothing here ties the subtotal to price times quantity.
 */
package com.zw.xz.dto.maintain.setting;

/**
 * Description: 车辆维保详情明细项目 dto
 */
public class VehicleMaintainDetailDTO {
    /**
     * 关联车辆维保ID
     */
    private String key;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 维保日期
     */
    private String date;

    /**
     * 维保项目
     */
    private String item;

    /**
     * 型号
     */
    private String model;

    /**
     * 零件号
     */
    private String partNumber;

    /**
     * 单位
     */
    private String units;

    /**
     * 单价XFA
     */
    private String price;

    /**
     * 数量
     */
    private Integer number;

    /**
     * 小计XFA
     */
    private String count;

    public String getKey() {
        return key;
    }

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

    public String getPrice() {
        return price;
    }

    /**
     * The quantity is an Integer, not an int, so an unset quantity reads as null rather than 0.
     * Unboxing that null in arithmetic throws a NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * The subtotal is stored, not derived. Setting the price to 12.5 and the number to 4 leaves
     * count null until it is set separately.
     */
    public String getCount() {
        return count;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
