/*
 * Holds one travel-duration and mileage result per monitor, with separate device and sensor
 * figures; Lombok generates only getters and setters, so no equals, hashCode or toString are
 * added.
 */
package com.zw.api.domain.paas;

import lombok.Getter;
import lombok.Setter;

/**
 * @BelongPackage com.zw.api.domain.paas
 * @Description 行驶总时长\总里程结果参数实体类
 */
@Getter
@Setter
public class SwPaasTravelMileInfo {

    private String monitorId;

    private String monitorName;

    private String groupName;

    private String assignmentName;

    private String signColor;

    private String monitorType;

    /**
     * Boxed types are used, so any figure left unset stays null rather than zero.
     */
    private Long deviceDuration;

    private Long sensorDuration;

    private Double deviceMile;

    private Double sensorMile;

    private Double oilWear;

    private Integer deviceTravelNum;

    private Integer sensorTravelNum;
}
