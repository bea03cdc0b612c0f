package com.zw.xz.service.report.paasrate;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsFailedDetailQuery;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsPassRateQuery;
import com.zw.xz.dto.report.paasrate.query.XzOrgGpsPassRateQuery;

/**
 * GPS data pass-rate reports at enterprise and vehicle level, plus per-vehicle failed-record
 * detail. Each list method has a matching export that returns an OfflineExportInfo.
 */
public interface XzGpsPassRateReportService {
    /**
     * 企业GPS数据合格率统计
     *
     * @param query 查询参数
     * @return GPS合格率统计
     */
    PassCloudResultBean listOrgStatisticReport(XzOrgGpsPassRateQuery query);

    /**
     * 导出企业GPS数据合格率统计
     *
     * @param query 查询参数
     * @return OfflineExportInfo
     */
    OfflineExportInfo exportOrgStatisticReport(XzOrgGpsPassRateQuery query);

    /**
     * 车辆GPS数据合格统计
     *
     * @param query 查询参数
     * @return GPS合格率统计
     */
    PassCloudResultBean listMonitorStatisticReport(XzMonitorGpsPassRateQuery query);

    /**
     * 导出车辆GPS数据合格率统计
     *
     * @param query 查询参数
     * @return OfflineExportInfo
     */
    OfflineExportInfo exportMonitorStatisticReport(XzMonitorGpsPassRateQuery query);

    /**
     * 不合格数据明细
     *
     * @param query 查询参数
     * @return 不合格数据明细
     */
    PassCloudResultBean listMonitorFailedDetail(XzMonitorGpsFailedDetailQuery query);

    /**
     * 导出不合格数据详情
     *
     * @param query 查询参数
     * @return OfflineExportInfo
     */
    OfflineExportInfo exportMonitorFailedDetail(XzMonitorGpsFailedDetailQuery query);
}
