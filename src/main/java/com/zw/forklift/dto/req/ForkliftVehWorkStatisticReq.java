/*
 * Query request for work statistics of several monitoring objects between two dates. The dates
 * bind from yyyy-MM-dd text, and equality includes the inherited BaseQueryBean fields.
 */
package com.zw.forklift.dto.req;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDate;
import java.util.List;

/**
 * 车辆作业统计查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftVehWorkStatisticReq extends BaseQueryBean {
    private List<String> monitorIds;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
}
