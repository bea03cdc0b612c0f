package com.zw.xz.dto.report.speed.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 超速报警统计查询
 */
@Data
public class XzMonitorSpeedQuery extends BaseQueryBean {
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

    /**
     * 匹配方式
     */
    private Integer matchModel;

    /**
     * 阈值
     */
    private String thresholdValue;
}
