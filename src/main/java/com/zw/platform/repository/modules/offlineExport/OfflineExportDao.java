/*
 * MyBatis mapper saving one offline export record; the boolean reports whether a row was written.
 */
package com.zw.platform.repository.modules.offlineExport;

import com.zw.platform.domain.basicinfo.OfflineExportInfo;

/**
 * 离线导出记录
 */
public interface OfflineExportDao {

    boolean addOfflineExport(OfflineExportInfo info);
}
