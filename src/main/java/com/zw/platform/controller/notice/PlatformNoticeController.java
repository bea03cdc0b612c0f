/*
 * REST endpoints under /v/platform/notice for adding, editing, deleting (singly or as a
 * comma-separated batch), listing, exporting and fetching organization notices. Every handler
 * wraps its PlatformNoticeService call in a ControllerTemplate helper together with a failure
 * message. The export handler also uses OfflineExportService. The two injected services are the
 * only state the handlers share.
 */
package com.zw.platform.controller.notice;

import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.basic.dto.query.BasePageQuery;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.notice.PlatformNoticeAddDTO;
import com.zw.platform.dto.notice.PlatformNoticeEditDTO;
import com.zw.platform.service.notice.PlatformNoticeService;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description： 企业公告管理控制台
 */
@RestController
@RequestMapping("/v/platform/notice")
public class PlatformNoticeController {
    @Autowired
    private PlatformNoticeService noticeService;
    @Autowired
    private OfflineExportService exportService;

    @RequestMapping(value = {"/add"}, method = {RequestMethod.POST})
    @ResponseBody
    public JsonResultBean addNotice(PlatformNoticeAddDTO platformNoticeDTO) {

        return ControllerTemplate.getResultBean(() -> {
            noticeService.addPlatformNotice(platformNoticeDTO);
        }, "新增平台公告出错");
    }

    @RequestMapping(value = {"/edit"}, method = {RequestMethod.POST})
    @ResponseBody
    public JsonResultBean updateNotice(PlatformNoticeEditDTO updateDTO) {
        return ControllerTemplate.getResultBean(() -> {
            noticeService.updatePlatformNotice(updateDTO);
        }, "修改平台公告出错");
    }

    @RequestMapping(value = {"/{id}"}, method = {RequestMethod.DELETE})
    @ResponseBody
    public JsonResultBean deleteNotice(@PathVariable("id") String id) {
        return ControllerTemplate.getResultBean(() -> {
            noticeService.deletePlatformNotice(id);
        }, "删除平台公告出错");
    }

    @RequestMapping(value = {"/delete"}, method = {RequestMethod.POST})
    @ResponseBody
    public JsonResultBean deleteNoticeByBatch(String ids) {
        // isBlank is true for null, empty and whitespace-only input, so the split below never sees
        // null and the service is not called.
        if (StringUtils.isBlank(ids)) {
            return new JsonResultBean(false, "id不能为空！");
        }

        return ControllerTemplate.getResultBean(() -> {
            // Collecting to a set drops duplicate ids, so "a,b,a" becomes {a, b}. Parts are not
            // trimmed: "a, b" yields "a" and " b". "a,,b" yields an empty-string id, while
            // trailing empty parts are dropped by String.split.
            Set<String> deleteIds = Arrays.stream(ids.split(",")).collect(Collectors.toSet());
            noticeService.deleteByBatch(deleteIds);
        }, "删除平台公告出错");
    }

    @RequestMapping(value = {"/list"}, method = {RequestMethod.GET})
    @ResponseBody
    public PageGridBean listOrgPlatformNotice(BasePageQuery baseQueryBean) {
        // The same query object goes to the service and to the template, which builds the
        // PageGridBean from the returned result and the query.
        return ControllerTemplate.getPageGridBean(() -> {
            return noticeService.listPlatformNotice(baseQueryBean);
        }, baseQueryBean, "获取企业公告管理列表失败");
    }

    @RequestMapping(value = {"/export"}, method = {RequestMethod.POST})
    @ResponseBody
    public JsonResultBean exportOrgPlatformNotice(BasePageQuery baseQueryBean) {
        // The first lambda builds the export record's description and the second produces the data
        // to export, so the record and its content are supplied separately to
        // OfflineExportService.
        return ControllerTemplate.addLocalOfflineExport(exportService, () -> {
            OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("公告管理", "公告管理列表.xlsx");
            // An empty TreeMap records no query conditions for this export, even though the data
            // lambda receives baseQueryBean.
            exportInfo.assembleCondition(new TreeMap<>(), OffLineExportBusinessId.LOCAL_EXPORT);
            return exportInfo;
        }, ()->{
            return noticeService.exportPlatformNotice(baseQueryBean);
        }, "导出公告管理列表失败");
    }

    @RequestMapping(value = {"/customized"}, method = {RequestMethod.GET})
    @ResponseBody
    public JsonResultBean getOrgCustomizedNotice() {
        // No request input is taken, so which organization's notices are returned depends entirely
        // on the service.
        return ControllerTemplate.getResultBean(() -> {
            return noticeService.getOrgCustomizedNotice();
        }, "获取企业平台公告列表失败");
    }
}
