package com.zw.energy.service;

import com.github.pagehelper.Page;
import com.zw.energy.dto.EnergyConsumeReportDTO;
import com.zw.energy.dto.param.EnergyConsumeReportDayReq;
import com.zw.energy.dto.param.EnergyConsumeReportReq;

import javax.servlet.http.HttpServletResponse;

/**
 * 能耗报表接口
 */
public interface EnergyConsumeReportService {

    /**
     * 获取车辆能耗分析报表
     *
     * @param req 车辆能耗分析报表查询参数
     * @return 能耗分析报表
     */
    Page<EnergyConsumeReportDTO> listVehicleEnergyConsumeReport(EnergyConsumeReportReq req);

    /**
     * 导出车辆能耗分析报表
     *
     * @param req 车辆能耗分析报表查询参数
     */
    void exportVehicleEnergyConsumeReport(EnergyConsumeReportReq req, HttpServletResponse response) throws Exception;

    /**
     * 车辆能耗明细
     *
     * @param energyConsumeReportDayReq 车辆能耗分析报表查询参数
     * @return 车辆能耗明细
     */
    Page<EnergyConsumeReportDTO> listVehicleEnergyConsumeDetail(EnergyConsumeReportDayReq energyConsumeReportDayReq);

    /**
     * 车辆能耗明细导出
     *
     * @param energyConsumeReportDayReq 车辆能耗明细
     */
    void exportVehicleEnergyConsumeDetail(EnergyConsumeReportDayReq energyConsumeReportDayReq, HttpServletResponse response) throws Exception;

}
