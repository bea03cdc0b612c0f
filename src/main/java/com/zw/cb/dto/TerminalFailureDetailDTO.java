/*
 * One failure event; the constructor takes the name first, then the time.
 */
package com.zw.cb.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 终端失效明细: 事件名称与失效时间
 */
@Data
@AllArgsConstructor
public class TerminalFailureDetailDTO {
    private String eventName;
    private String failureTime;
}
