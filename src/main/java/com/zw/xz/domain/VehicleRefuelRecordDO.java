/*
 * Refuelling record carrying vehicle, organisation, driver and place details along with time,
 * volume and a textual odometer reading; because of callSuper, equals and hashCode also include
 * the fields of BaseFormBean.
 */
package com.zw.xz.domain;

import com.zw.common.domain.BaseFormBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * 车辆加油记录表实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VehicleRefuelRecordDO extends BaseFormBean {
    private String vehicleId;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 所属组织
     */
    private String orgName;

    /**
     * 加油时间
     */
    private LocalDateTime time;

    /**
     * 加油量(L)
     */
    private Double volume;

    /**
     * 码表里程
     */
    private String mileage;

    private String driverId;

    private String driverName;

    /**
     * 加油地点
     */
    private String site;
}
