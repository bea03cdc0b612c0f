package com.zw.platform.domain.regionmanagement;

import lombok.Data;

/**
 * 围栏信息
 */
@Data
public class TbFenceInfoDO {
    /** 围栏(形状)ID */
    private String shape;

    /** 所属企业uuid */
    private String groupId;

    /** 可见范围：空=本企业，1=上级，2=下级，3=上下级 */
    private Integer visibleRange;

    /** 围栏种类ID */
    private String fenceTypeId;

    /** 围栏形状类型(zw_m_circle、zw_m_polygon 等) */
    private String type;
}
