/*
 * Reads the binding information of a monitored object from its Redis hash under the MONITOR_INFO
 * key and maps the hash fields onto a BindDTO. The batch method repeats that single read for each
 * id, and the plate colour helper turns a colour code into its name.
 */
package com.zw.platform.util.common;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.enums.PlateColor;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控对象绑定信息(缓存 MONITOR_INFO)
 */
public final class VehicleUtil {

    private VehicleUtil() {
    }

    public static BindDTO getBindInfoByRedis(String monitorId) {
        Map<String, String> info = RedisHelper.hgetAll(RedisKeyEnum.MONITOR_INFO.of(monitorId));
        // An absent or empty hash gives null rather than a DTO with every field unset, so callers
        // can test for null.
        return info == null || info.isEmpty() ? null : MapUtil.mapToObj(info, BindDTO.class);
    }

    public static Map<String, BindDTO> batchGetBindInfosByRedis(Collection<String> monitorIds) {
        // Each id costs one Redis read. Ids with no cached binding are left out, so the map can
        // hold fewer entries than there are ids. A repeated id is read again and lands on the same
        // key.
        Map<String, BindDTO> result = new HashMap<>(monitorIds.size());
        for (String monitorId : monitorIds) {
            BindDTO bind = getBindInfoByRedis(monitorId);
            if (bind != null) {
                result.put(monitorId, bind);
            }
        }
        return result;
    }

    public static String getPlateColorStr(String plateColor) {
        return PlateColor.getNameOrBlankByCode(plateColor);
    }
}
