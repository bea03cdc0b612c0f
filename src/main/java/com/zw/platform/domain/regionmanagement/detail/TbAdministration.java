/*
 * One boundary piece of an administrative region, labelled with its province, city and district,
 * with its coordinates held as one string.
 */
package com.zw.platform.domain.regionmanagement.detail;

import lombok.Data;

/**
 * 行政区域的一块边界(经纬度串)
 */
@Data
public class TbAdministration {
    private String id;

    private String name;

    private String province;

    private String city;

    private String district;

    private Integer sortOrder;

    private String administrativeLngLat;
}
