/*
 * Contract for narrowing a set of monitor ids by type, keyword field, device type, online status,
 * sensor or vehicle type name. It also fetches each monitor's ACC and status. The filter methods
 * change the passed set in place.
 */
package com.zw.platform.basic.service;

import com.zw.platform.domain.basicinfo.MonitorAccStatus;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 监控对象(缓存中的绑定信息); filter* 方法就地过滤传入的id集合
 */
public interface MonitorService {

    void filterByMonitorType(String monitorType, Set<String> monitorIds);

    void filterByKeyword(String keyword, String field, Set<String> monitorIds);

    void filterByDeviceType(Collection<String> deviceTypes, Set<String> monitorIds);

    Map<String, MonitorAccStatus> getAccAndStatus(Collection<String> monitorIds, boolean withAcc);

    /**
     * Takes a monitor-to-status map of the kind getAccAndStatus returns.
     */
    void filterByOnlineStatus(Map<String, MonitorAccStatus> accStatusMap, Set<String> monitorIds, Integer status);

    void filterBySensorId(Collection<Integer> sensorIds, Set<String> monitorIds);

    void filterByVehicleTypeName(Collection<String> vehicleTypeNames, Set<String> monitorIds);
}
