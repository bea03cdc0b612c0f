package com.zw.xz.dto.report.trackcomplete.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 车辆轨迹不连续明细查询
 */
@Data
public class XzTrackCompleteDetailQuery extends BaseQueryBean {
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
