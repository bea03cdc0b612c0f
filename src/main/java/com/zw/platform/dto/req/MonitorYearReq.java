/*
 * Paged request for one monitored object and one year.
 */
package com.zw.platform.dto.req;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 监控对象按年查询, year 为 yyyy
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorYearReq extends BaseQueryBean {
    private String monitorId;
    private String year;
}
