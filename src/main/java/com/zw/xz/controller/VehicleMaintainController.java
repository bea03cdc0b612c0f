/*
 * Exposes HTTP endpoints under /vehicle/maintain for vehicle maintenance and repair records: add,
 * edit, delete, paged list and detail queries, Excel-style exports, and a lookup of a vehicle's
 * maintenance period. Each handler binds request parameters into a DTO and hands the matching
 * VehicleMaintainService call to ControllerTemplate along with an error message.
 * ControllerTemplate builds the JSON result, the paged grid or the exported file from that call.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;
import com.zw.xz.dto.maintain.setting.VehicleMaintainPeriodDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainAddDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainDetailQuery;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainEditDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainQuery;
import com.zw.xz.service.maintain.VehicleMaintainService;

import java.time.LocalDate;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 车辆保养维修控制类
 */
@RestController
@RequestMapping("/vehicle/maintain")
public class VehicleMaintainController {
    /**
     * Every handler delegates to this service; the controller holds no state of its own.
     */
    @Autowired
    private VehicleMaintainService maintainService;

    /**
     * 新增车辆维保
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean addVehicleMaintain(VehicleMaintainAddDTO addDTO) {
        // The DTO is bound from form or query parameters, since there is no @RequestBody; the
        // lambda returns nothing, so the template gets a call that only runs for its side effect.
        return ControllerTemplate.getResultBean(() -> {
            maintainService.addVehicleMaintain(addDTO);
        }, "新增车辆维保出错");
    }

    /**
     * 修改车辆维保
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean editVehicleMaintain(VehicleMaintainEditDTO editDTO) {
        return ControllerTemplate.getResultBean(() -> {
            maintainService.updateVehicleMaintain(editDTO);
        }, "修改车辆维保出错");
    }

    /**
     * 删除维保/维修
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ResponseBody
    public JsonResultBean deleteVehicleMaintain(@PathVariable("id") String id) {
        // The id comes from the path, so the call is DELETE /vehicle/maintain/{id}.
        return ControllerTemplate.getResultBean(() -> {
            maintainService.deleteById(id);
        }, "删除车辆维保出错");
    }

    /**
     * 获取车辆维保详情列表
     */
    @RequestMapping(value = "/detail/list", method = RequestMethod.GET)
    @ResponseBody
    public PageGridBean getVehicleMaintainDetail(VehicleMaintainDetailQuery detailQuery) {
        // The query object is passed twice, once inside the lambda for the service and once to the
        // template, which builds the paged grid from it.
        return ControllerTemplate.getPageGridBean(() -> maintainService.listVehicleMaintainDetail(detailQuery), detailQuery,
                "获取车辆维保详情出错");
    }

    /**
     * 导出车辆维保明细
     */
    @RequestMapping(value = "/detail/export", method = RequestMethod.GET)
    public void exportVehicleMaintainDetail(VehicleMaintainDetailQuery detailQuery, HttpServletResponse response) {
        // No @ResponseBody: the service writes the file to the response itself, and the file name
        // is looked up from the message bundle key at request time.
        ControllerTemplate.export(
                () -> maintainService.exportVehicleMaintainDetail(detailQuery, response),
                LocalMsgUtil.getMessage("export.fileName.vehicle.maintain.detail.list"), response,
                "导出维保明细出错");
    }

    /**
     * 查询车辆维保信息列表
     *
     * @param query 查询数据
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ResponseBody
    public PageGridBean listVehicleMaintain(VehicleMaintainQuery query) {
        // Summary list, as opposed to the per-record detail list served by /detail/list.
        return ControllerTemplate.getPageGridBean(() -> maintainService.listVehicleMaintain(query), query, "获取车辆维保列表出错");
    }

    /**
     * 导出保养和维修管理列表
     *
     * @param query    查询数据
     * @param response 导出文件写入的响应
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void exportVehicleMaintain(VehicleMaintainQuery query, HttpServletResponse response) {
        // Uses the same query type as /list, so the same filters shape the exported rows.
        ControllerTemplate.export(() -> maintainService.exportVehicleMaintain(query, response),
                LocalMsgUtil.getMessage("export.fileName.vehicle.maintain.list"), response, "导出保养和维修管理列表出错");
    }

    /**
     * 获取车辆保养周期
     */
    @RequestMapping(value = "/vehicle/maintain/period", method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean getVehicleMaintainPeriod(@RequestParam String monitorId, @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate maintainDate) {
        // The class prefix is added, so the full path is
        // /vehicle/maintain/vehicle/maintain/period. Both parameters are required, and
        // maintainDate must be in yyyy-MM-dd form, otherwise binding fails before this method
        // runs. The cast sets the lambda's target type to QueryFunction, so the template receives
        // the returned VehicleMaintainPeriodDTO.
        return ControllerTemplate.getResultBean((QueryFunction<VehicleMaintainPeriodDTO>) () -> maintainService.getVehicleMaintainPeriod(monitorId, maintainDate), "获取车辆保养周期失败");
    }

}
