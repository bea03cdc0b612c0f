/*
 * Handles a monitored object's refuel records under /energy/refuel/record: add, update, single and
 * batch delete, a paged list, a total refuel volume query and an export. Add and update validate
 * the same form under different groups and pass the BindingResult on to ControllerTemplate. The
 * list checks its errors itself and returns an unsuccessful grid. Batch delete turns a
 * comma-separated id string into a set before calling OrgRefuelRecordService, and the export looks
 * up the monitor's name in Redis to name the download.
 */
package com.zw.energy.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.energy.dto.form.RefuelRecordForm;
import com.zw.energy.dto.param.MonitorRefuelRecordReq;
import com.zw.energy.service.OrgRefuelRecordService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.util.common.SpringBindingResultWrapper;
import com.zw.platform.util.common.ValidGroupAdd;
import com.zw.platform.util.common.ValidGroupUpdate;
import com.zw.talkback.common.ControllerTemplate;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 监控对象加油记录Controller
 */
@Controller
@RequestMapping("/energy/refuel/record/")
public class OrgRefuelRecordController {

    @Autowired
    private OrgRefuelRecordService orgRefuelRecordService;


    /**
     * 新增监控对象加油记录
     */
    @ResponseBody
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public JsonResultBean insertRefuelRecord(@Validated(ValidGroupAdd.class) RefuelRecordForm recordForm, BindingResult bindingResult) {
        // Only constraints in the add group are checked. The template receives the BindingResult
        // together with the service call.
        return ControllerTemplate.getResultBean(() -> orgRefuelRecordService.insertRefuelRecord(recordForm), "新增监控对象加油记录失败", bindingResult);
    }

    /**
     * 修改监控对象加油记录
     */
    @ResponseBody
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public JsonResultBean updateRefuelRecord(@Validated(ValidGroupUpdate.class) RefuelRecordForm recordForm, BindingResult bindingResult) {
        // Same form as add, but validated under the update group, so a different set of
        // constraints applies.
        return ControllerTemplate.getResultBean(() -> orgRefuelRecordService.updateRefuelRecord(recordForm), "更新监控对象加油记录失败", bindingResult);
    }

    /**
     * 批量删除监控对象加油记录
     *
     * @param ids id 集合
     */
    @ResponseBody
    @RequestMapping(value = "/delete/batch", method = RequestMethod.POST)
    public JsonResultBean batchDeleteRefuelRecord(@RequestParam String ids) {
        return ControllerTemplate.getResultBean(() -> {
            // Parsing runs inside the lambda, so a bad id reaches the template as a failure. For
            // example, "3,5,3" becomes {3, 5} because the set drops duplicates. "3,,5" throws
            // NumberFormatException on the empty piece. "3,5," is accepted because split drops
            // trailing empty strings.
            Set<Long> idArray = Arrays.stream(ids.split(","))
                    .map(Long::parseLong)
                    .collect(Collectors.toSet());
            return orgRefuelRecordService.deleteRefuelRecordByBatch(idArray);
        }, "批量删除监控对象加油记录失败");
    }

    /**
     * 删除监控对象加油记录
     *
     * @param id id
     */
    @ResponseBody
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public JsonResultBean deleteRefuelRecord(Long id) {
        // id has no @RequestParam, so Spring binds it as an optional parameter of the same name.
        // It is null when the parameter is absent and is passed to the service unchanged.
        return ControllerTemplate.getResultBean(() -> {
            orgRefuelRecordService.deleteRefuelRecord(id);
        }, "删除监控对象加油记录失败");
    }

    /**
     * 查询加油记录列表
     *
     * @param req 参数
     * @return PageGridBean
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public PageGridBean pageMonitorRefuelRecord(@Validated MonitorRefuelRecordReq req, BindingResult bindingResult) {
        // Errors are checked here rather than handed to the template. The handler returns an
        // unsuccessful grid with the wrapped messages before the service is called.
        if (bindingResult.hasErrors()) {
            return new PageGridBean(false, SpringBindingResultWrapper.warpErrors(bindingResult));
        }
        return ControllerTemplate.getPageGridBean(() -> orgRefuelRecordService.pageMonitorRefuelRecord(req), req, "获取监控对象加油记录列表失败");
    }

    /**
     * 加油记录总加油量
     */
    @ResponseBody
    @RequestMapping(value = "/count", method = RequestMethod.POST)
    public JsonResultBean getTotalRefuelingCapacity(@Validated(ValidGroupUpdate.class) MonitorRefuelRecordReq req, BindingResult bindingResult) {
        // This query validates its request under the update group, so only constraints in that
        // group apply.
        return ControllerTemplate.getResultBean(() -> orgRefuelRecordService.getTotalRefuelingCapacity(req), "获取监控对象加油记录-总加油量失败", bindingResult);

    }

    /**
     * 导出车辆加油记录。
     *
     * @param req 查询条件
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void export(@Validated MonitorRefuelRecordReq req, HttpServletResponse response) {
        // The file name is an argument to export, so the Redis lookup runs before the template is
        // invoked, even if the export later fails.
        ControllerTemplate.export(() -> orgRefuelRecordService.export(req, response), getExportFileName(req.getMonitorId()), response, "导出车辆加油记录异常");
    }

    private String getExportFileName(String monitorId) {
        // Reads the name field of the monitor's info hash, keyed by the monitor id. A monitor
        // named A1 gives the file name A1-加油记录.
        String monitorName = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "name");
        return String.format("%s-加油记录", monitorName);
    }

}
