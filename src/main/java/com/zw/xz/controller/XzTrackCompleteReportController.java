/*
 * Serves track-completeness reports at three levels: by organisation, by vehicle, and a detail
 * list of track discontinuities for a vehicle. Each level has a paged query and an offline export.
 * The query handlers hand a lambda over the service call to ControllerTemplate.getPassPageBean and
 * return a PageGridBean. The export handlers first call the matching export method of the track
 * service, then give its result with the shared OfflineExportService to
 * ControllerTemplate.addExportOffline. Each level has its own query type, used by both its query
 * route and its export route.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteDetailQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteMonitorQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteOrgQuery;
import com.zw.xz.service.report.trackcomplete.XzTrackCompleteReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 西藏轨迹完整率报表
 *
 */
@RestController
@RequestMapping("/xz/report/trackCompleteRate")
public class XzTrackCompleteReportController {

    @Autowired
    private XzTrackCompleteReportService trackCompleteService;

    /**
     * Shared by all three export handlers; the query handlers never touch it.
     */
    @Autowired
    private OfflineExportService exportService;

    /** 查询企业轨迹完整率报表列表
     *
     * @param  orgQuery 查询参数对象
     * @return 查询结果
     */
    @RequestMapping(value = "/org", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getOrgReport(XzTrackCompleteOrgQuery orgQuery) {
        // Spring binds orgQuery from request parameters rather than a JSON body, since the
        // parameter carries no @RequestBody.
        return ControllerTemplate.getPassPageBean(() -> trackCompleteService.listOrgReport(orgQuery), "西藏-企业轨迹完整率报表查询出错");
    }

    /**
     * 导出企业轨迹完整率报表
     *
     * @param  orgQuery 导出参数对象
     * @return 导出结果
     */
    @RequestMapping(value = "/org/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportOrgReport(XzTrackCompleteOrgQuery orgQuery){
        // trackCompleteService.exportOrgReport runs as soon as this line executes, before the
        // template is entered, so its failures do not pass through the given error message.
        return ControllerTemplate.addExportOffline(exportService, trackCompleteService.exportOrgReport(orgQuery), "西藏-企业轨迹完整率报表导出失败");
    }

    /**
     * 查询车辆轨迹完整率报表
     *
     * @param  query 查询参数对象
     * @return 查询结果
     */
    @RequestMapping(value = "/monitor", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorReport(XzTrackCompleteMonitorQuery query) {
        return ControllerTemplate.getPassPageBean(() -> trackCompleteService.listMonitorReport(query), "西藏-车辆轨迹完整率报表查询出错");
    }

    /**
     * 导出车辆轨迹完整率报表
     *
     * @param  query 导出参数对象
     * @return 导出结果
     */
    @RequestMapping(value = "/monitor/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorReport(XzTrackCompleteMonitorQuery query){
        return ControllerTemplate.addExportOffline(exportService, trackCompleteService.exportMonitorReport(query), "西藏-车辆轨迹完整率报表导出失败");
    }

    /**
     * 查询车辆轨迹不连续明细
     *
     * @param  query 查询参数对象
     * @return 查询结果
     */
    @RequestMapping(value = "/monitor/detail", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean getMonitorDetail(XzTrackCompleteDetailQuery query){
        // The detail route shares the /monitor prefix with the vehicle report but takes its own
        // XzTrackCompleteDetailQuery.
        return ControllerTemplate.getPassPageBean(() -> trackCompleteService.listMonitorDetail(query), "西藏-车辆轨迹不连续明细查询出错");
    }

    /**
     * 导出车辆轨迹不连续明细
     *
     * @param  query 导出参数对象
     * @return 导出结果
     */
    @RequestMapping(value = "/monitor/detail/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportMonitorDetail(XzTrackCompleteDetailQuery query){
        return ControllerTemplate.addExportOffline(exportService, trackCompleteService.exportMonitorDetail(query), "西藏-车辆轨迹不连续明细导出失败");
    }
}
