/*
 * Pushes one forklift's extended details to the platform whose URLs come from
 * ForkliftThirdUrlEnum, as a JSON POST sent with a token from ForkliftJSTokenHolder.
 * sendDeviceExSync checks the token, clears two DTO fields and builds the signed request body. It
 * then calls doExecute, which posts the body and, on a 401 reply, refreshes the holder and retries
 * once. The token holder is state shared across calls: if a 401 survives the retry,
 * sendDeviceExSync clears the cached token.
 */
package com.zw.forklift.third.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift.third.config.ForkliftJSTokenHolder;
import com.zw.forklift.third.dto.ForkliftDetailDTO;
import com.zw.forklift.third.service.ForkliftThirdService;
import com.zw.forklift.third.util.ForkliftThirdUrlEnum;

import java.util.Collections;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * description: JS终端
 */
@Component
public class ForkliftJsServiceImpl implements ForkliftThirdService {
    private static final Logger logger = LoggerFactory.getLogger(ForkliftJsServiceImpl.class);

    @Autowired
    private ForkliftJSTokenHolder tokenHolder;

    @Override
    public String getId() {
        // ForkliftServiceFactory.getService matches the terminal type against this value.
        return "叉车JS";
    }

    @Override
    public String getToken() {
        return tokenHolder.getAccessToken();
    }

    /**
     * 同步叉车设备的扩展信息给第三方
     *
     * @param forkliftDeviceDTO ：叉车设备信息
     */
    @Override
    public void sendDeviceExSync(ForkliftDetailDTO forkliftDeviceDTO) {
        String token = getToken();
        // With a blank token the sync is skipped, and nothing is sent or logged.
        if (StringUtils.isBlank(token)) {
            return;
        }
        // The caller's DTO is changed in place, so regNo and vehicleType are still null after this
        // method returns.
        forkliftDeviceDTO.setRegNo(null);
        forkliftDeviceDTO.setVehicleType(null);
        // Each call gets a new 32-character hex id, and MAC is the MD5 hex of that same id, so
        // both fields must come from one value.
        String requestId = UUID.randomUUID().toString().replace("-", "");
        JSONObject paramInfo = new JSONObject();
        paramInfo.put("requestId", requestId);
        paramInfo.put("forkLiftList", Collections.singletonList(forkliftDeviceDTO));
        paramInfo.put("MAC", DigestUtils.md5Hex(requestId));
        JSONObject reqResult = doExecute(paramInfo.toJSONString(), token);
        if (Objects.isNull(reqResult)) {
            logger.error("叉车技改数据同步到通用平台失败,对方未返回消息体");
            return;
        }
        // A 401 at this point means the retry in doExecute also got 401, or never ran because the
        // refreshed token was blank, so the cached token is cleared.
        if (Objects.equals(401, reqResult.getInteger("code"))) {
            tokenHolder.cleanToken();
        }
        // Any code other than 200 counts as a failure, including a 401 or a missing code, which
        // getInteger returns as null.
        if (!Objects.equals(200, reqResult.getInteger("code"))) {
            logger.error("叉车技改数据同步到通用平台失败,code=[{}]，message=[{}],参数:{}", reqResult.getInteger("code"), reqResult.getString("msg"), paramInfo.toJSONString());
            return;
        }
        logger.info("叉车技改数据同步到通用平台成功,参数: {}", paramInfo.toJSONString());
    }

    private JSONObject doExecute(String paramJsonStr, String token) {
        // A null body is passed straight back to the caller. Only a body whose code is 401
        // triggers the refresh and a single retry.
        JSONObject reqResult = HttpClientUtil.doHttPostByAuthorization(ForkliftThirdUrlEnum.FORKLIFT_DEVICE_SYNC.getUrl(), paramJsonStr, token);
        // 通用平台token过期失败，则再尝试获取最新token
        if (Objects.nonNull(reqResult) && Objects.equals(401, reqResult.getInteger("code"))) {
            // getToken reads the holder again after the refresh. If the result is blank, the first
            // 401 response is returned unchanged.
            tokenHolder.initAccessToken();

            String newToken = getToken();
            if (StringUtils.isNotBlank(newToken)) {
                reqResult = HttpClientUtil.doHttPostByAuthorization(ForkliftThirdUrlEnum.FORKLIFT_DEVICE_SYNC.getUrl(), paramJsonStr, newToken);
            }
        }
        return reqResult;
    }
}
