/*
 * Serves OBD mileage and fuel-use reports by fetching day or month rows from a remote PaaS
 * endpoint, then adding the monitor name and organization from the Redis monitor hash. The list
 * methods cache the whole result in a Redis list keyed by monitor and period and cut one page from
 * it. The current month or year is always refetched, while older periods are read from the cache
 * once it exists. The direct exports skip the cache and write a spreadsheet straight to the
 * response. The offline methods only build a job descriptor.
 */
package com.zw.platform.service.statistic.impl;

import com.github.pagehelper.Page;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.SystemHelper;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.reportManagement.ObdMileOilWearDayDTO;
import com.zw.platform.dto.reportManagement.ObdMileOilWearMonthDTO;
import com.zw.platform.dto.req.MonitorMonthReq;
import com.zw.platform.dto.req.MonitorYearReq;
import com.zw.platform.service.statistic.OBDMileOilWearReportService;
import com.zw.platform.util.common.Date8Utils;
import com.zw.platform.util.common.RedisUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;

@Service
public class OBDMileOilWearReportServiceImpl implements OBDMileOilWearReportService {


    @Override
    public Page<ObdMileOilWearDayDTO> listMonthEveryDayStatistic(MonitorMonthReq req) {
        String monitorId = req.getMonitorId();
        // Turns the request's yyyy-MM month into the yyyyMM form used for both the cache key and
        // the remote query parameter.
        String paasMonth = DateUtil.formatDate(req.getMonth(), "yyyy-MM", "yyyyMM");
        RedisKey redisKey = HistoryRedisKeyEnum.OBD_MILE_OIL_WEAR_DAY.of(monitorId, paasMonth);

        // The parsed month value is divided by 1000 before it is compared with the start of the
        // current month, so the current month is recognized and refetched.
        Long monthTime = DateUtil.parseToLong(req.getMonth(), "yyyy-MM") / 1000;
        Long nowMonthTime = DateUtil.getFirstDayOfCurrentMonth();
        // The key is refreshed when it holds the month that is still in progress or does not exist
        // yet. It is deleted before refilling so the list is rebuilt from the new fetch alone, and
        // 21600 is passed as the expiry argument.
        if (Objects.equals(monthTime, nowMonthTime) || !RedisHelper.isContainsKey(redisKey)) {
            RedisHelper.delete(redisKey);
            RedisHelper.addObjectToList(redisKey, listDayStatisticByPaas(monitorId, paasMonth, false), 6 * 60 * 60);
        }
        // The range bounds come from the request offsets. For example, start 0 and limit 10 read
        // positions 1 through 10.
        List<ObdMileOilWearDayDTO> result = RedisHelper.getListObj(redisKey, req.getStart() + 1L, req.getStart() + req.getLimit());
        return RedisUtil.queryPageList(result, req, redisKey);
    }

