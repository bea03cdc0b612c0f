/*
 * Serves organisation online-rate statistics and offline-vehicle details as paged queries and
 * exports through XzOnlineRateReportService. Paged queries pass a deferred lambda and the query to
 * ControllerTemplate.getPageGridBean. The statistic export hands an eagerly computed result to
 * addExportOffline. The detail export instead gives addLocalOfflineExport two suppliers, one
 * building the export record and one producing the data, so neither runs until the template calls
 * it.
 */
package com.zw.xz.controller;

import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.DateUtil;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOfflineDetailQuery;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOnlineRateQuery;
import com.zw.xz.service.report.online.XzOnlineRateReportService;

import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 车辆上线率统计控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/swagger/xz/report/online/rate")
public class XzOnlineRateReportController {

    @Autowired
    private XzOnlineRateReportService onlineRateReportService;

    @Autowired
    private OfflineExportService exportService;

    /**
     * Handlers in this class are declared private, unlike the public handlers in the other
     * controllers.
     */
    @RequestMapping(value = "/org/statistic", method = RequestMethod.POST)
    @ResponseBody
    private PageGridBean listOrgOnlineRate(XzOrgMonitorOnlineRateQuery queryParam) {
        return ControllerTemplate.getPageGridBean(
                () -> onlineRateReportService.listOrgOnlineRateStatistic(queryParam),
                queryParam, "西藏-车辆上线率统计报表查询出错");
    }

    @RequestMapping(value = "/org/statistic/export", method = RequestMethod.POST)
    @ResponseBody
    private JsonResultBean exportOrgOnlineRate(XzOrgMonitorOnlineRateQuery queryParam) {
        // The statistic export result is computed before addExportOffline is entered, since it is
        // a plain argument, not a supplier.
        return ControllerTemplate.addExportOffline(exportService,
                onlineRateReportService.exportOrgOnlineRateStatistic(queryParam), "西藏-车辆上线率统计报表导出失败");
    }

    @RequestMapping(value = "/monitor/offline/detail", method = RequestMethod.POST)
    @ResponseBody
    private PageGridBean listMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery queryParam) {
        return ControllerTemplate.getPageGridBean(
                () -> onlineRateReportService.listMonitorOfflineDetail(queryParam), queryParam,
                "西藏-离线车辆明细查询出错");
    }

    @RequestMapping(value = "/monitor/offline/detail/export", method = RequestMethod.POST)
    @ResponseBody
    private JsonResultBean exportMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery queryParam) {
        // The first supplier describes the export and the second performs it; because both are
        // lambdas, the order and conditions under which they run are left to the template.
        return ControllerTemplate.addLocalOfflineExport(exportService, () -> {
            // The task title and the xlsx file name built from the base name are fixed strings,
            // independent of the query.
            OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("车辆上线率统计",
                    OfflineExportInfo.getXlsxFileName("离线车辆明细"));
            // A TreeMap keeps keys sorted, so the condition always lists endDate, orgId, startDate
            // in that order whatever order the puts happen in.
            TreeMap<String, String> exportParam = new TreeMap<>();
            // Organisation ids are joined with commas, e.g. ids a and b become "a,b"; String.join
            // throws NullPointerException if getOrgId() returns null.
            exportParam.put("orgId", String.join(",", queryParam.getOrgId()));
            // Each date is written as eight digits, year then month then day; a null start or end
            // date would throw NullPointerException here.
            exportParam.put("startDate", queryParam.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
            exportParam.put("endDate", queryParam.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
            // The condition is tagged with OffLineExportBusinessId.LOCAL_EXPORT before the
            // finished record is returned to the template.
            exportInfo.assembleCondition(exportParam, OffLineExportBusinessId.LOCAL_EXPORT);
            return exportInfo;
        }, () -> onlineRateReportService.exportMonitorOfflineDetail(queryParam), "西藏-离线车辆明细导出失败");
    }

}
