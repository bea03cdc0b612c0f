/*
 * Stateless helpers for score and trend texts. A score becomes a four-step grade, and ring ratios
 * plus distributions become one trend sentence for vehicles or drivers. Event type codes map to
 * names through a fixed table filled once at class load.
 */
package com.zw.adas.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 主动安全公共方法: 安全等级、评分趋势提示、风险事件名称
 */
@Component
public class AdasCommonHelper {

    /**
     * 风险事件类型 -> 名称(川标驾驶员状态监测)
     */
    private static final Map<String, String> EVENT_NAMES = new HashMap<>(16);

    static {
        EVENT_NAMES.put("296501", "视频传输超时");
        EVENT_NAMES.put("296502", "接打电话");
        EVENT_NAMES.put("296503", "抽烟");
        EVENT_NAMES.put("296508", "注意力分散");
        EVENT_NAMES.put("296510", "其他危险驾驶行为");
        EVENT_NAMES.put("296513", "疲劳");
        EVENT_NAMES.put("296514", "驾驶员行为监测功能失效");
        EVENT_NAMES.put("296519", "终端主机失效");
        EVENT_NAMES.put("296520", "禁行时段行驶");
    }

    /**
     * 得分(0-100) -> 安全等级
     */
    public String getSecurityLevel(Double score) {
        // Null gives an empty string. For example, 85 gives 良 and 59.9 gives 差, and values outside
        // 0-100 still fall into the top or bottom grade.
        if (score == null) {
            return "";
        }
        if (score >= 90) {
            return "优";
        }
        if (score >= 80) {
            return "良";
        }
        if (score >= 60) {
            return "中";
        }
        return "差";
    }

    /**
     * 车辆评分趋势: 报警数环比与得分分布
     */
    public String getMonitorTend(Double alarmRingRatio, String scoreDistributionStr) {
        String tend = "报警数" + ringRatioText(alarmRingRatio);
        // A blank distribution leaves only the ring-ratio sentence.
        return StringUtils.isBlank(scoreDistributionStr) ? tend : tend + "，得分分布：" + scoreDistributionStr;
    }

    /**
     * 驾驶员评分趋势: 不良驾驶行为环比与人数最多的得分区间
     */
    public String getDriverTend(Double badBehaviorRingRatio, String maxScoreRange) {
        String tend = "不良驾驶行为" + ringRatioText(badBehaviorRingRatio);
        return StringUtils.isBlank(maxScoreRange) ? tend : tend + "，多数驾驶员得分在" + maxScoreRange + "分";
    }

    private static String ringRatioText(Double ringRatio) {
        // The ratio is taken as already being a percent. 0 or null reads as unchanged, 12.5 as a
        // rise of 12.50%, and -3 as a fall of 3.00%.
        if (ringRatio == null || ringRatio == 0) {
            return "与上月持平";
        }
        return (ringRatio > 0 ? "较上月上升" : "较上月下降") + String.format("%.2f", Math.abs(ringRatio)) + "%";
    }

    /**
     * 风险事件类型 -> 名称, 未知类型为类型本身
     */
    public String geEventName(String eventType) {
        // A null type returns null, because the table has no null key.
        return EVENT_NAMES.getOrDefault(eventType, eventType);
    }
}
