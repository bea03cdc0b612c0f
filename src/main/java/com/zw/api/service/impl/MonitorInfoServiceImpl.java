/*
 * Looks up monitors for the open API. Names, ids and organization membership come from
 * MonitorInfoDao, while online state is judged from each monitor's last location cached in Redis.
 */
package com.zw.api.service.impl;

import com.zw.api.domain.MonitorInfo;
import com.zw.api.repository.MonitorInfoDao;
import com.zw.api.service.MonitorInfoService;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 开放接口监控对象信息：车辆表(MariaDB) + 最后位置缓存(Redis)
 */
@Service
public class MonitorInfoServiceImpl implements MonitorInfoService {
    @Autowired
    private MonitorInfoDao monitorInfoDao;

    @Override
    public Set<String> getMonitorIdByName(List<String> monitorNames) {
        // Null or empty input returns an empty set without querying the database.
        if (CollectionUtils.isEmpty(monitorNames)) {
            return new HashSet<>();
        }
        return monitorInfoDao.getIdByName(monitorNames);
    }

    /**
     * 有最后位置且不在线的监控对象(离线报表按最后位置计算离线时长)
     */
    @Override
    public Set<String> getOffLineMonIds(Set<String> monitorIds) {
        // One Redis read per id. A monitor with no cached location is left out rather than counted
        // as offline.
        return monitorIds.stream().filter(id -> {
            JSONObject msgBody = MonitorUtils.getLocationMsgBody(
                RedisHelper.getString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(id)));
            return msgBody != null && !MonitorUtils.isOnLine(msgBody);
        }).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getVehicleIdsByOrgId(String orgId) {
        return monitorInfoDao.getVehicleIdsByOrgId(orgId);
    }

    @Override
    public MonitorInfo findMonitorByName(String monitorName) {
        // If several monitors share the name, the first id the set yields is taken. Only id and
        // name are filled.
        Set<String> ids = monitorInfoDao.getIdByName(Collections.singletonList(monitorName));
        if (CollectionUtils.isEmpty(ids)) {
            return null;
        }
        MonitorInfo monitorInfo = new MonitorInfo();
        monitorInfo.setId(ids.iterator().next());
        monitorInfo.setName(monitorName);
        return monitorInfo;
    }
}
