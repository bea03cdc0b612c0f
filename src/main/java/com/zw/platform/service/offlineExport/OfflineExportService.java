package com.zw.platform.service.offlineExport;

import com.zw.platform.domain.basicinfo.OfflineExportInfo;

import java.util.Map;

/**
 * 离线导出记录
 */
public interface OfflineExportService {

    /**
     * 记录当前用户的离线导出
     */
    boolean addOfflineExport(OfflineExportInfo info);

    /**
     * 通知当前用户导出结果 {id, url}
     */
    void senExportResultMsg(Map<String, String> result);
}
