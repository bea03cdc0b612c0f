/*
 * One PaaS terminal-failure row: monitor, device number and failure count.
 */
package com.zw.cb.dto;

import lombok.Data;

/**
 * 终端失效统计行(PaaS)
 */
@Data
public class TerminalFailureDTO {
    private String monitorId;
    private String monitorName;
    private String deviceNumber;
    /** 失效次数 */
    private Integer failureNum;
}
