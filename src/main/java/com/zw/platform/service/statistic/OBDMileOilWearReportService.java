/*
 * Declares the OBD mileage and fuel-use report operations for one monitor: paged day rows for a
 * month, paged month rows for a year, offline export jobs for either period, and direct
 * spreadsheet downloads written to the HTTP response. Month arguments use the yyyy-MM form, and
 * years are plain strings.
 */
package com.zw.platform.service.statistic;

import com.github.pagehelper.Page;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.reportManagement.ObdMileOilWearDayDTO;
import com.zw.platform.dto.reportManagement.ObdMileOilWearMonthDTO;
import com.zw.platform.dto.req.MonitorMonthReq;
import com.zw.platform.dto.req.MonitorYearReq;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * The export methods return a success flag and can throw IOException while writing to the response
 * stream.
 */
public interface OBDMileOilWearReportService {


    /**
     * OBD里程油耗日统计信息
     */
    Page<ObdMileOilWearDayDTO> listMonthEveryDayStatistic(MonitorMonthReq req);

    /**
     * OBD里程油耗月统计信息
     */
    Page<ObdMileOilWearMonthDTO> listMonthEveryMonthStatistic(MonitorYearReq req);

    /**
     * OBD里程油耗每日离线导出
     */
    OfflineExportInfo offLineExportMonthEveryDayStatistic(String monitorId, String month);

    /**
     * OBD里程油耗每月离线导出
     */
    OfflineExportInfo offLineExportYearEveryMonthStatistic(String monitorId, String year);

    /**
     * 导出每日
     */
    boolean exportMonthEveryDayStatistic(MonitorMonthReq req, HttpServletResponse res) throws IOException;

    /**
     * 导出每月
     */
    boolean exportYearEveryMonthStatistic(MonitorYearReq req, HttpServletResponse res) throws IOException;
}
