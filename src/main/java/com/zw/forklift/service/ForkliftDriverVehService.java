/*
 * Defines operations on driver-to-monitor bindings and on their device side: sending or removing a
 * bound driver's fingerprint and recording the download result.
 */
package com.zw.forklift.service;

import com.github.pagehelper.Page;
import com.zw.forklift.domain.ForkliftDriverMonitorDO;
import com.zw.forklift.dto.ForkliftDriverMonitorDTO;
import com.zw.forklift.dto.req.ForkliftDriverMonitorListQuery;

import java.util.Set;

/**
 * 驾驶员绑定车辆服务类
 */
public interface ForkliftDriverVehService {

    /**
     * Source is part of a binding's key, together with driver and monitor.
     */
    void addDriverBoundMonitor(Long driverId, String monitorId, Integer source);

    void addSynDriverBoundMonitor(Long driverId, Set<String> monitorIds);

    void deleteDriverMonitor(Long boundId);

    /**
     * Declares Exception, so callers must handle or rethrow it.
     */
    Page<ForkliftDriverMonitorDTO> listDriverMonitor(ForkliftDriverMonitorListQuery query) throws Exception;

    ForkliftDriverMonitorDO getBoundInfoByPrimaryKey(Long driverId, String monitorId, Integer source);

    Set<String> getDriverBoundMonitorIds(Long driverId, Integer source);

    //分发驾驶员到设备上
    void sendFpToDevice(Long boundId);

    //将驾驶员从设备上删除
    void removeDriverFpToDevice(Long boundId);

    //删除绑定关系
    void deleteBoundMonitor(Long boundId);

    //将车辆上的驾驶员全部删除
    void removeDeviceAllDriverFp(Set<String> monitorIds);

    /**
     * Records a device's fingerprint download result for a binding id.
     */
    void updateDevDownloadFpResult(Long id, Integer downFpResult);

    //删除驾驶员绑定关系对面部设备
    void deleteFaceMonitorBound(Long driverId, String monitorId);
}
