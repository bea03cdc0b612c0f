package com.zw.xz.dto.maintain.setting;

import lombok.Data;

/**
 * 车辆维保记录列表
 */
@Data
public class VehicleMaintainListDTO {
    private String id;

    private String vehicleId;

    /**
     * 车牌号
     */
    private String plateNumber;

    private String orgName;

    /**
     * 车架号
     */
    private String chassisNumber;

    private String driverName;

    /**
     * 维保日期 yyyy-MM-dd
     */
    private String date;

    /**
     * 当前里程(KM)
     */
    private String gpsMileage;

    /**
     * 下次保养里程(KM)
     */
    private String mileage;

    /**
     * 下次保养日期 yyyy-MM-dd
     */
    private String nextDate;

    /**
     * 维保项目(json数组: item, model, partNumber, units, price, number, count)
     */
    private String items;

    private String laborCost;

    private String extendedPrice;

    private String remark;

    private Integer type;
}
