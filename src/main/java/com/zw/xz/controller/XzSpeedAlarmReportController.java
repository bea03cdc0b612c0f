/*
 * Serves vehicle over-speed alarm reports, a per-vehicle summary list and a detail list, each with
 * a paged query endpoint and an export endpoint. Query endpoints pass a deferred service call to
 * ControllerTemplate.getPassPageBean and return a page. Export endpoints ask the speed service to
 * build an export result and hand it, with the shared OfflineExportService, to
 * ControllerTemplate.addExportOffline, which returns a JsonResultBean instead of a page. The query
 * and the export of the same report take the same query type, so one set of request parameters
 * fits both.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedDetailQuery;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedQuery;
import com.zw.xz.service.report.speed.XzSpeedAlarmReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 车辆超速报警报表
 *
 */
@RestController
@RequestMapping("/xz/report/overSpeed/alarm")
public class XzSpeedAlarmReportController {

    @Autowired
    private XzSpeedAlarmReportService speedAlarmService;

    /**
     * Only the two export handlers use this service.
     */
    @Autowired
    private OfflineExportService exportService;

    /**
     * 车辆超速报警列表查询
     *
     * @param monitorSpeedQuery 查询参数对象
     * @return 查询结果
     */
    @RequestMapping(value = "/monitor", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorSpeedReport(XzMonitorSpeedQuery monitorSpeedQuery) {
        return ControllerTemplate.getPassPageBean(() -> speedAlarmService.listMonitorReport(monitorSpeedQuery), "西藏-车辆超速报警报表查询出错");
    }

    /**
     * 车辆超速报警列表导出
     *
     * @param monitorSpeedQuery 查询参数对象
     * @return 导出结果
     */
    @RequestMapping(value = "/monitor/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorSpeedReport(XzMonitorSpeedQuery monitorSpeedQuery){
        // Unlike the query handlers, exportMonitorReport is evaluated as an argument before
        // addExportOffline is entered, so anything it throws happens outside the template and its
        // error message.
        return ControllerTemplate.addExportOffline(exportService, speedAlarmService.exportMonitorReport(monitorSpeedQuery), "西藏-车辆超速报警报表导出失败");
    }

    /**
     * 车辆超速报警报表明细查询
     *
     * @param query 查询对象
     * @return 查询结果
     */
    @RequestMapping(value = "/monitor/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorSpeedDetail(XzMonitorSpeedDetailQuery query){
        return ControllerTemplate.getPassPageBean(() -> speedAlarmService.listMonitorDetail(query), "西藏-车辆超速报警明细查询出错");
    }

    /**
     * 车辆超速报警明细表导出
     *
     * @param query 导出对象
     * @return 导出结果
     */
    @RequestMapping(value = "/monitor/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorSpeedDetail(XzMonitorSpeedDetailQuery query){
        // Same ordering as the summary export: the detail export result is built first, then
        // handed to the template.
        return ControllerTemplate.addExportOffline(exportService, speedAlarmService.exportMonitorDetail(query), "西藏-车辆超速报警明细导出失败");
    }

}
