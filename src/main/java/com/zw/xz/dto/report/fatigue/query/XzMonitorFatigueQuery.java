package com.zw.xz.dto.report.fatigue.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 疲劳驾驶报警统计查询
 */
@Data
public class XzMonitorFatigueQuery extends BaseQueryBean {
    /**
     * 监控对象id集合
     */
    private Set<String> monitorIds = new HashSet<>();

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
