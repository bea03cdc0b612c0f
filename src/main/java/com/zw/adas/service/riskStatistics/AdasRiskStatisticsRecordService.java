package com.zw.adas.service.riskStatistics;

import com.zw.adas.domain.riskStatistics.bean.AdasStatisticsListBean;
import com.zw.adas.domain.riskStatistics.query.EventStatisticsRecordQuery;
import com.zw.adas.domain.riskStatistics.query.RiskStatisticsRecordQuery;

import java.util.List;
import java.util.Map;

/**
 * 主动安全事件统计
 */
public interface AdasRiskStatisticsRecordService {

    /**
     * 各监控对象的事件次数(时间 yyyyMMdd)
     */
    List<AdasStatisticsListBean> getListData(EventStatisticsRecordQuery query);

    /**
     * 监控对象某事件列的明细: brand, commonName, groupName, plateColor, data, total, search_after(最后一页为空)
     */
    Map<String, Object> searchReportInfo(RiskStatisticsRecordQuery query, boolean exportFlag) throws Exception;
}
