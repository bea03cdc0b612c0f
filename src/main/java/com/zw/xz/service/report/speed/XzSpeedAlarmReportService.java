/*
 * Declares the overspeed report operations. There are two paged queries that return
 * PassCloudResultBean: one gives a per-monitor statistic and one gives a single monitor's alarm
 * detail. Two matching exports return an OfflineExportInfo that describes the export instead of
 * the data.
 */
package com.zw.xz.service.report.speed;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedDetailQuery;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedQuery;

public interface XzSpeedAlarmReportService {

    /**
     * 监控对象超速综合统计查询
     *
     * @param query
     * @return
     */
    PassCloudResultBean listMonitorReport(XzMonitorSpeedQuery query);

    /**
     * 监控对象超速综合统计查询导出
     *
     * @param query
     * @return
     */
    OfflineExportInfo exportMonitorReport(XzMonitorSpeedQuery query);

    /**
     * 监控对象超速明细查询
     *
     * @param query
     * @return
     */
    PassCloudResultBean listMonitorDetail(XzMonitorSpeedDetailQuery query);

    /**
     * 监控对象超速明细导出
     *
     * @param query
     * @return
     */
    OfflineExportInfo exportMonitorDetail(XzMonitorSpeedDetailQuery query);
}
