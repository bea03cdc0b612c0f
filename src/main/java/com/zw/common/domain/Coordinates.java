/*
 * Holds a longitude and latitude pair in degrees, as produced by CoordinatesUtil.
 */
package com.zw.common.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 经纬度坐标
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Coordinates {
    private Double longitude;
    private Double latitude;
}
