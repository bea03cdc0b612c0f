package com.zw.adas.service.monitorScore;

import com.zw.adas.domain.monitorScore.MonitorScoreResult;

/**
 * 车辆评分
 */
public interface MonitorScoreService {
    /**
     * 企业在某月(yyyyMM)的车辆评分
     */
    MonitorScoreResult list(String groupId, int time);
}
