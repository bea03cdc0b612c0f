package com.zw.xz.service.report.org;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.xz.dto.report.org.query.XzOrgReportDailyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportMonthlyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportWeeklyQuery;

/**
 * Enterprise report lists by day, week and month. Each method returns a PassCloudResultBean page
 * built from the remote report service's response.
 */
public interface XzOrgReportService {
    /**
     * 获取企业日报列表
     *
     * @param query 查询参数
     * @return PassCloudResultBean
     * @throws Exception 异常
     */
    PassCloudResultBean getOrgDailyReport(XzOrgReportDailyQuery query) throws Exception;

    /**
     * 获取企业周报列表
     *
     * @param query 查询参数
     * @return PassCloudResultBean
     * @throws Exception 异常
     */
    PassCloudResultBean getOrgWeeklyReport(XzOrgReportWeeklyQuery query) throws Exception;

    /**
     * 获取企业月报列表
     *
     * @param query 查询参数
     * @return PassCloudResultBean
     * @throws Exception 异常
     */
    PassCloudResultBean getOrgMonthlyReport(XzOrgReportMonthlyQuery query) throws Exception;
}
