package com.zw.xz.dto.report.area.query;

import com.zw.common.domain.NewBaseQueryBean;
import lombok.Data;

/**
 * 全区域月报查询
 */
@Data
public class XzAllAreaReportQuery extends NewBaseQueryBean {
    /**
     * 月份 yyyy-MM
     */
    private String month;
}
