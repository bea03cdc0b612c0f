/*
 * Web endpoints under /forklift/driver for driver fingerprint records and their links to monitored
 * vehicles. Driver edits, deletion, listing, export and the tree go to ForkliftDriverService.
 * Binding a driver to monitors and sending or removing fingerprints on vehicle terminals go to
 * ForkliftDriverVehService. Every handler wraps its service step in ControllerTemplate with a
 * failure message. Handlers that take comma-separated ID strings split them into sets first, so a
 * repeated ID is handled once. Fingerprint send and remove are addressed by binding ID rather than
 * driver ID.
 */
package com.zw.forklift.controller.web;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.forklift.dto.req.ForkliftDriverListQuery;
import com.zw.forklift.dto.req.ForkliftDriverMonitorListQuery;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift.dto.req.ForkliftEditDriverDTO;
import com.zw.forklift.service.ForkliftDriverService;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/forklift/driver")
@RestController
public class ForkliftDriverController {

    @Autowired
    private ForkliftDriverService driverService;

    @Autowired
    private ForkliftDriverVehService driverVehService;

    /*
        修改司机信息
     */
    @ResponseBody
    @RequestMapping(value = "", method = RequestMethod.POST)
    public JsonResultBean updateDriver(ForkliftEditDriverDTO editDriverDTO) {
        // Same service call as the mobile edit endpoint; only the failure message differs.
        return ControllerTemplate.getResultBean(() -> {
            driverService.updateDriverInfo(editDriverDTO);
        }, "驾驶员指纹信息-修改驾驶员信息失败");
    }

    /*
        删除司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/{driverId}", method = RequestMethod.DELETE)
    public JsonResultBean deleteDriver(@PathVariable("driverId") Long driverId) {
        return ControllerTemplate.getResultBean(() -> {
            // Single delete goes through deleteDriver, whereas the mobile endpoint uses
            // deleteDriverByViolence.
            driverService.deleteDriver(driverId);
        }, "驾驶员指纹信息-删除驾驶员信息失败");
    }

    /*
        批量删除司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/del/batch", method = RequestMethod.POST)
    public JsonResultBean deleteDriver(String driverIds) {
        return ControllerTemplate.getResultBean(() -> {
            // For driverIds "3,5,3" the set is {3, 5}. An empty or non-numeric item, as in "3,,5"
            // or "3,a", makes parseLong throw before deleteDriverByBatch runs, so no driver is
            // deleted. Spaces are not trimmed, so "3, 5" fails too.
            Set<Long> driverIdSet = Arrays.stream(driverIds.split(","))
                    .map(Long::parseLong).collect(Collectors.toSet());
            driverService.deleteDriverByBatch(driverIdSet);
        }, "驾驶员指纹信息-删除驾驶员信息失败");
    }

    /*
        列出当前用户权限下的司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public PageGridBean listDriver(ForkliftDriverListQuery query) {
        return ControllerTemplate.getPageGridBean(() -> driverService.listDriver(query), query,
                "驾驶员指纹信息-获取用户权限下的驾驶员列表失败");
    }

    /*
        导出司机指纹信息
     */
    @RequestMapping(value = "/list/export", method = RequestMethod.GET)
    public void exportDriverList(ForkliftDriverListQuery query, HttpServletResponse response) {
        // Returns void because output goes through the HttpServletResponse, which is handed to
        // both the service and the template along with the export title.
        ControllerTemplate.export(() -> driverService.exportDriverList(query, response), "驾驶员指纹信息",
                response, "导出驾驶员指纹信息异常");
    }

    /*
        手动请求上报指纹特征信息
     */
    @ResponseBody
    @RequestMapping(value = "/fingerprint/report", method = RequestMethod.POST)
    public JsonResultBean reportDriverFp(String driverIds) {
        return ControllerTemplate.getResultBean(() -> {
            // Parsed the same way as the batch delete, so duplicates collapse and one bad item
            // fails the whole request before any report is asked for.
            Set<Long> driverIdSet = Arrays.stream(driverIds.split(","))
                    .map(Long::parseLong).collect(Collectors.toSet());
            // Each driver's report runs as its own runAsync task on the common ForkJoinPool and
            // the returned futures are dropped. The lambda therefore ends as soon as the tasks are
            // submitted. A failure inside a task never reaches the template, and the response does
            // not wait for the reports.
            driverIdSet.forEach(driverId ->
                    CompletableFuture.runAsync(() -> driverService.reportDriverFp(driverId)));
        }, "驾驶员指纹信息-请求上报驾驶员指纹特征失败");
    }

