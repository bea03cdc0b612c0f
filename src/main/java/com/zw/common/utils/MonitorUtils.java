/*
 * Derives a monitored object's state from its cached last location JSON, read from Redis under the
 * MONITOR_LOCATION key. getLocationMsgBody pulls out data.msgBody, and the other methods build on
 * it. An object counts as online when its GPS time is at most five minutes old. The batch methods
 * return GPS mileage or the full location for each id, leaving out ids that have no location.
 */
package com.zw.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.protocol.msg.t808.body.LocationInfo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 监控对象状态: 由缓存中的最后位置({data:{msgBody:{gpsTime:yyMMddHHmmss, gpsMileage, ...}}})得出
 */
public final class MonitorUtils {

    /**
     * 最后位置在该时长内视为在线
     */
    private static final Duration ONLINE_DURATION = Duration.ofMinutes(5);

    private static final DateTimeFormatter GPS_TIME = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    private MonitorUtils() {
    }

    /**
     * 最后位置的消息体, 无位置为null
     */
    public static JSONObject getLocationMsgBody(String locationJson) {
        if (StringUtils.isBlank(locationJson)) {
            return null;
        }
        // Blank text returns null before parsing. A missing data part also gives null.
        JSONObject data = JSON.parseObject(locationJson).getJSONObject("data");
        return data == null ? null : data.getJSONObject("msgBody");
    }

    public static boolean isOnLine(JSONObject msgBody) {
        if (msgBody == null || StringUtils.isBlank(msgBody.getString("gpsTime"))) {
            return false;
        }
        // gpsTime is read as local time with a two-digit year, yyMMddHHmmss. A GPS time in the
        // future gives a negative age, which counts as online.
        LocalDateTime gpsTime = LocalDateTime.parse(msgBody.getString("gpsTime"), GPS_TIME);
        return Duration.between(gpsTime, LocalDateTime.now()).compareTo(ONLINE_DURATION) <= 0;
    }

    public static boolean isOnLine(String monitorId) {
        return isOnLine(getLocationMsgBody(RedisHelper.getString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(monitorId))));
    }

    /**
     * 监控对象的GPS里程(km), 无位置的不返回
     */
    public static Map<String, Double> getMonitorGpsMileageMap(Collection<String> monitorIds) {
        List<String> ids = new ArrayList<>(monitorIds);
        // Each id is paired with the cached value at the same index, so the batch read must return
        // values in key order.
        List<String> locations = RedisHelper.batchGetString(HistoryRedisKeyEnum.MONITOR_LOCATION.ofs(ids));
        Map<String, Double> result = new HashMap<>(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            JSONObject msgBody = getLocationMsgBody(locations.get(i));
            // Ids with no location, or with a location that has no gpsMileage, are left out of the
            // result.
            if (msgBody != null && msgBody.getDouble("gpsMileage") != null) {
                result.put(ids.get(i), msgBody.getDouble("gpsMileage"));
            }
        }
        return result;
    }

    /**
     * 监控对象的最后位置, 无位置的不返回
     */
    public static Map<String, LocationInfo> getLastLocationMap(List<String> monitorIds) {
        List<String> locations = RedisHelper.batchGetString(HistoryRedisKeyEnum.MONITOR_LOCATION.ofs(monitorIds));
        Map<String, LocationInfo> result = new HashMap<>(monitorIds.size());
        for (int i = 0; i < monitorIds.size(); i++) {
            JSONObject msgBody = getLocationMsgBody(locations.get(i));
            if (msgBody != null) {
                // Maps the message body's fields onto LocationInfo by name.
                result.put(monitorIds.get(i), msgBody.toJavaObject(LocationInfo.class));
            }
        }
        return result;
    }

    public static String getMonitorTypeName(String monitorType) {
        return MonitorTypeEnum.getNameByType(monitorType);
    }
}
