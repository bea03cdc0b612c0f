package com.zw.platform.basic.service;

import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.dto.VehicleDTO;

import java.util.Set;

/**
 * 车辆(缓存中的绑定信息)
 */
public interface VehicleService {

    /**
     * monitorIds 中类型为 monitorType 且名称含 keyword 的监控对象id
     */
    Set<String> fuzzyKeyword(String keyword, Set<String> monitorIds, MonitorTypeEnum monitorType);

    /**
     * 车辆信息(缓存中的绑定信息), 不存在为null
     */
    VehicleDTO getById(String id);
}
