/*
 * Serves the terminal failure report page and its JSON endpoints. A GET returns the page view, and
 * the POST endpoints check the bound request parameters before handing the detail lookup, list
 * query or export to the service. Binding errors come back as a failed JsonResultBean carrying the
 * wrapped messages. The query and export endpoints also need start and end dates in yyyyMMdd form
 * before they call the service.
 */
package com.zw.cb.controller;

import com.zw.cb.service.TerminalFailureService;
import com.zw.cb.vo.TerminalFailureDetailVO;
import com.zw.cb.vo.TerminalFailureVO;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.util.DateUtil;
import com.zw.platform.util.common.SpringBindingResultWrapper;

import io.swagger.annotations.Api;

import java.time.DateTimeException;

import javax.validation.Valid;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 终端失效报表
 */
@RestController
@RequestMapping("/cb/terminalFailure")
@Api(tags = "终端失效报表")
public class TerminalFailureController {
    private static final Logger log = LogManager.getLogger(TerminalFailureController.class);
    /**
     * View name returned by list(); the page then calls the POST endpoints below.
     */
    private static final String LIST_PAGE = "modules/cbReportManagement/terminalFailureStatistics";

    @Autowired
    private TerminalFailureService terminalFailureService;

    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView list() {
        return new ModelAndView(LIST_PAGE);
    }

    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    public JsonResultBean detail(@Valid TerminalFailureDetailVO vo, BindingResult bindingResult) {
        // Validation errors return at once, so the service only sees parameters that passed
        // binding.
        if (bindingResult.hasErrors()) {
            return new JsonResultBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        // Any service exception is logged and turned into a failed result, so the client still
        // gets JSON.
        try {
            return terminalFailureService.detail(vo);
        } catch (Exception e) {
            log.error("查询终端失效报表详情失败", e);
            return new JsonResultBean(false, "查询终端失效报表详情失败");
        }
    }

    @RequestMapping(value = "/queryList", method = RequestMethod.POST)
    public JsonResultBean queryList(@Valid TerminalFailureVO terminalFailureVO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new JsonResultBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        try {
            // The end date is checked first, then the start date; if either parse gives an empty
            // Optional, the request falls through to the failure result below.
            if (DateUtil.YMD_SHORT.ofDate(terminalFailureVO.getEndDate()).isPresent()
                    && DateUtil.YMD_SHORT.ofDate(terminalFailureVO.getStartDate()).isPresent()) {
                return terminalFailureService.queryList(terminalFailureVO);
            }
        } catch (DateTimeException e) {
            return new JsonResultBean(false, "时间格式只能是yyyyMMdd");
        } catch (Exception e) {
            log.error("查询终端失效报表失败", e);
        }
        // Reached when a date gave an empty result or another exception was logged.
        return new JsonResultBean(false, "查询终端失效报表失败");

    }

    @RequestMapping(value = "/export", method = RequestMethod.POST)
    public JsonResultBean export(@Valid TerminalFailureVO terminalFailureVO, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new JsonResultBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        try {
            // Same yyyyMMdd check as queryList, done before any export work starts.
            if (DateUtil.YMD_SHORT.ofDate(terminalFailureVO.getEndDate()).isPresent()
                    && DateUtil.YMD_SHORT.ofDate(terminalFailureVO.getStartDate()).isPresent()) {
                return terminalFailureService.export(terminalFailureVO);
            }
        } catch (DateTimeException e) {
            return new JsonResultBean(false, "时间格式只能是yyyyMMdd");
        } catch (Exception e) {
            log.error("导出终端失效统计失败", e);
        }
        return new JsonResultBean(false, "导出终端失效统计失败");
    }

}
