package com.zw.xz.service.report.online;

import com.github.pagehelper.Page;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.online.XzMonitorOfflineDetailDTO;
import com.zw.xz.dto.report.online.XzOrgOnlineRateDTO;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOfflineDetailQuery;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOnlineRateQuery;

/**
 * 车辆上线率统计
 */
public interface XzOnlineRateReportService {

    /**
     * 企业车辆上线率统计
     */
    Page<XzOrgOnlineRateDTO> listOrgOnlineRateStatistic(XzOrgMonitorOnlineRateQuery query);

    /**
     * 企业车辆上线率统计离线导出
     */
    OfflineExportInfo exportOrgOnlineRateStatistic(XzOrgMonitorOnlineRateQuery query);

    /**
     * 离线车辆明细
     */
    Page<XzMonitorOfflineDetailDTO> listMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery query);

    /**
     * 离线车辆明细本地生成导出文件
     */
    OfflineExportInfo exportMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery query);
}
