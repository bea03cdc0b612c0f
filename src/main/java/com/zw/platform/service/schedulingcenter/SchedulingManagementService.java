package com.zw.platform.service.schedulingcenter;

import java.time.LocalDate;
import java.util.Collection;

/**
 * 排班管理
 */
public interface SchedulingManagementService {

    /**
     * 监控对象在日期区间内所在排班的排班项围栏ID
     */
    Collection<String> listMonitorSchedulingFenceIdByDate(String monitorId, LocalDate startDate, LocalDate endDate);
}
