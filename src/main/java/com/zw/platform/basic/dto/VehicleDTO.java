/*
 * Plain data holder for vehicle fields; VehicleServiceImpl.getById builds it from a Redis hash
 * through MapUtil.mapToObj.
 */
package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * 车辆信息(Redis MONITOR_INFO hash)
 */
@Data
public class VehicleDTO {
    private String id;
    private String name;
    /** 车辆类型名称 */
    private String vehicleTypeName;
    /** 品牌型号 */
    private String brandModel;
}
