/*
 * Request parameters naming one monitored object, one task and one day, with the day bound from
 * yyyy-MM-dd text.
 */
package com.zw.talkback.domain.task;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDate;

/**
 * 监控对象某任务某日的完成详情查询
 */
@Data
public class TaskDetailReq {
    private String monitorId;

    private String taskId;

    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;
}
