/*
 * Holds one refuel entry with every value as a String. Lombok generates its accessors, equals,
 * hashCode and toString, and the fields tagged ExcelField carry their Excel column titles.
 */
package com.zw.energy.dto;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

@Data
public class RefuelRecordDTO {

    private String key;

    private String id;

    /** 车牌号 */
    private @ExcelField(title = "车牌号") String monitorName;

    /** 车辆类型 */
    private @ExcelField(title = "车辆类型")String vehicleType;

    /** 加油时间 */
    private @ExcelField(title = "加油时间")String refuelingTime;

    /** 加油量 */
    private @ExcelField(title = "加油量（L）")String refuelingCapacity;

    /** 码表里程 */
    private @ExcelField(title = "码表里程")String vehicleDashboardTotalMile;

    /** 录入时间 */
    private @ExcelField(title = "录入时间")String createDataTime;

    /**
     * Has no ExcelField title, unlike the vehicle, time, volume and mileage fields.
     */
    private String invoicePicture;
}
