package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.VehicleService;

import java.util.HashSet;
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
}
