/*
 * Web endpoints under /forklift/vehicle/work for vehicle work statistics and their detail rows.
 * Two paged lists run through ControllerTemplate.getPageResult and two exports through
 * ControllerTemplate.export. Each forwards its request object to ForkliftVehicleWorkReportService
 * and adds no logic of its own.
 */
package com.zw.forklift.controller.web;

import com.zw.common.domain.PageGridBean;
import com.zw.forklift.dto.req.ForkliftVehWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftVehWorkStatisticReq;
import com.zw.forklift.service.ForkliftVehicleWorkReportService;
import com.zw.talkback.common.ControllerTemplate;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description: 车辆作业统计</p>
 */
@RequestMapping("/forklift/vehicle/work")
@RestController
public class ForkliftVehicleWorkReportController {

    @Autowired
    private ForkliftVehicleWorkReportService vehicleWorkReportService;


    @ResponseBody
    @RequestMapping(value = "/statistic", method = RequestMethod.GET)
    public PageGridBean listVehWorkStatistic(ForkliftVehWorkStatisticReq statisticReq) {
        // Only the service sees statisticReq; getPageResult receives just the supplier and the
        // failure message.
        return ControllerTemplate.getPageResult(() -> vehicleWorkReportService.listVehWorkStatistic(statisticReq),
                "获取车辆作业统计数据异常");
    }

    @RequestMapping(value = "/statistic/export", method = RequestMethod.GET)
    public void exportVehWorkStatistic(ForkliftVehWorkStatisticReq statisticReq,
                                          HttpServletResponse response) {
        // The handler writes nothing itself; the response is passed to the service and to the
        // template along with the export title.
        ControllerTemplate.export(() -> vehicleWorkReportService.exportVehWorkStatistic(statisticReq, response),
                "车辆作业统计", response, "导出车辆作业统计数据异常");
    }

    @ResponseBody
    @RequestMapping(value = "/detail", method = RequestMethod.GET)
    public PageGridBean listVehWorkDetail(ForkliftVehWorkDetailReq detailReq) {
        // Detail rows are paged the same way as the statistic list, driven by a
        // ForkliftVehWorkDetailReq.
        return ControllerTemplate.getPageResult(() -> vehicleWorkReportService.listVehWorkDetail(detailReq),
                "获取车辆作业明细数据异常");
    }

    @RequestMapping(value = "/detail/export", method = RequestMethod.GET)
    public void exportVehWorkDetail(ForkliftVehWorkDetailReq detailReq, HttpServletResponse response) {
        // Passes its own detail title rather than the statistic one used by the export above.
        ControllerTemplate.export(() -> vehicleWorkReportService.exportVehWorkDetail(detailReq, response),
                "车辆作业明细", response, "导出车辆作业明细数据异常");
    }


}
