/*
 * Backs the AEBS detail report. A GET returns the page path for users with the report_adas_aebs
 * authority, and two POSTs take a validated AebsListQuery to list or export data through
 * AebsDetailReportService. Listing wraps service results in a JsonResultBean and turns any
 * exception into a logged failure with the localized system error message. Export returns whatever
 * result bean the service builds, with no exception handling here.
 */
package com.zw.adas.controller.report;

import com.zw.adas.domain.report.query.AebsListQuery;
import com.zw.adas.service.report.AebsDetailReportService;
import com.zw.common.annotation.Auth;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.LocalMsgUtil;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * Description:<br />
 * 主动安全报表-AEBS明细报表
 * </p>
 */
@Controller
@RequestMapping("/adas/aebs")
public class AebsDetailReportController {

    private static final Logger logger = LoggerFactory.getLogger(AebsDetailReportController.class);

    private static final String LIST_PAGE = "/modules/reportManagement/aebsDetailedRecord";

    @Autowired
    private AebsDetailReportService aebsDetailReportService;

    /**
     * 获取列表页面
     *
     * @return 页面路径
     */
    @ApiIgnore
    @Auth
    @PreAuthorize("hasAuthority('report_adas_aebs')")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public String getPage() {
        // Returning a String from a @Controller method makes Spring treat it as a view name.
        return LIST_PAGE;
    }

    /**
     * 列表查询
     *
     * @param aebsListQuery AebsListQuery
     * @return JsonResultBean
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean listAebsDetail(@Valid AebsListQuery aebsListQuery) {
        try {
            // No BindingResult is declared, so a query that fails @Valid binding is rejected by
            // Spring before this method runs.
            return new JsonResultBean(aebsDetailReportService.listAebsDetail(aebsListQuery));
        } catch (Exception e) {
            logger.error("获取主动安全报表-AEBS明细报表列表数据异常", e);
            // The error text is looked up by message key on each failure rather than injected
            // once.
            return new JsonResultBean(false, LocalMsgUtil.getMessage("sys.error.msg"));
        }
    }

    /**
     * 将列表数据导出为Excel文件
     *
     * @param aebsListQuery AebsListQuery
     * @return JsonResultBean
     */
    @RequestMapping(value = "/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean export(@Valid AebsListQuery aebsListQuery) {
        // Exceptions thrown by the service are not caught here and propagate to Spring's exception
        // handling.
        return aebsDetailReportService.exportAebsDetail(aebsListQuery);
    }

}
