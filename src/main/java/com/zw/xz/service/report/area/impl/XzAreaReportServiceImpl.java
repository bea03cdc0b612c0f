/*
 * Fetches monthly area reports from the PaaS cloud over HTTP and wraps the whole returned list in
 * a pagehelper Page that claims a single page. Both methods send the same month as start and end,
 * and only the second adds an optional areas filter.
 */
package com.zw.xz.service.report.area.impl;

import com.github.pagehelper.Page;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.area.XzAreaReportDTO;
import com.zw.xz.dto.report.area.query.XzAllAreaReportQuery;
import com.zw.xz.dto.report.area.query.XzAreaReportQuery;
import com.zw.xz.service.report.area.XzAreaReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class XzAreaReportServiceImpl implements XzAreaReportService {
    @Override
    public Page<XzAreaReportDTO> listAllAreaReport(XzAllAreaReportQuery query) {
        Map<String,String> queryParam = new HashMap<>(16);
        // The query's month is converted from yyyy-MM to yyyyMM and sent as both start and end, so
        // the request covers exactly that one month.
        queryParam.put("startMonth", DateUtil.formatDate(query.getMonth(), "yyyy-MM", "yyyyMM"));
        queryParam.put("endMonth", DateUtil.formatDate(query.getMonth(), "yyyy-MM", "yyyyMM"));
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.AREA_MONTH_REPORT_ALL_URL, queryParam);
        List<XzAreaReportDTO> allAreaMonthReport = PaasCloudUrlUtil.getResultListData(queryResult, XzAreaReportDTO.class);
        // the whole result is returned as a single page
        Page<XzAreaReportDTO> resultPage =  new Page<>();
        resultPage.addAll(allAreaMonthReport);
        resultPage.setTotal(allAreaMonthReport.size());
        resultPage.setPages(1);
        resultPage.setPageNum(1);
        // The page size is copied from the query's limit but does not trim the rows, so the page
        // can hold more rows than its stated size.
        resultPage.setPageSize(query.getLimit().intValue());
        return resultPage;
    }

    @Override
    public Page<XzAreaReportDTO> listAreaReport(XzAreaReportQuery query) {
        Map<String,String> queryParam = new HashMap<>(16);
        queryParam.put("startMonth", DateUtil.formatDate(query.getMonth(), "yyyy-MM", "yyyyMM"));
        queryParam.put("endMonth", DateUtil.formatDate(query.getMonth(), "yyyy-MM", "yyyyMM"));
        // Areas are sent comma-joined only when present; a null or empty list leaves the parameter
        // out, which is the only difference in the request from listAllAreaReport.
        if (CollectionUtils.isNotEmpty(query.getAreas()))
            queryParam.put("areas", String.join(",", query.getAreas()));
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.AREA_MONTH_REPORT_URL, queryParam);
        List<XzAreaReportDTO> areaMonthReport = PaasCloudUrlUtil.getResultListData(queryResult, XzAreaReportDTO.class);
        Page<XzAreaReportDTO> resultPage =  new Page<>();
        resultPage.addAll(areaMonthReport);
        resultPage.setTotal(areaMonthReport.size());
        resultPage.setPages(1);
        resultPage.setPageNum(1);
        resultPage.setPageSize(query.getLimit().intValue());
        return resultPage;
    }
}
