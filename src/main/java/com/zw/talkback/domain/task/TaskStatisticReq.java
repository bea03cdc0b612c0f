/*
 * Adds one day, bound from yyyy-MM-dd text, to the inherited query fields; because of callSuper,
 * equals and hashCode also compare those inherited fields.
 */
package com.zw.talkback.domain.task;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDate;

/**
 * 任务完成情况统计查询(日期为空时取当天)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskStatisticReq extends BaseQueryBean {
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;
}
