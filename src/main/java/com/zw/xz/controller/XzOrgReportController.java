/*
 * Exposes three POST endpoints under one base path that return paged daily, weekly and monthly
 * report data for vehicle companies. Each handler takes a query object that Spring binds from
 * request parameters. It passes a deferred call to the report service, together with an error
 * message, to ControllerTemplate.getPassPageBean and returns the resulting PageGridBean.
 */
package com.zw.xz.controller;

import com.zw.common.domain.PageGridBean;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.report.org.query.XzOrgReportDailyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportMonthlyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportWeeklyQuery;
import com.zw.xz.service.report.org.XzOrgReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 西藏车企日报表、周报表、月报表
 */
@RestController
@RequestMapping("/xz/report/org")
public class XzOrgReportController {

	@Autowired
	private XzOrgReportService xzOrgReportService;


	/**
	 *  车企日报表查询
	 */
	@RequestMapping(value = "/daily", method = RequestMethod.POST)
	@ResponseBody
	public PageGridBean getOrgDailyReport(XzOrgReportDailyQuery query){
		// The service call sits inside a lambda, so it runs only when the template invokes it,
		// never before the template is entered.
		return ControllerTemplate.getPassPageBean(() -> xzOrgReportService.getOrgDailyReport(query), "西藏-车企日报表查询出错");

	}
	/**
	 *  车企周报表查询
	 */
	@RequestMapping(value = "/weekly", method = RequestMethod.POST)
	@ResponseBody
	public PageGridBean getOrgWeeklyReport(XzOrgReportWeeklyQuery query){
		// Same pattern as the daily query; only the query type and the service method differ.
		return ControllerTemplate.getPassPageBean(() -> xzOrgReportService.getOrgWeeklyReport(query), "西藏-车企周报表查询出错");
	}

	/**
	 *  车企月报表查询
	 */
	@RequestMapping(value = "/monthly", method = RequestMethod.POST)
	@ResponseBody
	public PageGridBean getOrgMonthlyReport(XzOrgReportMonthlyQuery query){
		return ControllerTemplate.getPassPageBean(() -> xzOrgReportService.getOrgMonthlyReport(query), "西藏-车企月报表查询出错");
	}

}
