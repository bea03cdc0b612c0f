/*
 * Serves fatigue-driving alarm reports per monitor and their detail rows as paged queries and
 * offline exports through XzFatigueReportService. Paged queries defer the service call in a lambda
 * given to ControllerTemplate.getPassPageBean. Exports compute the service's export result first
 * and pass it, with OfflineExportService, to ControllerTemplate.addExportOffline.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueDetailQuery;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueQuery;
import com.zw.xz.service.report.fatigue.XzFatigueReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 西藏车辆疲劳驾驶控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/xz/report/fatigue/alarm")
public class XzFatigueReportController {

    @Autowired
    private OfflineExportService exportService;

    @Autowired
    private XzFatigueReportService fatigueReportService;

    /**
     * Unlike the area reports, the query object is not passed to the template; it is only captured
     * by the lambda.
     */
    @RequestMapping(value = "/monitor", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzMonitorFatigueQuery query) {
        return ControllerTemplate.getPassPageBean(() -> fatigueReportService.listMonitorReport(query),
                "西藏-车辆疲劳驾驶报警报表查询出错");
    }

    @RequestMapping(value = "/monitor/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzMonitorFatigueQuery query) {
        // exportMonitorReport on the service runs before the template is entered, because it is a
        // plain argument, not a supplier.
        return ControllerTemplate.addExportOffline(exportService, fatigueReportService.exportMonitorReport(query),
                "西藏-车辆疲劳驾驶报警报表导出失败");
    }

    @RequestMapping(value = "/monitor/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorDetail(XzMonitorFatigueDetailQuery query) {
        return ControllerTemplate.getPassPageBean(() -> fatigueReportService.listMonitorDetail(query),
                "西藏-车辆疲劳驾驶明细查询出错");
    }

    @RequestMapping(value = "/monitor/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorDetail(XzMonitorFatigueDetailQuery query) {
        // The detail export follows the same eager evaluation, so the template only ever sees the
        // finished export result.
        return ControllerTemplate.addExportOffline(exportService, fatigueReportService.exportMonitorDetail(query),
                "西藏-车辆疲劳驾驶明细导出失败");
    }
}
