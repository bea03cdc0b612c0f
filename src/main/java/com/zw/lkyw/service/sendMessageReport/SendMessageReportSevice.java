/*
 * Declares the sent-instruction report: list and export take the same time range and keyword, and
 * the detail fetch and export share one query object.
 */
package com.zw.lkyw.service.sendMessageReport;

import com.zw.common.domain.JsonResultBean;
import com.zw.lkyw.domain.sendMessageReport.DetailQuery;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Both export methods write to the servlet response instead of returning a result; only
 * exportDetail declares IOException.
 */
public interface SendMessageReportSevice {
    /**
     * 获取下发指令列表信息
     */
    JsonResultBean getList(String startTime, String endTime, String keyword);

    /**
     * 下发指令列表信息导出
     */
    void export(String startTime, String endTime, String keyword, HttpServletResponse response);


    /**
     * 获取详情数据
     */
    JsonResultBean getDetail(DetailQuery detailQuery, HttpServletResponse response);

    /**
     * 导出详情数据
     */
    void exportDetail(DetailQuery detailQuery, HttpServletResponse response) throws IOException;

}
