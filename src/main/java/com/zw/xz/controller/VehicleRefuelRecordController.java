/*
 * Exposes REST endpoints under /vehicle/refuel/record that add, edit, delete, page through, export
 * and count vehicle refuel records by handing each request to VehicleRefuelRecordService. Every
 * handler wraps its service call in a lambda passed to ControllerTemplate, so the call runs when
 * the template invokes it rather than before the template is entered. Most handlers also pass a
 * failure message naming the operation.
 */
package com.zw.xz.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordAddDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordEditDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordQuery;
import com.zw.xz.service.refuel.VehicleRefuelRecordService;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/vehicle/refuel/record")
public class VehicleRefuelRecordController {

    @Autowired
    private VehicleRefuelRecordService refuelRecordService;

    /**
     * The DTO parameter has no annotation, so Spring binds the request parameters onto it; the
     * lambda is a void block, so the service call's side effect is the only work done.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean addVehicleRefuelRecord(VehicleRefuelRecordAddDTO refuelRecordAddDTO) {
        return ControllerTemplate.getResultBean(() -> {
            refuelRecordService.addVehicleRefuelRecord(refuelRecordAddDTO);
        }, "添加车辆加油记录失败");
    }

    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean editVehicleRefuelRecord(VehicleRefuelRecordEditDTO editDTO) {
        return ControllerTemplate.getResultBean(() -> {
            refuelRecordService.updateVehicleRefuelRecord(editDTO);
        }, "修改车辆加油记录失败");
    }


    /**
     * The id is taken from the last path segment, so DELETE /vehicle/refuel/record/abc passes
     * "abc" to deleteById.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ResponseBody
    public JsonResultBean deleteVehicleRefuelRecord(@PathVariable("id") String id) {
        return ControllerTemplate.getResultBean(() -> {
            refuelRecordService.deleteById(id);
        }, "删除车辆加油记录失败");
    }

    /**
     * Unlike the other handlers here, the query object is handed to the template alongside the
     * lambda, not only captured inside it.
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ResponseBody
    public PageGridBean listVehicleRefuelRecord(VehicleRefuelRecordQuery query) {
        return ControllerTemplate.getPageGridBean(() -> refuelRecordService.listVehicleRefuelRecord(query), query, "获取车辆加油记录列表失败");
    }

    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void exportVehicleRefuelRecord(VehicleRefuelRecordQuery query, HttpServletResponse response) {
        ControllerTemplate.export(() -> refuelRecordService.exportVehicleRefuelRecord(query, response),
                LocalMsgUtil.getMessage("export.fileName.vehicle.refuel.record.list"), response,
                "导出车辆加油记录失败");
    }

    @RequestMapping(value = "/count", method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean countVehicleRefuelNumber(VehicleRefuelRecordQuery query) {
        // Uses the getResultBean overload that takes no failure message, and here the lambda
        // returns the service's count instead of being a void block.
        return ControllerTemplate.getResultBean(() -> refuelRecordService.countVehicleRefuelNumber(query));
    }
}
