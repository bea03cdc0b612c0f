/*
 * Defines the driver work report, with a statistic view and a detail view; each view can be listed
 * as a PageGridBean page or exported to an HTTP response.
 */
package com.zw.forklift.service;

import com.zw.common.domain.PageGridBean;
import com.zw.forklift.dto.req.ForkliftDriverWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftDriverWorkStatisticReq;

import javax.servlet.http.HttpServletResponse;

/**
 * @Description : 叉车驾驶员工作报表
 */
public interface ForkliftDriverWorkReportService {

    public PageGridBean listDriverWorkStatistic(ForkliftDriverWorkStatisticReq req) throws Exception;

    /**
     * Takes the same request type as the listing, so one query serves both screen and export.
     */
    public void exportDriverWorkStatistic(ForkliftDriverWorkStatisticReq req, HttpServletResponse response) throws Exception;

    public PageGridBean listDriverWorkDetail(ForkliftDriverWorkDetailReq req) throws Exception;

    public void exportDriverWorkDetail(ForkliftDriverWorkDetailReq req, HttpServletResponse response) throws Exception;

}
