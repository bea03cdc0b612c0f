package com.zw.xz.service.report.trackcomplete;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteDetailQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteMonitorQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteOrgQuery;

/**
 * 西藏轨迹完整率报表
 */
public interface XzTrackCompleteReportService {

    /**
     * 企业轨迹完整率列表
     */
    PassCloudResultBean listOrgReport(XzTrackCompleteOrgQuery query);

    /**
     * 企业轨迹完整率离线导出
     */
    OfflineExportInfo exportOrgReport(XzTrackCompleteOrgQuery query);

    /**
     * 车辆轨迹完整率列表
     */
    PassCloudResultBean listMonitorReport(XzTrackCompleteMonitorQuery query);

    /**
     * 车辆轨迹完整率离线导出
     */
    OfflineExportInfo exportMonitorReport(XzTrackCompleteMonitorQuery query);

    /**
     * 车辆轨迹不连续明细
     */
    PassCloudResultBean listMonitorDetail(XzTrackCompleteDetailQuery query);

    /**
     * 车辆轨迹不连续明细离线导出
     */
    OfflineExportInfo exportMonitorDetail(XzTrackCompleteDetailQuery query);
}