    /*
        添加司机与终端监控对象的关联
     */
    @ResponseBody
    @RequestMapping(value = "/boundMonitor", method = RequestMethod.POST)
    public JsonResultBean addDriverBoundMonitor(Long driverId, String boundMonitorIds) {
        return ControllerTemplate.getResultBean(() -> {
            // IDs stay as untrimmed strings; "a,b,a" yields {a, b}, so the service sees each
            // monitor ID once per request.
            Set<String> boundMonitorId = new HashSet<>(Arrays.asList(boundMonitorIds.split(",")));
            driverVehService.addSynDriverBoundMonitor(driverId, boundMonitorId);
        }, "驾驶员指纹信息-添加驾驶员车辆关联失败");
    }

    /*
        获取司机绑定的车辆 ID 列表
     */
    @ResponseBody
    @RequestMapping(value = "/boundMonitor", method = RequestMethod.GET)
    public JsonResultBean getDriverBoundMonitor(Long driverId) {
        // The QueryFunction<Set> cast selects the overload that returns the set to the client.
        return ControllerTemplate.getResultBean((QueryFunction<Set>) () ->
                driverVehService.getDriverBoundMonitorIds(driverId, null),
                "驾驶员指纹信息-获取驾驶员关联车辆失败");
    }

    /*
        删除司机与车辆的绑定关系
     */
    @ResponseBody
    @RequestMapping(value = "/boundMonitor/{boundId}", method = RequestMethod.DELETE)
    public JsonResultBean deleteBoundMonitor(@PathVariable("boundId") Long boundId) {
        return ControllerTemplate.getResultBean(() -> {
            driverVehService.deleteBoundMonitor(boundId);
        }, "驾驶员指纹信息-删除驾驶员关联车辆失败");
    }

    /*
        列出司机车辆关联数据
     */
    @ResponseBody
    @RequestMapping(value = "/boundMonitor/list", method = RequestMethod.GET)
    public PageGridBean listDriverBoundMonitor(ForkliftDriverMonitorListQuery query) {
        // Paged through getPageGridBean, with the query also passed to the template.
        return ControllerTemplate.getPageGridBean(() ->
                driverVehService.listDriverMonitor(query), query,
                "驾驶员指纹信息-获取驾驶员关联车辆列表失败");
    }

    /*
        请求主机下发指纹至车辆终端
     */
    @ResponseBody
    @RequestMapping(value = "/send/fp", method = RequestMethod.POST)
    public JsonResultBean sendFpToDevice(Long boundId) {
        return ControllerTemplate.getResultBean(() -> {
            // Takes only the binding ID; no driver or monitor ID is read from the request.
            driverVehService.sendFpToDevice(boundId);
        }, "驾驶员指纹信息-下发驾驶员指纹到车辆终端失败");
    }

    /*
        删除车辆终端中的指定驾驶员指纹
     */
    @ResponseBody
    @RequestMapping(value = "/remove/fp", method = RequestMethod.POST)
    public JsonResultBean removeDriverFpToDevice(Long boundId) {
        return ControllerTemplate.getResultBean(() -> {
            // Counterpart of send/fp, keyed by the same binding ID.
            driverVehService.removeDriverFpToDevice(boundId);
        }, "驾驶员指纹信息-删除车辆终端中的指定驾驶员指纹数据失败");
    }

    /*
        清空车辆所有驾驶员指纹特征
     */
    @ResponseBody
    @RequestMapping(value = "/remove/all", method = RequestMethod.POST)
    public JsonResultBean removeVelAllFP(String monitorIds) {
        return ControllerTemplate.getResultBean(() -> {
                // Split like boundMonitorIds, so duplicates collapse and the service receives each
                // distinct monitor ID once.
                Set<String> cleanMonitorIdSet = new HashSet<>(Arrays.asList(monitorIds.split(",")));
                driverVehService.removeDeviceAllDriverFp(cleanMonitorIdSet);
            },
            "驾驶员指纹信息-删除车辆所有驾驶员指纹数据失败");
    }

    /*
        获取叉车驾驶员组织树
     */
    @ResponseBody
    @RequestMapping(value = "/tree", method = RequestMethod.GET)
    public JsonResultBean getDriverTree(ForkliftDriverTreeReq reqParam) {
        // reqParam is handed to listDriverTreeNode as Spring bound it; the List cast picks the
        // value-returning overload.
        return ControllerTemplate.getResultBean((QueryFunction<List>) () ->
                        driverService.listDriverTreeNode(reqParam),
                "获取叉车驾驶员组织树失败");
    }

}
