package com.zw.platform.service.taskcenter;

import java.time.LocalDate;
import java.util.Collection;

/**
 * 任务管理
 */
public interface TaskManagementService {

    /**
     * 监控对象在日期区间内被指派任务的任务项围栏ID
     */
    Collection<String> listMonitorTaskFenceIdsByDate(String monitorId, LocalDate startDate, LocalDate endDate);
}
