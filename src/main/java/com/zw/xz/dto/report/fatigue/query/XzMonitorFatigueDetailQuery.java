/*
 * Query for fatigue alarm details of one monitored object between two dates bound from yyyy-MM-dd,
 * with paging fields inherited from BaseQueryBean.
 */
package com.zw.xz.dto.report.fatigue.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 疲劳驾驶报警明细查询
 */
@Data
public class XzMonitorFatigueDetailQuery extends BaseQueryBean {
    /**
     * 监控对象id
     */
    private String monitorId;

    /**
     * 开始日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    /**
     * 结束日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;

    /**
     * 明细分页条数, 即limit
     */
    public Long getLength() {
        // length is a second name for the inherited limit, so both always return the same value.
        return getLimit();
    }
}
