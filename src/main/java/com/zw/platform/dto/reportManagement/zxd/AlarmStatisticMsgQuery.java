/*
 * Paged filter on request time and answer state for statistics requests.
 */
package com.zw.platform.dto.reportManagement.zxd;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDateTime;

/**
 * 报警统计请求查询: 请求时间段, ackStatus 0 未应答 1 已应答
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AlarmStatisticMsgQuery extends BaseQueryBean {
    /**
     * Spring binds request text in yyyy-MM-dd HH:mm:ss to LocalDateTime; text in other formats
     * fails binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime queryStartTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime queryEndTime;
    private Integer ackStatus;
}
