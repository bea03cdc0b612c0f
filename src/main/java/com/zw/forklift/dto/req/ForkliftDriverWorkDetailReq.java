/*
 * Query request for one driver's work details between two dates. The dates bind from yyyy-MM-dd
 * text, and equality also covers the fields inherited from BaseQueryBean.
 */
package com.zw.forklift.dto.req;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDate;

/**
 * 驾驶员作业明细查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftDriverWorkDetailReq extends BaseQueryBean {
    private Long driverId;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
}
