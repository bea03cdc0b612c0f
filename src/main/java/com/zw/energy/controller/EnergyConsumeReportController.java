/*
 * Serves the vehicle energy consumption report under /energy/consume/report: a paged summary list
 * and its export, and a paged per-day detail list and its export. The list handlers declare a
 * BindingResult, so validation failures come back as an unsuccessful PageGridBean with the wrapped
 * errors instead of an exception. The export handlers have none, so Spring throws on an invalid
 * request before any export starts. Every handler reaches EnergyConsumeReportService through
 * ControllerTemplate.
 */
package com.zw.energy.controller;

import com.zw.common.domain.PageGridBean;
import com.zw.energy.dto.param.EnergyConsumeReportDayReq;
import com.zw.energy.dto.param.EnergyConsumeReportReq;
import com.zw.energy.service.EnergyConsumeReportService;
import com.zw.platform.util.common.SpringBindingResultWrapper;
import com.zw.talkback.common.ControllerTemplate;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 车辆能耗报表
 */
@Controller
@RequestMapping("/energy/consume/report")
public class EnergyConsumeReportController {

    @Autowired
    private EnergyConsumeReportService energyConsumeReportService;

    /**
     * 查询车辆总计能耗列表
     *
     * @param energyConsumeReportReq 参数
     * @return PageGridBean
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public PageGridBean pageVehicleEnergyConsumeReport(@Validated EnergyConsumeReportReq energyConsumeReportReq, BindingResult bindingResult) {
        // This check has to come before the service call. Because a BindingResult is declared,
        // Spring still runs the handler on invalid input, and the service would otherwise receive
        // a request that failed validation.
        if (bindingResult.hasErrors()) {
            return new PageGridBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        return ControllerTemplate.getPageGridBean(() -> energyConsumeReportService.listVehicleEnergyConsumeReport(energyConsumeReportReq), energyConsumeReportReq, "查询车辆能耗报表异常");
    }

    /**
     * 查询车辆总计能耗列表导出
     *
     * @param energyConsumeReportReq 参数
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void exportVehicleEnergyConsumeReport(@Validated EnergyConsumeReportReq energyConsumeReportReq, HttpServletResponse response) {
        // The service streams the report into the response. The template gets the base name of the
        // download and the response to write to.
        ControllerTemplate.export(() -> energyConsumeReportService.exportVehicleEnergyConsumeReport(energyConsumeReportReq, response), "能耗统计报表", response, "导出车辆能耗报表异常");
    }

    /**
     * 车辆单天能耗列表
     *
     * @param dayReq 参数
     * @return 列表
     */
    @ResponseBody
    @RequestMapping(value = "/day/list", method = RequestMethod.POST)
    public PageGridBean addConsumeCriterion(@Validated EnergyConsumeReportDayReq dayReq, BindingResult bindingResult) {
        // This is the same early return as in the summary list, and it keeps invalid day queries
        // away from the service.
        if (bindingResult.hasErrors()) {
            return new PageGridBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        // The day request also goes to the template, which builds the grid response around it.
        return ControllerTemplate.getPageGridBean(() -> energyConsumeReportService.listVehicleEnergyConsumeDetail(dayReq), dayReq, "查询车辆能耗日报表异常");
    }

    /**
     * 车辆能耗日报表导出
     *
     * @param dayReq 参数
     */
    @RequestMapping(value = "/day/export", method = RequestMethod.GET)
    public void exportVehicleEnergyConsumeReportDetail(@Validated EnergyConsumeReportDayReq dayReq, HttpServletResponse response) {
        ControllerTemplate.export(() -> energyConsumeReportService.exportVehicleEnergyConsumeDetail(dayReq, response), "能耗日报表", response, "导出车辆能耗日报表异常");
    }

}
