/*
 * Caches a login token for the platform configured under the forklift.third.nt properties, in the
 * same way as the general platform holder but with its own URL enum. After construction it builds
 * that enum's URLs from the base URL and logs in. getAccessToken logs in again when the token is
 * missing or past its two-hour expiry, and cleanToken forces a login on the next call. Both fields
 * are volatile, and login is synchronized.
 */
package com.zw.forklift.third.config;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.common.utils.HttpClientUtil;
import com.zw.forklift.third.util.ForkliftThirdNtUrlEnum;

import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description: 南通叉车智慧服务平台token配置
 */
@Component
public class ForkliftNtTokenHolder {

    private static final Logger logger = LoggerFactory.getLogger(ForkliftNtTokenHolder.class);

    @Value(value = "${forklift.third.nt.url}")
    private String url;

    @Value(value = "${forklift.third.nt.username}")
    private String username;

    @Value(value = "${forklift.third.nt.password}")
    private String password;

    private volatile String token;
    private volatile long expireTime;

    @PostConstruct
    public void init() {
        // The URLs are assembled before the first login, because the login URL is read from this
        // enum.
        ForkliftThirdNtUrlEnum.assembleUrl(this.url);
        initAccessToken();
    }

    /**
     * 请求获取token
     */
    public synchronized void initAccessToken() {
        // With incomplete settings no request is made, so the token stays null and each
        // getAccessToken call tries again.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
            return;
        }
        Map<String, String> bodyParams = ImmutableMap.of("username", username, "password", password);
        String queryResult = HttpClientUtil.sendPost(ForkliftThirdNtUrlEnum.FORKLIFT_LOGIN.getUrl(), bodyParams);
        if (StringUtils.isBlank(queryResult)) {
            logger.error("初始化南通叉车智慧服务平台的token失败,详情见httpClientUtil日志");
            return;
        }
        JSONObject result = JSONObject.parseObject(queryResult);
        int code = result.getInteger("code");
        // Any code other than 200 is logged with its message, and the cached token and expiry are
        // left unchanged.
        if (!Objects.equals(code, 200)) {
            logger.error("初始化南通叉车智慧服务平台的token失败，code=[{}]，message=[{}]", code, result.getString("msg"));
            return;
        }
        // The token is saved, and its expiry is set 7,200,000 ms from now.
        this.token = result.getString("token");
        // token 的有效时间2小时
        this.expireTime = System.currentTimeMillis() + 2 * 60 * 60 * 1000;
    }

    /**
     * 获取token，如果没值或已过期则重新请求
     */
    public String getAccessToken() {
        // Because this check is unsynchronized, concurrent callers may each call the synchronized
        // login in turn.
        if (null == this.token || this.expireTime < System.currentTimeMillis()) {
            initAccessToken();
        }
        return this.token;
    }

    /**
     * 当accessToken错误时，清除缓存的token，下次获取时重新请求
     */
    public void cleanToken() {
        // A zero expiry together with a null token means the next getAccessToken call requests a
        // fresh token.
        this.token = null;
        this.expireTime = 0L;
    }

}
