/*
 * Paged request for one monitored object and one month.
 */
package com.zw.platform.dto.req;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 监控对象按月查询, month 为 yyyy-MM
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorMonthReq extends BaseQueryBean {
    private String monitorId;
    private String month;
}
