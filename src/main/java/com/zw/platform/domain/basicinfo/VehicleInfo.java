/*
 * Serializable vehicle holder with an id, a plate number and a plate color; Lombok supplies
 * accessors and equality.
 */
package com.zw.platform.domain.basicinfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 车辆信息
 */
@Data
public class VehicleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    /** 车牌号 */
    private String brand;

    /** 车牌颜色 */
    private Integer plateColor;
}
