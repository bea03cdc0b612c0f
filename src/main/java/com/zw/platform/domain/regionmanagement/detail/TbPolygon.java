/*
 * One vertex of the polygon identified by polygonId, with its coordinates.
 */
package com.zw.platform.domain.regionmanagement.detail;

import lombok.Data;

/**
 * 多边形的一个顶点
 */
@Data
public class TbPolygon {
    private String polygonId;

    private String name;

    private Integer sortOrder;

    private Double longitude;

    private Double latitude;
}
