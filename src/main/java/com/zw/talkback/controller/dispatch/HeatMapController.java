/*
 * Serves heat map points by reading a compressed JSON array of geohash cells and strengths cached
 * in Redis. Each cell is decoded to a latitude and longitude at the configured geohash length, and
 * the points are returned as a compressed JSON string. An empty cache still yields a compressed
 * empty list. Any exception in these steps is logged and answered with the configured error
 * message.
 */
package com.zw.talkback.controller.dispatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.util.common.GeoHashUtil;
import com.zw.platform.util.common.ZipUtil;
import com.zw.talkback.constant.TalkBackRedisKeyEnum;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>Title:热力图管理接口 </p>
 * <p>Description:处理热力图数据生成</p>
 */
@RequestMapping("/lyxj/heatmap")
@Controller
public class HeatMapController {

    private Logger logger = LogManager.getLogger(HeatMapController.class);

    /**
     * Geohash length read from configuration and applied through GeoHashUtil.setHashLength before
     * the decode loop.
     */
    @Value("${heatmap.key.length}")
    private Integer length;

    @Value("${sys.error.msg}")
    private String syError;

    /** 获取热力点 */
    @RequestMapping(value = "/getPoint", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean getPoint() {
        try {
            String geoHashStr = RedisHelper.getString(TalkBackRedisKeyEnum.HEAT_MAP_CACHE.of());
            Map<String, String> geoHash = new HashMap<>();
            List<Map<String, String>> result = new ArrayList<>();
            if (StringUtils.isNotEmpty(geoHashStr)) {

                // 解压缩
                byte[] bytes = geoHashStr.getBytes(StandardCharsets.ISO_8859_1);
                // The ISO-8859-1 conversion above maps each char to one byte, turning the stored
                // string back into the raw compressed bytes; the uncompressed content is then read
                // as UTF-8.
                String uncompress = ZipUtil.uncompress(bytes, "utf-8");

                // 转换成Map
                List<JSONObject> geoArray = JSON.parseArray(uncompress).toJavaList(JSONObject.class);
                // Null elements are skipped, and when two elements share a geoHashKey the first
                // one's strength is kept.
                geoHash = geoArray.stream().filter(Objects::nonNull)
                    .collect(Collectors.toMap(item -> item.getString("geoHashKey"),
                        item -> item.getString("strength"), (key1, key2) -> key1));
            }

            // 修改geoHash码的精度
            GeoHashUtil.setHashLength(length);

            // geoHash码转换为经纬度
            DecimalFormat df = new DecimalFormat("0");
            for (Map.Entry<String, String> entry : geoHash.entrySet()) {
                String geohash = entry.getKey();
                // DecimalFormat("0") rounds to a whole number using half-even rounding, so "3.7"
                // gives 4 and "2.5" gives 2. A missing strength makes Double.parseDouble throw,
                // which ends in the error response.
                Integer strength = Integer.parseInt(df.format(Double.parseDouble(entry.getValue())));
                // The decoded array holds latitude at index 0 and longitude at index 1, as the map
                // keys below use them.
                double[] decode = GeoHashUtil.decode(geohash);
                Map<String, String> map = new HashMap<>();
                map.put("lng", new BigDecimal(String.valueOf(decode[1])).toString());
                map.put("lat", new BigDecimal(String.valueOf(decode[0])).toString());
                map.put("count", String.valueOf(strength));
                result.add(map);
            }

            // 压缩
            String compress = ZipUtil.compress(JSON.toJSONString(result));
            // The response data is the compressed JSON text, not the list itself, so callers have
            // to uncompress it.
            return new JsonResultBean(compress);
        } catch (Exception e) {
            logger.error("获取热力图数据异常", e);
            return new JsonResultBean(false, syError);
        }
    }
}
