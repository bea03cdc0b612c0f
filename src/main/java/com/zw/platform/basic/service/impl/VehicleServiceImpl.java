package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.VehicleDTO;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.VehicleService;
import com.zw.platform.util.common.MapUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehicleServiceImpl implements VehicleService {

    @Autowired
    private MonitorService monitorService;

    @Override
    public Set<String> fuzzyKeyword(String keyword, Set<String> monitorIds, MonitorTypeEnum monitorType) {
        Set<String> result = new HashSet<>(monitorIds);
        monitorService.filterByMonitorType(monitorType.getType(), result);
        monitorService.filterByKeyword(keyword, "name", result);
        return result;
    }

    @Override
    public VehicleDTO getById(String id) {
        Map<String, String> info = RedisHelper.hgetAll(RedisKeyEnum.MONITOR_INFO.of(id));
        return info == null || info.isEmpty() ? null : MapUtil.mapToObj(info, VehicleDTO.class);
    }
}
