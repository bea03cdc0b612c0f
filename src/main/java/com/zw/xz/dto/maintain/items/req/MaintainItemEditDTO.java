/*
 * Holds the same five text fields as the add request, plus an id that selects the item to change.
 * Every field is a plain String kept as given, with no checks or defaults.
 */
package com.zw.xz.dto.maintain.items.req;

/**
 * Description: 保养项目Edit DTO
 */
public class MaintainItemEditDTO {
    /**
     * 项目ID
     */
    private String id;

    /**
     * 项目名称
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
     * 单价
     */
    private String price;

    /**
     * The id stays null unless a caller sets it. Nothing in this class checks that it is present
     * before an edit.
     */
    public String getId() {
        return id;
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

    public void setId(String id) {
        this.id = id;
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
}
