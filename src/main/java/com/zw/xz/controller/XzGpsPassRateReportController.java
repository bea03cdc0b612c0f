/*
 * Serves data pass-rate reports at three levels, organisation statistics, per-monitor statistics
 * and per-monitor failed-data details, each as a paged query and an offline export through
 * XzGpsPassRateReportService. Paged queries defer the service call in a lambda handed to
 * ControllerTemplate.getPassPageBean. Exports call the service's export method immediately and
 * give its result, with OfflineExportService, to ControllerTemplate.addExportOffline.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsFailedDetailQuery;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsPassRateQuery;
import com.zw.xz.dto.report.paasrate.query.XzOrgGpsPassRateQuery;
import com.zw.xz.service.report.paasrate.XzGpsPassRateReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 西藏数据合格率控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/xz/report/gpsPaasRate")
public class XzGpsPassRateReportController {

    /**
     * One OfflineExportService instance is shared by all three export handlers.
     */
    @Autowired
    private OfflineExportService exportService;

    @Autowired
    private XzGpsPassRateReportService passRateReportService;

    /**
     * The query object is only captured by the lambda and is not passed to the template itself.
     */
    @RequestMapping(value = "/org/statistic", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getOrgStatisticReport(XzOrgGpsPassRateQuery query) {
        return ControllerTemplate.getPassPageBean(() -> passRateReportService.listOrgStatisticReport(query),
                "西藏-企业数据合格率报表查询出错");
    }

    @RequestMapping(value = "/org/statistic/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportOrgStatisticReport(XzOrgGpsPassRateQuery query) {
        // exportOrgStatisticReport runs as argument evaluation, before addExportOffline starts, so
        // an exception it throws surfaces before the template gets control.
        return ControllerTemplate.addExportOffline(exportService,
                passRateReportService.exportOrgStatisticReport(query), "西藏-企业数据合格率报表导出失败");
    }

    /**
     * Each level uses its own query type, so the organisation, monitor and failed-detail handlers
     * never share a parameter class.
     */
    @RequestMapping(value = "/monitor/statistic", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorStatisticReport(XzMonitorGpsPassRateQuery query) {
        return ControllerTemplate.getPassPageBean(() -> passRateReportService.listMonitorStatisticReport(query),
                "西藏-车辆数据合格率报表查询出错");
    }

    @RequestMapping(value = "/monitor/statistic/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorStatisticReport(XzMonitorGpsPassRateQuery query) {
        // Like the organisation export, this service call happens eagerly and only its result
        // reaches the template.
        return ControllerTemplate.addExportOffline(exportService,
                passRateReportService.exportMonitorStatisticReport(query), "西藏-车辆数据合格率报表导出失败");
    }

    /**
     * Reports the failed-data rows behind the monitor statistics, reached through the
     * /monitor/failed/detail path.
     */
    @RequestMapping(value = "/monitor/failed/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getGpsFailedDetailReport(XzMonitorGpsFailedDetailQuery query) {
        return ControllerTemplate.getPassPageBean(() -> passRateReportService.listMonitorFailedDetail(query),
                "西藏-车辆不合格数据明细查询出错");
    }

    @RequestMapping(value = "/monitor/failed/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportGpsFailedDetailReport(XzMonitorGpsFailedDetailQuery query) {
        // The failed-detail export is evaluated before the template call, the same as the other
        // two exports here.
        return ControllerTemplate.addExportOffline(exportService,
                passRateReportService.exportMonitorFailedDetail(query), "西藏-车辆不合格数据明细导出失败");
    }
}
