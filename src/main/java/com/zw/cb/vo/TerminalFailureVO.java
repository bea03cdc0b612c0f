/*
 * Carries the inputs of the terminal failure statistics query: monitor ids, a start date and an
 * end date. Paging comes from BaseQueryBean, and bean validation rejects any of the three fields
 * when blank.
 */
package com.zw.cb.vo;

import com.zw.common.domain.BaseQueryBean;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 终端失效统计查询: 车辆id(逗号分隔), 日期 yyyyMMdd
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TerminalFailureVO extends BaseQueryBean {
    @NotBlank
    private String monitorIds;
    @NotBlank
    private String startDate;
    @NotBlank
    private String endDate;
}
