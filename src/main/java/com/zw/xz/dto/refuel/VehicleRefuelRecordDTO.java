/*
 * One row of the vehicle refuelling list: vehicle, organisation and driver names beside refuel
 * time, volume, mileage and site, with times held as formatted strings; Lombok @Data supplies the
 * accessors.
 */
package com.zw.xz.dto.refuel;

import lombok.Data;

/**
 * 车辆加油记录列表
 */
@Data
public class VehicleRefuelRecordDTO {
    private String id;

    private String vehicleId;

    private String plateNumber;

    private String vehicleType;

    private String orgName;

    /**
     * 加油时间 yyyy-MM-dd HH:mm:ss
     */
    private String time;

    private Double volume;

    private String mileage;

    private String driverId;

    private String driverName;

    private String site;

    /**
     * 创建时间 yyyy-MM-dd HH:mm:ss
     */
    private String createDataTime;
}
