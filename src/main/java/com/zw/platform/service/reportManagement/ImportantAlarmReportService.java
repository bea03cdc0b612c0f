/*
 * Declares the key-alarm report: per-monitor statistics over a day range, a detail query that
 * returns a map, and export variants of both that return JsonResultBean.
 */
package com.zw.platform.service.reportManagement;

import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.reportManagement.query.ImportantAlarmReportQuery;
import com.zw.platform.dto.reportManagement.ImportantAlarmDTO;

import java.util.List;
import java.util.Map;

/**
 * 主要报警统计报表
 */
public interface ImportantAlarmReportService {

    /**
     * @param monitorIds 监控对象id(逗号分隔)
     * @param startTime  yyyy-MM-dd
     * @param endTime    yyyy-MM-dd
     */
    List<ImportantAlarmDTO> listMonitorAlarmStatistic(String monitorIds, String startTime, String endTime);

    /**
     * The same detail query serves both display and export, told apart by exportFlag.
     */
    Map<String, Object> monitorAlarmDetail(ImportantAlarmReportQuery query, boolean exportFlag) throws Exception;

    JsonResultBean exportListData(String monitorIds, String startTime, String endTime);

    JsonResultBean exportAlarmDetail(ImportantAlarmReportQuery query) throws Exception;
}
