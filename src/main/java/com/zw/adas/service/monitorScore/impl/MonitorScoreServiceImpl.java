/*
 * Fetches an organization's vehicle score aggregate from the PaaS service and wraps it in a new
 * MonitorScoreResult. Only the aggregate info is filled; the other result fields keep their
 * defaults.
 */
package com.zw.adas.service.monitorScore.impl;

import com.zw.adas.domain.monitorScore.MonitorAggregateInfo;
import com.zw.adas.domain.monitorScore.MonitorScoreResult;
import com.zw.adas.service.monitorScore.MonitorScoreService;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAdasUrlEnum;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class MonitorScoreServiceImpl implements MonitorScoreService {

    @Override
    public MonitorScoreResult list(String groupId, int time) {
        Map<String, String> params = new HashMap<>(4);
        params.put("groupId", groupId);
        // time is a primitive int, so it is always sent as a number.
        params.put("time", String.valueOf(time));
        String result = HttpClientUtil.send(PaasCloudAdasUrlEnum.MONITOR_SCORE_ORG_URL, params);
        MonitorScoreResult scoreResult = new MonitorScoreResult();
        // Whatever getResultData returns is set as is; the returned result object itself is never
        // null.
        scoreResult.setMonitorAggregateInfo(PaasCloudUrlUtil.getResultData(result, MonitorAggregateInfo.class));
        return scoreResult;
    }
}
