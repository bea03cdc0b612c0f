package com.zw.adas.service.report;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.reportManagement.query.OmissionAlarmQuery;

/**
 描述 遗漏报警表
 */
public interface OmissionAlarmService {

    /**
     * 获取报表数据
     */
    PassCloudResultBean getPageByKeyword(OmissionAlarmQuery query);

    /**
     * 组织明细
     */
    PassCloudResultBean orgDetail(OmissionAlarmQuery query);

    /**
     * 组织天统计
     */
    PassCloudResultBean orgDayCount(OmissionAlarmQuery query);
}
