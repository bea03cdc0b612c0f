package com.zw.xz.service.report.fatigue;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueDetailQuery;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueQuery;

/**
 * Fatigue-alarm report operations. The list methods return one page of results from the cloud
 * service. The export methods return an offline export description built from the query.
 */
public interface XzFatigueReportService {

    /**
     * 分页查询车辆疲劳报警统计
     *
     * @param query 查询参数
     * @return 结果
     */
    PassCloudResultBean listMonitorReport(XzMonitorFatigueQuery query);

    /**
     * 导出车辆疲劳报警统计
     *
     * @param query 查询参数
     * @return 结果
     */
    OfflineExportInfo exportMonitorReport(XzMonitorFatigueQuery query);

    /**
     * 分页查询车辆疲劳报警明细
     *
     * @param query 查询参数
     * @return 结果
     */
    PassCloudResultBean listMonitorDetail(XzMonitorFatigueDetailQuery query);

    /**
     * 导出车辆疲劳报警明细
     *
     * @param query 查询参数
     * @return 结果
     */
    OfflineExportInfo exportMonitorDetail(XzMonitorFatigueDetailQuery query);

}
