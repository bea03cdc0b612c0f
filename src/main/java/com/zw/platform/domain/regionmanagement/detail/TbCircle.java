/*
 * Circle region described by its centre longitude and latitude and its radius in metres.
 */
package com.zw.platform.domain.regionmanagement.detail;

import lombok.Data;

/**
 * 圆形区域：圆心与半径(米)
 */
@Data
public class TbCircle {
    private String id;

    private String name;

    private Double longitude;

    private Double latitude;

    private Double radius;
}
