package com.zw.forklift.dto.req;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 驾驶员绑定车辆查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftDriverMonitorListQuery extends BaseQueryBean {
    /** 驾驶员ID */
    private Long driverId;
}
