package com.zw.energy.service;

import com.github.pagehelper.Page;
import com.zw.energy.dto.ConsumeCriterionTotalDTO;
import com.zw.energy.dto.form.ConsumeCriterionForm;
import com.zw.energy.dto.param.VehicleCriterionReq;

import javax.servlet.http.HttpServletResponse;

/**
 * 车辆能耗基准接口
 */
public interface EnergyConsumeCriterionService {

    /**
     * 新增车辆能耗基准
     *
     * @param criterionForm 能耗基准前端参数
     */
    void addVehicleConsumeCriterion(ConsumeCriterionForm criterionForm);

    /**
     * 获取车辆能耗基准详情
     *
     * @param monitorId 车辆监控对象
     * @return 基准详情
     */
    ConsumeCriterionForm getCriterionDetail(String monitorId);

    /**
     * 车辆能耗基准分页
     *
     * @param vehicleCriterionReq 车辆能耗基准请求参数
     * @return 车辆能耗基准
     */
    Page<ConsumeCriterionTotalDTO> pageVehicleConsumeCriterion(VehicleCriterionReq vehicleCriterionReq);

    /**
     * 导出车辆能耗基准
     *
     * @param req 车辆能耗基准请求参数
     */
    void exportVehicleConsumeCriterion(VehicleCriterionReq req, HttpServletResponse response) throws Exception;
}
