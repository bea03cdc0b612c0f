/*
 * Declares real-time monitoring queries for the current user's report menu and for today's alarms.
 * Alarm filters and paging values arrive as strings, and the alarm calls may throw any exception.
 */
package com.zw.lkyw.service.realTimeMonitoring;

import com.zw.common.domain.JsonResultBean;
import com.zw.lkyw.domain.ReportMenu;

import java.util.List;
import java.util.Map;

public interface LkywRealTimeMonitoringService {
    /**
     * 获取当前用户报表菜单
     */
    Map<String, List<ReportMenu>> getUerReportMenu();

    /**
     * 获取今日告警记录
     */
    JsonResultBean getTodayAlarmRecord(String alarmType, String monitorId, String alarmLevel, String startTime, String pageNum, String pageSize)
            throws Exception;

    /**
     * 获取今日告警数量
     */
    JsonResultBean getTodayAlarmQuantity() throws Exception;

    /**
     * Returns monitor ids as strings. Like the other alarm calls, it may throw any checked
     * exception.
     */
    List<String> initNeedQueryAlarmMonitorIds() throws Exception;

}
