/*
 * Narrows a caller's set of monitor ids in place, by attributes held in the monitor cache hashes,
 * by sensor bindings, or by online status. It also builds per-monitor ACC and online status from
 * the last cached location. Every filter method mutates the Set it is given and returns nothing,
 * so callers must pass a mutable set and can chain several filters on it. getAccAndStatus produces
 * the map that filterByOnlineStatus reads.
 */
package com.zw.platform.basic.service.impl;

import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.domain.basicinfo.MonitorAccStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONObject;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class MonitorServiceImpl implements MonitorService {

    /**
     * Shared filter: fetches one field of every monitor's info hash in a single batch and removes
     * the ids whose value fails keep. A monitor whose hash lacks the field reaches keep as null.
     */
    private void filterByField(String field, Set<String> monitorIds, Predicate<String> keep) {
        // Null or empty sets return before any cache call.
        if (monitorIds == null || monitorIds.isEmpty()) {
            return;
        }
        // The result is keyed by each hash's id field, so the lookup by monitor id relies on that
        // field holding the same id as the key.
        Map<String, String> values =
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", field);
        monitorIds.removeIf(id -> !keep.test(values.get(id)));
    }

    @Override
    public void filterByMonitorType(String monitorType, Set<String> monitorIds) {
        // Exact, case-sensitive match on monitorType.
        filterByField("monitorType", monitorIds, monitorType::equals);
    }

    @Override
    public void filterByKeyword(String keyword, String field, Set<String> monitorIds) {
        // A blank keyword returns at once, so even monitors that lack the field stay in the set.
        if (StringUtils.isBlank(keyword)) {
            return;
        }
        // Case-sensitive substring match on the named field; for example, keyword 12 keeps a value
        // A123 and drops a monitor whose field is absent.
        filterByField(field, monitorIds, value -> value != null && value.contains(keyword));
    }

    @Override
    public void filterByDeviceType(Collection<String> deviceTypes, Set<String> monitorIds) {
        // Keeps monitors whose deviceType value is one of deviceTypes.
        filterByField("deviceType", monitorIds, deviceTypes::contains);
    }

    @Override
    public Map<String, MonitorAccStatus> getAccAndStatus(Collection<String> monitorIds, boolean withAcc) {
        Map<String, MonitorAccStatus> result = new HashMap<>(monitorIds.size());
        // Copied into a list so one fixed order drives both the batch key list and the loop,
        // pairing each location with its id by index.
        List<String> ids = new ArrayList<>(monitorIds);
        // The pairing relies on batchGetString giving one entry per key, in key order.
        List<String> locations = RedisHelper.batchGetString(HistoryRedisKeyEnum.MONITOR_LOCATION.ofs(ids));
        for (int i = 0; i < ids.size(); i++) {
            MonitorAccStatus accStatus = new MonitorAccStatus();
            accStatus.setMonitorId(ids.get(i));
            JSONObject msgBody = MonitorUtils.getLocationMsgBody(locations.get(i));
            // Status is 1 when MonitorUtils judges the location body online, otherwise 0,
            // including when there is no location.
            accStatus.setStatus(MonitorUtils.isOnLine(msgBody) ? 1 : 0);
            if (withAcc) {
                Long state = msgBody == null ? null : msgBody.getLong("status");
                // ACC is bit 0 of the location's status field: status 3 gives acc 1, status 2
                // gives acc 0, and a missing location or field gives 0. When withAcc is false, acc
                // stays null.
                accStatus.setAcc(state == null ? 0 : (int) (state & 1));
            }
            result.put(ids.get(i), accStatus);
        }
        return result;
    }

    @Override
    public void filterByOnlineStatus(Map<String, MonitorAccStatus> accStatusMap, Set<String> monitorIds,
        Integer status) {
        // An id is kept only if it has an entry whose status equals status; ids with no entry are
        // removed, and a null status keeps only entries whose status is also null.
        monitorIds.removeIf(id -> accStatusMap.get(id) == null || !Objects.equals(accStatusMap.get(id).getStatus(),
            status));
    }

    @Override
    public void filterBySensorId(Collection<Integer> sensorIds, Set<String> monitorIds) {
        // monitorIds must be non-null here; an empty set returns before the cache call.
        if (monitorIds.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>(monitorIds);
        List<String> sensors = RedisHelper.batchGetString(HistoryRedisKeyEnum.SENSOR_MESSAGE.ofs(ids));
        for (int i = 0; i < ids.size(); i++) {
            String bound = sensors.get(i);
            // Reads the bound sensors as a comma-separated string and keeps the monitor if any
            // trimmed, all-digit item is in sensorIds: " 3, 7,x" with sensorIds [7] is kept, and x
            // is skipped because it is not numeric.
            boolean keep = bound != null && Arrays.stream(bound.split(",")).map(String::trim)
                .filter(StringUtils::isNumeric).map(Integer::valueOf).anyMatch(sensorIds::contains);
            if (!keep) {
                // Removing from monitorIds while looping over the copy ids avoids changing the set
                // that is being iterated.
                monitorIds.remove(ids.get(i));
            }
        }
    }

    @Override
    public void filterByVehicleTypeName(Collection<String> vehicleTypeNames, Set<String> monitorIds) {
        // Keeps monitors whose vehicleTypeName value is in vehicleTypeNames.
        filterByField("vehicleTypeName", monitorIds, vehicleTypeNames::contains);
    }
}
