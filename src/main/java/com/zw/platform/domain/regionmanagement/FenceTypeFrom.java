/*
 * Fence category owned by an enterprise, together with the range of related enterprises allowed to
 * see it.
 */
package com.zw.platform.domain.regionmanagement;

import lombok.Data;

/**
 * 围栏种类
 */
@Data
public class FenceTypeFrom {
    private String id;

    /** 所属企业uuid */
    private String groupId;

    /** 可见范围：空=本企业，1=上级，2=下级，3=上下级 */
    private Integer visibleRange;
}
