/*
 * Returns paged monthly area reports, one endpoint for the whole region and one for a single area,
 * each by passing a deferred XzAreaReportService call and the query object to
 * ControllerTemplate.getPageGridBean.
 */
package com.zw.xz.controller;

import com.zw.common.domain.PageGridBean;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.area.query.XzAllAreaReportQuery;
import com.zw.xz.dto.report.area.query.XzAreaReportQuery;
import com.zw.xz.service.report.area.XzAreaReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:
 * 地区月报表控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/xz/report/area/month")
public class XzAreaReportController {

    @Autowired
    private XzAreaReportService xzAreaReportService;

    @RequestMapping(value = "/all", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean listAllAreaReport(XzAllAreaReportQuery query) {
        return ControllerTemplate.getPageGridBean(() -> xzAreaReportService.listAllAreaReport(query),
                query, "西藏-全区月报表查询出错");
    }

    /**
     * Mapped to the empty path, so a POST to /xz/report/area/month itself reaches this handler,
     * while /all reaches the whole-region report.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean listAreaReport(XzAreaReportQuery query) {
        return ControllerTemplate.getPageGridBean(() -> xzAreaReportService.listAreaReport(query),
                query, "西藏-地区月报表查询出错");
    }
}
