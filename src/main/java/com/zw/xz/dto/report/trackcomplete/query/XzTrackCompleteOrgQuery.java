package com.zw.xz.dto.report.trackcomplete.query;

import com.zw.common.domain.BaseQueryBean;
import java.time.LocalDate;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 企业轨迹完整率查询
 */
@Data
public class XzTrackCompleteOrgQuery extends BaseQueryBean {
    /**
     * 企业id集合
     */
    private Set<String> orgIds;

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
