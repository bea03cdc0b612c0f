/*
 * Validated query conditions for the false-alarm report.
 */
package com.zw.platform.domain.reportManagement.query;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * 虚警报表查询条件: 用户uuid(逗号分隔), 月份 yyyyMM, 用户名模糊查询
 */
@Data
public class MisinformationAlarmQuery {
    /**
     * Bean Validation rejects null, empty or whitespace-only values.
     */
    @NotBlank
    private String userIds;
    /**
     * Must be exactly six digits, so a seven-character value fails validation.
     */
    @NotBlank
    @Pattern(regexp = "\\d{6}")
    private String month;
    private String simpleQueryParam;
}
