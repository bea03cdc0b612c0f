package com.zw.adas.service.report;

import com.zw.adas.domain.report.paas.VehicleDeviceRunStatusDTO;
import com.zw.adas.domain.report.query.SingleVehicleStateQuery;
import com.zw.adas.domain.report.query.VehicleDeviceStateQuery;
import com.zw.common.domain.PageGridBean;

import java.util.Map;
import java.util.Set;

/**
 * 描述 终端设备运行状态报表
 */
public interface VehicleDeviceStateService {

    /**
     * 分页查询
     */
    PageGridBean getList(VehicleDeviceStateQuery query) throws Exception;

    /**
     * 品牌车型模糊查询车牌号
     * @param brand 车辆品牌车型关键字
     * @param orgId 组织uuid
     */
    Set<String> fuzzyVehicleByBrand(String brand, String orgId);

    /**
     * 封装查询参数
     * @param query 参数
     * @param page 是否分页
     */
    Map<String, String> getQueryCondition(VehicleDeviceStateQuery query, boolean page);

    /**
     * 获取单个车辆的设备状态
     */
    VehicleDeviceRunStatusDTO getSingleState(SingleVehicleStateQuery singleVehicleStateQuery) throws Exception;
}
