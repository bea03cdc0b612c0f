package com.zw.adas.service.driverScore;

import com.zw.adas.domain.driverScore.show.AdasDriverGroupGeneralScoreShow;

/**
 * 驾驶员评分
 */
public interface AdasDriverScoreService {
    /**
     * 企业在某月(yyyyMM)的驾驶员评分汇总, 无数据时为null
     */
    AdasDriverGroupGeneralScoreShow getGroupDriverGeneralScoreInfos(String groupId, Long time);
}
