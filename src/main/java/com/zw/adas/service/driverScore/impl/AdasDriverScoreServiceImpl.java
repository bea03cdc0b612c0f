/*
 * Fetches an organization's driver score summary from the PaaS service. groupId and time are sent
 * as string parameters through HttpClientUtil, and PaasCloudUrlUtil maps the response's data into
 * the show object.
 */
package com.zw.adas.service.driverScore.impl;

import com.zw.adas.domain.driverScore.show.AdasDriverGroupGeneralScoreShow;
import com.zw.adas.service.driverScore.AdasDriverScoreService;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAdasUrlEnum;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AdasDriverScoreServiceImpl implements AdasDriverScoreService {

    @Override
    public AdasDriverGroupGeneralScoreShow getGroupDriverGeneralScoreInfos(String groupId, Long time) {
        Map<String, String> params = new HashMap<>(4);
        params.put("groupId", groupId);
        // A null time is sent as the text "null", because String.valueOf receives an object.
        params.put("time", String.valueOf(time));
        String result = HttpClientUtil.send(PaasCloudAdasUrlEnum.DRIVER_SCORE_ORG_URL, params);
        return PaasCloudUrlUtil.getResultData(result, AdasDriverGroupGeneralScoreShow.class);
    }
}
