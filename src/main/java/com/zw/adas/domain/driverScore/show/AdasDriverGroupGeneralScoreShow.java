package com.zw.adas.domain.driverScore.show;

import lombok.Data;

/**
 * 企业驾驶员评分汇总(PaaS)
 */
@Data
public class AdasDriverGroupGeneralScoreShow {
    /** 驾驶员平均得分 */
    private Double score;
    /** 驾驶员总数 */
    private int totalDriver;
    /** 平均出车时长 */
    private String dayOfDriverTime;
    /** 不良驾驶行为环比(%) */
    private Double badBehaviorRingRatio;
    /** 人数最多的得分区间 */
    private String maxScoreRange;
}
