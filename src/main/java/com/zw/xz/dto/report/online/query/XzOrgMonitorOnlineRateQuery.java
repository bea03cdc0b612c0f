package com.zw.xz.dto.report.online.query;

import com.zw.common.domain.NewBaseQueryBean;
import java.time.LocalDate;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 企业车辆上线率统计查询
 */
@Data
public class XzOrgMonitorOnlineRateQuery extends NewBaseQueryBean {
    /**
     * 企业id集合
     */
    private Set<String> orgId;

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
