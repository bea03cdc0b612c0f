/*
 * Detail of a mark (landmark): its name, coordinates, icon kind and description.
 */
package com.zw.platform.domain.regionmanagement.detail;

import lombok.Data;

/**
 * 标注(地标)详情
 */
@Data
public class TbMark {
    private String id;

    private String name;

    private Double longitude;

    private Double latitude;

    private Integer markIcon;

    private String description;
}
