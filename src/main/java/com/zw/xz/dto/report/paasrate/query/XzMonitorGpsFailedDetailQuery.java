package com.zw.xz.dto.report.paasrate.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 不合格数据明细查询
 */
@Data
public class XzMonitorGpsFailedDetailQuery extends BaseQueryBean {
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
}
