/*
 * Defines the vehicle work report, mirroring the driver report: statistic and detail views, each
 * listed as a PageGridBean page or exported to an HTTP response.
 */
package com.zw.forklift.service;

import com.zw.common.domain.PageGridBean;
import com.zw.forklift.dto.req.ForkliftVehWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftVehWorkStatisticReq;

import javax.servlet.http.HttpServletResponse;

/**
 * @Description : 叉车车辆工作统计
 */
public interface ForkliftVehicleWorkReportService {

    public PageGridBean listVehWorkStatistic(ForkliftVehWorkStatisticReq req) throws Exception;

    /**
     * All four methods declare Exception, which callers must handle.
     */
    public void exportVehWorkStatistic(ForkliftVehWorkStatisticReq req, HttpServletResponse response) throws Exception;

    public PageGridBean listVehWorkDetail(ForkliftVehWorkDetailReq req) throws Exception;

    public void exportVehWorkDetail(ForkliftVehWorkDetailReq req, HttpServletResponse response) throws Exception;

}
