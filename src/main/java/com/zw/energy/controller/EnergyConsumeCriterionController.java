/*
 * Exposes endpoints under /energy/criterion that set a vehicle's energy consumption baseline,
 * fetch one vehicle's baseline by monitor id, page through vehicle baselines and export them. Each
 * handler passes its service call to ControllerTemplate together with a failure message, and the
 * controller keeps no state beyond the injected service.
 */
package com.zw.energy.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.energy.dto.form.ConsumeCriterionForm;
import com.zw.energy.dto.param.VehicleCriterionReq;
import com.zw.energy.service.EnergyConsumeCriterionService;
import com.zw.talkback.common.ControllerTemplate;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/energy/criterion")
public class EnergyConsumeCriterionController {

    @Autowired
    private EnergyConsumeCriterionService consumeCriterionService;


    /**
     * 设置车辆能耗基准
     *
     * @param consumeCriterionForm 表单参数
     */
    @ResponseBody
    @RequestMapping(value = "/setting", method = RequestMethod.POST)
    public JsonResultBean addConsumeCriterion(
            @Validated ConsumeCriterionForm consumeCriterionForm) {
        // None of these handlers declares a BindingResult, so Spring rejects an invalid form with
        // a binding exception before this body runs. The block lambda returns nothing, so only
        // success or failure reaches the caller.
        return ControllerTemplate.getResultBean(() -> {
            consumeCriterionService.addVehicleConsumeCriterion(consumeCriterionForm);
        }, "设置车辆能耗基准失败");
    }

    /**
     * 车辆能耗总基准详情
     *
     * @param monitorId 监控对象Id
     * @return ConsumeCriterionForm
     */
    @ResponseBody
    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    public JsonResultBean getConsumeCriterionDetail(@RequestParam("monitorId") String monitorId) {
        // Unlike the setting call, this lambda returns the service's detail object, which becomes
        // the payload of the result.
        return ControllerTemplate.getResultBean(() -> consumeCriterionService.getCriterionDetail(monitorId), "获取车辆基准详情失败");
    }

    /**
     * 车辆能耗总基准列表
     *
     * @param vehicleCriterionReq 参数
     * @return PageGridBean
     */
    @ResponseBody
    @RequestMapping(value = "/vehicle/list", method = RequestMethod.POST)
    public PageGridBean listVehicle(@Validated VehicleCriterionReq vehicleCriterionReq) {
        // The request goes to the template as well as to the service, so the grid response is
        // built around the same query object.
        return ControllerTemplate.getPageGridBean(() -> consumeCriterionService.pageVehicleConsumeCriterion(vehicleCriterionReq), vehicleCriterionReq, "获取车辆总基准列表失败");
    }
    /**
     * 车辆能耗总基准列表导出
     *
     * @param req 参数
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void export(@Validated VehicleCriterionReq req, HttpServletResponse response) {
        // The service writes the export straight into the servlet response, which is why this
        // handler returns void and gives the template the base file name and the response.
        ControllerTemplate.export(() -> consumeCriterionService.exportVehicleConsumeCriterion(req, response), "车辆能耗基准", response, "导出车辆能耗基准异常");
    }
}
