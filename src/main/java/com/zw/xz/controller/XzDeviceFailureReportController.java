/*
 * Serves device-failure statistics per monitor and their detail rows, each as a paged query and as
 * an offline export, by delegating to XzDeviceFailureReportService. Queries pass a deferred lambda
 * to ControllerTemplate.getPassPageBean. Exports evaluate the service's export result first and
 * hand it, with OfflineExportService, to ControllerTemplate.addExportOffline.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureDetailQuery;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureQuery;
import com.zw.xz.service.report.devicefailure.XzDeviceFailureReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 终端故障统计报表控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/xz/report/device/failure")
public class XzDeviceFailureReportController {

    @Autowired
    private XzDeviceFailureReportService deviceFailureReportService;

    @Autowired
    private OfflineExportService exportService;

    /**
     * getMonitorReport and exportMonitorReport are each overloaded on the statistic and detail
     * query types, and Spring tells them apart by their paths.
     */
    @RequestMapping(value = "/monitor/statistic", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzDeviceFailureQuery query) {
        return ControllerTemplate.getPassPageBean(
                () -> deviceFailureReportService.listMonitorStatistic(query), "西藏-终端故障统计报表查询出错");
    }

    @RequestMapping(value = "/monitor/statistic/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzDeviceFailureQuery query) {
        // exportMonitorStatistic runs before addExportOffline is called, since it is an ordinary
        // argument; a failure inside it is thrown before the template gets control.
        return ControllerTemplate.addExportOffline(exportService,
                deviceFailureReportService.exportMonitorStatistic(query), "西藏-终端故障统计报表导出失败");
    }

    /**
     * Same handler name as the statistic query, selected here by the detail query type and the
     * /monitor/detail path.
     */
    @RequestMapping(value = "/monitor/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzDeviceFailureDetailQuery query) {
        return ControllerTemplate.getPassPageBean(
                () -> deviceFailureReportService.listMonitorDetail(query), "西藏-终端故障统计明细查询出错");
    }

    @RequestMapping(value = "/monitor/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzDeviceFailureDetailQuery query) {
        // As with the statistic export, the detail export is computed eagerly and only its result
        // reaches the template.
        return ControllerTemplate.addExportOffline(exportService,
                deviceFailureReportService.exportMonitorDetail(query), "西藏-终端故障统计明细导出失败");
    }
}
