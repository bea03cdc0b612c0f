package com.zw.api.service;

import com.zw.api.domain.MonitorInfo;

import java.util.List;
import java.util.Set;

/**
 * 开放接口监控对象信息
 */
public interface MonitorInfoService {
    /**
     * 根据监控对象名称获取id
     */
    Set<String> getMonitorIdByName(List<String> monitorNames);

    /**
     * 从监控对象中筛选离线的
     */
    Set<String> getOffLineMonIds(Set<String> monitorIds);

    /**
     * 组织下的所有车辆id
     */
    Set<String> getVehicleIdsByOrgId(String orgId);

    /**
     * 根据名称获取监控对象
     */
    MonitorInfo findMonitorByName(String monitorName);
}
