/*
 * Exercises the heat-map point endpoint, which reads a compressed JSON list of geohash and
 * strength pairs from Redis and answers with a compressed JSON list of lat, lng and count points.
 * save() and restore() keep whatever the shared cache key held before each test and put it back
 * afterwards. If the key was absent, restore() deletes it.
 */
package com.zw.talkback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.util.common.ZipUtil;
import com.zw.talkback.constant.TalkBackRedisKeyEnum;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 热力图：缓存中压缩的 geohash 强度表 -> 压缩的经纬度热力点
 */
class HeatMapControllerTest extends BaseTest {
    private final RedisKey key = TalkBackRedisKeyEnum.HEAT_MAP_CACHE.of();

    private String saved;

    /**
     * The configured error text that the endpoint must return as msg when the cache cannot be
     * read.
     */
    @Value("${sys.error.msg}")
    private String errorMsg;

    @BeforeEach
    void save() {
        saved = RedisHelper.getString(key);
    }

    @AfterEach
    void restore() {
        if (saved == null) {
            RedisHelper.delete(key);
        } else {
            RedisHelper.setString(key, saved);
        }
    }

    /**
     * Posts as a signed-in user and parses the whole response body, so each test can inspect
     * success, obj or msg.
     */
    private JSONObject getPoint() throws Exception {
        String body = mockMvc.perform(post("/lyxj/heatmap/getPoint").with(signedIn()))
            .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }

    @Test
    void decodesCachedGeoHashes() throws Exception {
        // wx4g0ec1 在北京；强度按整数取整；解码精度为 heatmap.key.length(7)
        String cache = ZipUtil.compress("[{\"geoHashKey\":\"wx4g0ec1\",\"strength\":\"12.6\"},"
            + "{\"geoHashKey\":\"ws10k0d\",\"strength\":3}]");
        RedisHelper.setString(key, cache);

        JSONObject result = getPoint();
        assertThat(result.getBoolean("success")).isTrue();
        // obj is a string whose characters are the compressed bytes. ISO_8859_1 maps each
        // character back to exactly one byte before uncompressing.
        byte[] zipped = result.getString("obj").getBytes(StandardCharsets.ISO_8859_1);
        JSONArray points = JSON.parseArray(ZipUtil.uncompress(zipped, "utf-8"));
        assertThat(points).hasSize(2);
        // The point is selected by latitude rather than by position, because the output order is
        // not asserted.
        JSONObject beijing = points.stream().map(JSONObject.class::cast)
            .filter(p -> p.getDoubleValue("lat") > 39).findFirst().orElseThrow(AssertionError::new);
        // 12.6 is rounded, not truncated, giving "13".
        assertThat(beijing.getString("count")).isEqualTo("13");
        // 7 位格子中心(8 位的中心会不同)
        assertThat(beijing.getDoubleValue("lat")).isCloseTo(39.92362976, within(1e-7));
        assertThat(beijing.getDoubleValue("lng")).isCloseTo(116.39122009, within(1e-7));
    }

    @Test
    void unreadableCacheAnswersWithTheErrorMessage() throws Exception {
        // Text that is not compressed data makes the endpoint answer with success false instead of
        // throwing.
        RedisHelper.setString(key, "not zipped");
        JSONObject result = getPoint();
        assertThat(result.getBoolean("success")).isFalse();
        assertThat(result.getString("msg")).isEqualTo(errorMsg);
    }

    @Test
    void emptyCacheGivesNoPoints() throws Exception {
        // A missing key still yields a successful response, and its obj uncompresses to an empty
        // array.
        RedisHelper.delete(key);
        JSONObject result = getPoint();
        byte[] zipped = result.getString("obj").getBytes(StandardCharsets.ISO_8859_1);
        assertThat(JSON.parseArray(ZipUtil.uncompress(zipped, "utf-8"))).isEmpty();
    }
}
