/*
 * Holds one maintenance item row (its name, model, part number, unit and unit price) as string
 * fields with getters and setters, on top of BaseFormBean.
 */
package com.zw.xz.domain;

import com.zw.common.domain.BaseFormBean;

public class MaintainItemDO extends BaseFormBean {
    private String item; //维保项目

    private String model; //型号

    private String partNumber; //零件号

    private String units; //单位

    /**
     * Price is kept as text, unlike the Double in MaintainItemExportDTO, so any arithmetic on it
     * needs parsing first.
     */
    private String price; //单价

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
