/*
 * At startup, builds the full address of every paas cloud endpoint enum from the configured base
 * url. It also offers static helpers that parse cloud replies shaped as code, message and data.
 * Each helper first asks successResult whether the code matches the success code. On failure, list
 * replies give an empty list, object replies give null, and page replies throw.
 */
package com.zw.platform.util.paas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.util.report.PaasCloudAdasUrlEnum;
import com.zw.platform.util.report.PaasCloudAlarmUrlEnum;
import com.zw.platform.util.report.PaasCloudHBaseAccessEnum;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.annotation.PostConstruct;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * paas云端接口: 启动时组装各接口枚举的地址, 并解析云端应答 {code, message, data}
 */
@Component
public class PaasCloudUrlUtil {
    private static final Logger logger = LoggerFactory.getLogger(PaasCloudUrlUtil.class);

    @Value("${paas.cloud.url}")
    private String paasCloudUrl;

    /**
     * Runs once the bean is built. Until then every enum getUrl returns null, because the url maps
     * are still empty.
     */
    @PostConstruct
    public void init() {
        PaasCloudUrlEnum.assembleUrl(paasCloudUrl);
        PaasCloudAlarmUrlEnum.assembleUrl(paasCloudUrl);
        PaasCloudAdasUrlEnum.assembleUrl(paasCloudUrl);
        PaasCloudHBaseAccessEnum.assembleUrl(paasCloudUrl);
        XzPaasCloudUrlEnum.assembleUrl(paasCloudUrl);
    }

    /**
     * data为列表的应答, 失败时为空列表
     */
    public static <T> List<T> getResultListData(String json, Class<T> clazz) {
        JSONObject result = successResult(json);
        // A failed reply and a null parse result both end as an empty list, so callers never get
        // null here.
        List<T> list = result == null ? null : JSON.parseArray(result.getString("data"), clazz);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * data为对象的应答, 失败时为null
     */
    public static <T> T getResultData(String json, Class<T> clazz) {
        JSONObject result = successResult(json);
        return result == null ? null : result.getObject("data", clazz);
    }

    /**
     * data为分页数据 {items, pageInfo} 的应答, 失败时抛出异常
     */
    public static <T> PaasCloudResultDTO<PaasCloudPageDataDTO<T>> pageResult(String json, Class<T> clazz) {
        // The code is checked first, and then the whole reply is parsed again into the typed
        // result. The anonymous TypeReference given clazz fills in T inside the nested generic
        // types.
        if (successResult(json) == null) {
            throw new IllegalStateException("paas云端查询失败: " + json);
        }
        return JSON.parseObject(json, new TypeReference<PaasCloudResultDTO<PaasCloudPageDataDTO<T>>>(clazz) {
        });
    }

    private static JSONObject successResult(String json) {
        // Null input counts as a failure. Malformed JSON makes fastjson's parseObject throw rather
        // than return null.
        JSONObject result = json == null ? null : JSON.parseObject(json);
        // Objects.equals treats a missing code, which reads as null, as a failure instead of
        // unboxing it.
        if (result == null || !Objects.equals(PaasCloudResultDTO.SUCCESS_CODE, result.getInteger("code"))) {
            logger.error("paas云端应答失败: {}", json);
            return null;
        }
        return result;
    }
}
