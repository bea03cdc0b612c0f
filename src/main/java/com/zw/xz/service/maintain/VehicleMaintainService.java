/*
 * Declares the vehicle maintenance configuration operations: add, edit and delete by id, two paged
 * queries each paired with an export written to an HTTP response, and a lookup of a vehicle's
 * maintenance period for a date the caller supplies rather than the clock.
 */
package com.zw.xz.service.maintain;

import com.github.pagehelper.Page;
import com.zw.xz.dto.maintain.setting.VehicleMaintainDetailDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainListDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainPeriodDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainAddDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainDetailQuery;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainEditDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainQuery;

import java.io.IOException;
import java.time.LocalDate;

import javax.servlet.http.HttpServletResponse;

public interface VehicleMaintainService {
    /**
     * 新增车辆维保配置
     *
     * @param addDTO 添加DTO
     */
    void addVehicleMaintain(VehicleMaintainAddDTO addDTO);

    /**
     * 编辑车辆维保配置
     *
     * @param editDTO 编辑DTO
     */
    void updateVehicleMaintain(VehicleMaintainEditDTO editDTO);

    /**
     * 根据id删除车辆维保配置
     *
     * @param id ID
     */
    void deleteById(String id);


    /**
     * Pages the maintenance detail records; exportVehicleMaintainDetail takes the same query type.
     */
    Page<VehicleMaintainDetailDTO> listVehicleMaintainDetail(VehicleMaintainDetailQuery query);

    /**
     * 导出维保记录情况
     *
     * @param query QUERY
     * @param response RESPONSE
     */
    void exportVehicleMaintainDetail(VehicleMaintainDetailQuery query, HttpServletResponse response) throws IOException;

    /**
     * Pages the configuration list, filtered by the same VehicleMaintainQuery type that
     * exportVehicleMaintain takes.
     */
    Page<VehicleMaintainListDTO> listVehicleMaintain(VehicleMaintainQuery query);

    /**
     * 维保列表导出
     */
    void exportVehicleMaintain(VehicleMaintainQuery query, HttpServletResponse response) throws IOException;

    /**
     * 获取维保周期
     *
     * @param vehicleId 车辆id
     * @param nowDate 当前日期
     * @return {@link VehicleMaintainPeriodDTO}
     */
    VehicleMaintainPeriodDTO getVehicleMaintainPeriod(String vehicleId, LocalDate nowDate);
}