    /**
     * Calls the day-report endpoint with the monitor and the yyyyMM month, then decorates each
     * returned row in place. Dates become yyyy年MM月dd日 for export and yyyy-MM-dd for on-screen
     * lists. A missing name or orgName field becomes an empty string.
     */
    private List<ObdMileOilWearDayDTO> listDayStatisticByPaas(String monitorId, String paasMonth, boolean isExport) {
        Map<String, String> params = new HashMap<>(16);
        params.put("monitorId", monitorId);
        params.put("month", paasMonth);
        String passResult = HttpClientUtil.send(PaasCloudUrlEnum.OBD_MILE_OIL_WEAR_REPORT_DAY_URL, params);

        Map<String, String> monitorInfoMap = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "name", "orgName");
        List<ObdMileOilWearDayDTO> obdMileOilWearDayDTOS = PaasCloudUrlUtil.getResultListData(passResult, ObdMileOilWearDayDTO.class);
        obdMileOilWearDayDTOS.forEach(dayInfo -> {
            if (isExport) {
                dayInfo.setDate(DateUtil.formatDate(dayInfo.getDate(), "yyyyMMdd", "yyyy年MM月dd日"));
            } else {
                dayInfo.setDate(DateUtil.formatDate(dayInfo.getDate(), "yyyyMMdd", "yyyy-MM-dd"));
            }
            dayInfo.setMonitorName(monitorInfoMap.getOrDefault("name", ""));
            dayInfo.setOrgName(monitorInfoMap.getOrDefault("orgName", ""));
            // Each row gets a random key on every fetch, so keys differ between fetches of the
            // same data.
            dayInfo.setKey(UUID.randomUUID().toString());

        });
        return obdMileOilWearDayDTOS;
    }

    @Override
    public Page<ObdMileOilWearMonthDTO> listMonthEveryMonthStatistic(MonitorYearReq req) {
        String monitorId = req.getMonitorId();
        RedisKey redisKey = HistoryRedisKeyEnum.OBD_MILE_OIL_WEAR_MONTH.of(monitorId, req.getYear());
        // Compares against the server clock's year. The current year is always refetched, and past
        // years are fetched only when no cached list exists.
        if (Integer.parseInt(req.getYear()) == LocalDateTime.now().getYear() || !RedisHelper.isContainsKey(redisKey)) {
            RedisHelper.delete(redisKey);
            List<ObdMileOilWearMonthDTO> obdMileOilWearMonthDTOS = listMonthStatisticByPaas(req, false);
            RedisHelper.addObjectToList(redisKey, obdMileOilWearMonthDTOS, 6 * 60 * 60);
        }
        List<ObdMileOilWearMonthDTO> result = RedisHelper.getListObj(redisKey, req.getStart() + 1L, req.getStart() + req.getLimit());
        return RedisUtil.queryPageList(result, req, redisKey);

    }

    /**
     * This is the month-level counterpart of the day fetch. It sends the year unchanged and
     * rewrites yyyyMM months to yyyy年MM月 for export or yyyy-MM for lists.
     */
    private List<ObdMileOilWearMonthDTO> listMonthStatisticByPaas(MonitorYearReq req, boolean isExport) {
        Map<String, String> params = new HashMap<>(16);
        params.put("monitorId", req.getMonitorId());
        params.put("year", req.getYear());
        String passResult = HttpClientUtil.send(PaasCloudUrlEnum.OBD_MILE_OIL_WEAR_REPORT_MONTH_URL, params);

        Map<String, String> monitorInfoMap = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(req.getMonitorId()), "name", "orgName");
        List<ObdMileOilWearMonthDTO> obdMileOilWearMonthDTOS = PaasCloudUrlUtil.getResultListData(passResult, ObdMileOilWearMonthDTO.class);
        obdMileOilWearMonthDTOS.forEach(monthInfo -> {

            monthInfo.setMonitorName(monitorInfoMap.getOrDefault("name", ""));
            monthInfo.setOrgName(monitorInfoMap.getOrDefault("orgName", ""));
            if (isExport) {
                monthInfo.setMonth(DateUtil.formatDate(monthInfo.getMonth(), "yyyyMM", "yyyy年MM月"));
            } else {
                monthInfo.setMonth(DateUtil.formatDate(monthInfo.getMonth(), "yyyyMM", "yyyy-MM"));
            }
            monthInfo.setKey(UUID.randomUUID().toString());

        });
        return obdMileOilWearMonthDTOS;
    }

    @Override
    public OfflineExportInfo offLineExportMonthEveryDayStatistic(String monitorId, String month) {
        // Appends the current time to the file name so that repeated exports get distinct names.
        String fileName = "OBD里程油耗-日统计" + Date8Utils.getValToTime(LocalDateTime.now()) + ".xlsx";
        OfflineExportInfo instance = OfflineExportInfo.getInstance("OBD里程油耗报表", fileName);
        // The sorted TreeMap keeps the condition parameters in a fixed key order when they are
        // assembled into the job.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorId", monitorId);
        // Converts the month to yyyyMM here, matching the format the live query sends.
        param.put("month", DateUtil.formatDate(month, "yyyy-MM", "yyyyMM"));
        instance.assembleCondition(param, OffLineExportBusinessId.OBD_MILE_OIL_WEAR_REPORT_DAY, SystemHelper.getLocale());
        return instance;
    }

    @Override
    public OfflineExportInfo offLineExportYearEveryMonthStatistic(String monitorId, String year) {
        String fileName = "OBD里程油耗-月统计" + Date8Utils.getValToTime(LocalDateTime.now()) + ".xlsx";
        OfflineExportInfo instance = OfflineExportInfo.getInstance("OBD里程油耗报表", fileName);
        TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorId", monitorId);
        // Stores the year exactly as given, with no reformatting.
        param.put("year", year);
        instance.assembleCondition(param, OffLineExportBusinessId.OBD_MILE_OIL_WEAR_REPORT_MONTH, SystemHelper.getLocale());
        return instance;
    }

    @Override
    public boolean exportMonthEveryDayStatistic(MonitorMonthReq req, HttpServletResponse res) throws IOException {
        // Sets the response headers before the output stream is written, because headers cannot
        // change once the body is committed.
        ExportExcelUtil.setResponseHead(res, "OBD里程油耗-日统计");
        String paasMonth = DateUtil.formatDate(req.getMonth(), "yyyy-MM", "yyyyMM");
        // Fetches fresh rows with export date formats, bypassing the Redis cache, and returns the
        // exporter's result.
        return ExportExcelUtil.export(new ExportExcelParam(null
                , 1
                , listDayStatisticByPaas(req.getMonitorId(), paasMonth,true)
                , ObdMileOilWearDayDTO.class
                , null
                , res.getOutputStream()));
    }

    @Override
    public boolean exportYearEveryMonthStatistic(MonitorYearReq req, HttpServletResponse res) throws IOException {
        // Works the same way as the daily export but uses month rows for the requested year.
        ExportExcelUtil.setResponseHead(res, "OBD里程油耗-月统计");
        return ExportExcelUtil.export(new ExportExcelParam(null
                , 1
                , listMonthStatisticByPaas(req, true)
                , ObdMileOilWearMonthDTO.class
                , null
                , res.getOutputStream()));
    }
}
