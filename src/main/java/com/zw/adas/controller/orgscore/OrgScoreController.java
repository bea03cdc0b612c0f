/*
 * Exposes enterprise score data as a JSON detail result and as an Excel download, both delegating
 * to AdasOrgScoreService with a group id and a time value. The detail call returns the configured
 * system error message when the group id is empty or the service throws. The export call writes
 * the file straight into the servlet response and signals failure only through the HTTP status.
 */
package com.zw.adas.controller.orgscore;

import com.zw.adas.service.orgscore.AdasOrgScoreService;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.util.excel.ExportExcelUtil;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 企业评分
 */
@Controller
@RequestMapping("/adas/v/org/score")
public class OrgScoreController {
    private Logger log = LogManager.getLogger(OrgScoreController.class);

    @Autowired
    private AdasOrgScoreService orgScoreService;

    /**
     * Injected from the sys.error.msg property, this is the message of every failed detail
     * response.
     */
    @Value("${sys.error.msg}")
    private String sysErrorMsg;


    /**
     * 企业评分详情
     *
     * @return JsonResultBean
     */
    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean detail(String groupId, long time) {
        try {
            // A null or empty groupId skips the lookup and falls through to the same failure
            // result as an exception.
            if (StringUtils.isNotEmpty(groupId)) {
                return new JsonResultBean(orgScoreService.getGroupDriverGeneralScoreInfo(groupId, time));
            }
        } catch (Exception e) {
            log.error("查询企业评分列表异常", e);
        }
        return new JsonResultBean(false, sysErrorMsg);
    }

    /**
     * 导出企业评分列表
     * @param response HttpServletResponse
     * @param groupId 企业id
     * @param time 时间
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void export(HttpServletResponse response, String groupId, long time){
        try {
            // Headers are set before the service writes the workbook, because they must be in
            // place before any body bytes reach the response.
            ExportExcelUtil.setResponseHead(response, "企业评分列表");
            orgScoreService.exportOrgScoreInfo(response,groupId,time);
        }catch (Exception e){
            log.error("导出企业评分列表异常", e);
            // If the service already committed part of the file, this status change cannot reach
            // the client.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

}
