/*
 * Web endpoints under /forklift/driver/work that page and export driver work statistics and their
 * detail rows. Each delegates one call to ForkliftDriverWorkReportService through
 * ControllerTemplate. The list handlers use getPageResult, which gets only the service call and a
 * message, not the request object as getPageGridBean does in the driver controller. The export
 * handlers return void and send their output through the HttpServletResponse.
 */
package com.zw.forklift.controller.web;

import com.zw.common.domain.PageGridBean;
import com.zw.forklift.dto.req.ForkliftDriverWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftDriverWorkStatisticReq;
import com.zw.forklift.service.ForkliftDriverWorkReportService;
import com.zw.talkback.common.ControllerTemplate;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description: 叉车司机作业信息统计 controller</p>
 */
@RequestMapping("/forklift/driver/work")
@RestController
public class ForkliftDriverWorkReportController {

    @Autowired
    private ForkliftDriverWorkReportService driverWorkReportService;

    @ResponseBody
    @RequestMapping(value = "/statistic", method = RequestMethod.GET)
    public PageGridBean listDriverWorkStatistic(ForkliftDriverWorkStatisticReq statisticReq) {
        // The request object reaches only the service; the template gets the result supplier and
        // the failure message.
        return ControllerTemplate.getPageResult(() -> driverWorkReportService.listDriverWorkStatistic(statisticReq),
                "获取驾驶员工作统计数据异常");
    }

    @RequestMapping(value = "/statistic/export", method = RequestMethod.GET)
    public void exportDriverWorkStatistic(ForkliftDriverWorkStatisticReq statisticReq,
                                          HttpServletResponse response) {
        // The response goes to both the service and the template, together with the export title.
        ControllerTemplate.export(() -> driverWorkReportService.exportDriverWorkStatistic(statisticReq, response),
                "驾驶员工作统计", response, "导出驾驶员工作统计数据异常");
    }

    @ResponseBody
    @RequestMapping(value = "/detail", method = RequestMethod.GET)
    public PageGridBean listDriverWorkDetail(ForkliftDriverWorkDetailReq detailReq) {
        return ControllerTemplate.getPageResult(() -> driverWorkReportService.listDriverWorkDetail(detailReq),
                "获取驾驶员工作统计明细异常");
    }

    @RequestMapping(value = "/detail/export", method = RequestMethod.GET)
    public void exportDriverWorkDetail(ForkliftDriverWorkDetailReq detailReq, HttpServletResponse response) {
        // Passes the same export title as the statistic export; only the service method and the
        // failure message differ.
        ControllerTemplate.export(() -> driverWorkReportService.exportDriverWorkDetail(detailReq, response),
                "驾驶员工作统计", response, "导出驾驶员工作统计明细数据异常");
    }
}
