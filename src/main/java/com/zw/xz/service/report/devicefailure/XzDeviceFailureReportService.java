package com.zw.xz.service.report.devicefailure;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureDetailQuery;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureQuery;

/**
 * Device failure report: paged statistics and per-monitor alarm details from the remote service,
 * plus export conditions for both. Query dates are sent as yyyyMMdd.
 */
public interface XzDeviceFailureReportService {
    /**
     * 获取报表页面数据
     *
     * @param query 查询条件
     * @return 设备故障统计实体
     */
    PassCloudResultBean listMonitorStatistic(XzDeviceFailureQuery query);

    /**
     * 导出设备故障统计信息
     *
     * @param query 查询条件
     * @return {@link OfflineExportInfo}
     */
    OfflineExportInfo exportMonitorStatistic(XzDeviceFailureQuery query);

    /**
     * 获取设备故障明细信息
     *
     * @param query 查询条件
     * @return 设备故障明细信息
     */
    PassCloudResultBean listMonitorDetail(XzDeviceFailureDetailQuery query);

    /**
     * 导出设备故障明细信息
     *
     * @param query 查询条件
     * @return {@link OfflineExportInfo}
     */
    OfflineExportInfo exportMonitorDetail(XzDeviceFailureDetailQuery query);
}
