/*
 * One point of the line identified by lineId, with its position.
 */
package com.zw.platform.domain.regionmanagement.detail;

import lombok.Data;

/**
 * 线段的一个点
 */
@Data
public class TbLineContent {
    private String lineId;

    private Integer sortOrder;

    private Double longitude;

    private Double latitude;
}
