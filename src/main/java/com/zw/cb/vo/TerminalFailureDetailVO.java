/*
 * Every field must be non-blank under bean validation, so null, empty or whitespace-only values
 * are rejected.
 */
package com.zw.cb.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 终端失效明细查询: 终端号、车辆id、时间段(与风险事件 event_time 同格式)
 */
@Data
public class TerminalFailureDetailVO {
    @NotBlank
    private String deviceNumber;
    @NotBlank
    private String monitorId;
    @NotBlank
    private String startDate;
    @NotBlank
    private String endDate;
}
