/*
 * Serves abnormal-travel statistics and their detail rows as paged queries and as offline exports,
 * delegating each to XzAbnormalTravelReportService. Queries go through
 * ControllerTemplate.getPassPageBean with a deferred lambda. Exports hand the service's result
 * directly to ControllerTemplate.addExportOffline together with the shared OfflineExportService.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelDetailQuery;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelReportQuery;
import com.zw.xz.service.report.abnormal.XzAbnormalTravelReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 异动统计报表控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/xz/report/abnormal/travel")
public class XzAbnormalTravelReportController {

    /**
     * Shared by both export handlers and passed into the template along with each export result.
     */
    @Autowired
    private OfflineExportService exportService;

    @Autowired
    private XzAbnormalTravelReportService abnormalTravelReportService;

    /**
     * getMonitorReport and exportMonitorReport are both overloaded; Spring routes by path, and
     * Java separates each pair only by its query type, so the paths and parameter types must
     * change together.
     */
    @RequestMapping(value = "/monitor/statistic", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzAbnormalTravelReportQuery query) {
        return ControllerTemplate.getPassPageBean(
                () -> abnormalTravelReportService.listAbnormalTravelReport(query), "西藏-凌晨2-5点异动统计报表查询出错");
    }

    @RequestMapping(value = "/monitor/statistic/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzAbnormalTravelReportQuery query) {
        // The service's export method runs eagerly, before addExportOffline is entered, because
        // its result is a plain argument, not a lambda; anything it throws surfaces before the
        // template gets control.
        return ControllerTemplate.addExportOffline(exportService,
                abnormalTravelReportService.exportAbnormalTravelReport(query), "西藏-凌晨2-5点异动统计报表导出失败");
    }

    /**
     * The detail query type is what distinguishes this overload from the statistic handler above.
     */
    @RequestMapping(value = "/monitor/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzAbnormalTravelDetailQuery query) {
        return ControllerTemplate.getPassPageBean(
                () -> abnormalTravelReportService.listAbnormalTravelDetail(query), "西藏-凌晨2-5点异动统计明细查询出错");
    }

    @RequestMapping(value = "/monitor/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzAbnormalTravelDetailQuery query) {
        return ControllerTemplate.addExportOffline(exportService,
                abnormalTravelReportService.exportAbnormalTravelDetail(query), "西藏-凌晨2-5点异动统计明细导出失败");
    }
}
