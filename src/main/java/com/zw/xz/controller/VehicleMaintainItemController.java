/*
 * Serves CRUD, a duplicate check, a paged list and an export for maintenance items under
 * /vehicle/maintain/items. Each handler binds its request parameters, runs the matching
 * VehicleMaintainItemService call inside ControllerTemplate and supplies the error message for
 * that operation. The duplicate check wraps the service's boolean in a small JSON object so it
 * fits the same result wrapper.
 */
package com.zw.xz.controller;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;
import com.zw.xz.dto.maintain.items.req.MaintainItemAddDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemEditDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemQuery;
import com.zw.xz.service.maintain.VehicleMaintainItemService;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 维保项管理
 */
@RestController
@RequestMapping("/vehicle/maintain/items")
public class VehicleMaintainItemController {

    /**
     * The only collaborator; all item logic lives in the service.
     */
    @Autowired
    private VehicleMaintainItemService maintainItemService;

    /**
     * 新增维保项
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean addMaintainItem(MaintainItemAddDTO addDTO) {
        // POST to the bare prefix creates an item, while POST to /edit changes one; both bind
        // their DTO from form or query parameters.
        return ControllerTemplate.getResultBean(() -> {
            maintainItemService.addMaintainItem(addDTO);
        }, "新增维保项出错");
    }

    /**
     * 修改维保项
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean updateMaintainItem(MaintainItemEditDTO editDTO) {
        return ControllerTemplate.getResultBean(() -> {
            maintainItemService.updateMaintainItem(editDTO);
        }, "修改维保项出错");
    }

    /**
     * 删除维保项
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ResponseBody
    public JsonResultBean deleteMaintainItem(@PathVariable("id") String id) {
        // Deletes the item whose id is the last path segment.
        return ControllerTemplate.getResultBean(() -> {
            maintainItemService.deleteMaintainItemById(id);
        }, "删除维保项失败");
    }

    /**
     * 校验维保项是否存在
     */
    @RequestMapping(value = "/checkItem", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean checkItemIsExist(String item, String id) {
        // item and id are plain optional parameters, so either arrives as null when missing, and
        // both are passed to the service unchanged.
        return ControllerTemplate.getResultBean((QueryFunction<JSONObject>) () -> {
            boolean isExist = maintainItemService.checkItemIsExist(item, id);
            JSONObject jsonObject = new JSONObject();
            // The client reads the answer from the "result" key, for example {"result":true} when
            // the service reports the item exists.
            jsonObject.put("result", isExist);
            return jsonObject;
        }, "校验维保项是否存在出错");
    }

    /**
     * 分页查询维保项列表
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    @ResponseBody
    public PageGridBean pageMaintainItemList(MaintainItemQuery query) {
        // The template receives both the supplier and the query object, which carries the paging
        // values for the grid.
        return ControllerTemplate.getPageGridBean(() -> maintainItemService.listMaintainItemList(query), query,
                "获取维保项列表出错");
    }

    /**
     * 导出维保项列表
     */
    @RequestMapping(value = "/export", method = RequestMethod.GET)
    public void exportMaintainItemList(MaintainItemQuery query, HttpServletResponse response) {
        // The service writes the file straight to the response; the file name comes from the
        // message bundle.
        ControllerTemplate.export(() -> maintainItemService.exportMaintainItemList(query, response),
                LocalMsgUtil.getMessage("export.fileName.vehicle.maintain.item.list"), response, "导出维保项列表出错");
    }

}
