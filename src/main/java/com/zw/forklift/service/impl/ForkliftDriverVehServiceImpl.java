/*
 * Keeps the links between forklift drivers and monitors, each tagged with a source code, and
 * drives fingerprint delivery to those monitors. Binding rows are written one at a time or in
 * batch. They are listed page by page, with names filled in from the Redis monitor cache. They are
 * removed by row id, by driver plus face source, or in bulk when a monitor is unbound. Both
 * fingerprint sending and fingerprint removal first clear the stored send status on the binding
 * row. Sending then passes the row to the task executor, removal and deletion publish events for
 * listeners, and device results come back through updateDevDownloadFpResult.
 */
package com.zw.forklift.service.impl;

import com.github.pagehelper.Page;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift.common.FingerprintDataDownTaskExecutor;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.domain.ForkliftDriverMonitorDO;
import com.zw.forklift.domain.ForkliftDriverMonitorFpDO;
import com.zw.forklift.dto.ForkliftDriverMonitorDTO;
import com.zw.forklift.dto.event.ForkliftCleanDeviceFpEvent;
import com.zw.forklift.dto.event.ForkliftDelFPEvent;
import com.zw.forklift.dto.req.ForkliftDriverMonitorListQuery;
import com.zw.forklift.repository.ForkliftDriverDao;
import com.zw.forklift.repository.ForkliftDriverMonitorDao;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.common.VehicleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class ForkliftDriverVehServiceImpl implements ForkliftDriverVehService {

    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;
    @Autowired
    private UserService userService;
    @Autowired
    private ApplicationEventPublisher publisher;
    @Autowired
    private MonitorService monitorService;
    @Autowired
    private FingerprintDataDownTaskExecutor taskExecutor;
    @Autowired
    private ForkliftDriverDao driverDao;


    /**
     * 同步来源
     */
    private final static Integer MONITOR_SOURCE_SYN = 1;

    /**
     * 面部同步来源
     */
    private final static Integer MONITOR_SOURCE_FACE = 2;

    /**
     * Vehicle type names that count as forklifts; addSynDriverBoundMonitor passes them to the type
     * filter.
     */
    private final static List<String> FORKLIFT_VEHICLE_ARRAY = Arrays.asList("叉车", "叉车NT", "叉车JS");

    @Override
    public void addDriverBoundMonitor(Long driverId, String monitorId, Integer source) {
        driverMonitorDao.addDriverMonitor(new ForkliftDriverMonitorDO(driverId, monitorId, source));
    }

    @Override
    public void addSynDriverBoundMonitor(Long driverId, Set<String> monitorIds) {
        // An unknown driver id is ignored without error, so nothing is bound.
        final ForkliftDriverDO driverById = driverDao.getDriverById(driverId);
        if (driverById == null) {
            return;
        }
        final Set<String> currentVehicleIds = userService.getCurrentVehicleIds();
        /**
         * 只把叉车终端放入绑定表,  过滤剩余后,取交集
         */
        monitorService.filterByVehicleTypeName(FORKLIFT_VEHICLE_ARRAY, monitorIds);
        // This narrows the caller's own set in place to vehicles the current user can see, so the
        // passed set has changed after this call. The return value of the type filter above is
        // discarded.
        monitorIds.retainAll(currentVehicleIds);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        //加入绑定
        List<ForkliftDriverMonitorDO> addDriverBoundMonitors = new ArrayList<>();
        // Each remaining id gets one row with source 1, the sync source; for example, ids A and B
        // give two rows for the same driver.
        monitorIds.forEach(id -> addDriverBoundMonitors.add(new ForkliftDriverMonitorDO(driverId, id, MONITOR_SOURCE_SYN)));
        driverMonitorDao.addDriverMonitorByBatch(addDriverBoundMonitors);
    }

    @Override
    public Page<ForkliftDriverMonitorDTO> listDriverMonitor(ForkliftDriverMonitorListQuery req) throws Exception {
        //加载驾驶员带的车辆信息

        final Page<ForkliftDriverMonitorDTO> pageMonitorDTOList = PageHelperUtil.doSelect(req, () -> driverMonitorDao.listMonitorByDriverId(req.getDriverId()));

        //获取车辆信息
        Set<String> monitorIds = pageMonitorDTOList.stream().map(ForkliftDriverMonitorDTO::getMonitorId).collect(Collectors.toSet());
        // One cache lookup covers the whole page, and names are read by monitor id, so a monitor
        // missing from the cache leaves its name null.
        Map<String, String> monitorNameMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");

        pageMonitorDTOList.forEach(entity -> {
            // The row id doubles as the grid key.
            entity.setKey(entity.getId());
            //用redis中的车辆名称设置监控对象名称
            entity.setMonitorName(monitorNameMap.get(entity.getMonitorId()));
        });
        return pageMonitorDTOList;
    }

    @Override
    public ForkliftDriverMonitorDO getBoundInfoByPrimaryKey(Long driverId, String monitorId, Integer source) {
        return driverMonitorDao.getByPrimaryKey(driverId, monitorId, source);
    }

    @Override
    public Set<String> getDriverBoundMonitorIds(Long driverId, Integer source) {
        return driverMonitorDao.getDriverBoundMonitorId(driverId, source);
    }

    @Override
    public void deleteDriverMonitor(Long boundId) {
        driverMonitorDao.deleteDriverMonitor(boundId);
    }


    @Override
    public void sendFpToDevice(Long boundId) {

        // Loads the binding row together with the driver's fingerprint. The checks below run in
        // order, and any failure throws before the send status is touched.
        ForkliftDriverMonitorFpDO driverVehBound = driverMonitorDao.getDriverFpInfoByBoundId(boundId);
        if (Objects.isNull(driverVehBound) || Objects.isNull(driverVehBound.getFingerprintData())) {
            throw new BusinessException("下发失败,该驾驶员没有指纹数据");
        }

        if (!MonitorUtils.isOnLine(driverVehBound.getMonitorId())) {
            throw new BusinessException("下发失败,终端不在线");
        }
        // A monitor that is online but has no bind info in Redis gets the same offline message.
        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(driverVehBound.getMonitorId());
        if (bindDTO == null) {
            throw new BusinessException("下发失败,终端不在线");
        }

        //清除下发结果
        driverMonitorDao.cleanSendStatus(boundId);
        //进行下发操作
        taskExecutor.sendFingerprintData(driverVehBound);
    }

    @Override
    public void removeDriverFpToDevice(Long boundId) {

        //拿到这条绑定条目中的指纹数据和绑定的设备
        ForkliftDriverMonitorFpDO driverMonitorFpInfo = driverMonitorDao.getDriverFpInfoByBoundId(boundId);

        // Unlike sendFpToDevice, a missing row or missing fingerprint data returns quietly instead
        // of throwing.
        if (Objects.isNull(driverMonitorFpInfo) || Objects.isNull(driverMonitorFpInfo.getFingerprintData())) {
            //没有指纹数据
            return;
        }

        //清除下发结果
        driverMonitorDao.cleanSendStatus(boundId);

        // Removal from the device is left to the listeners of this event, which carries one
        // monitor id; nothing here waits for them.
        publisher.publishEvent(new ForkliftDelFPEvent(this, driverMonitorFpInfo.getName(), driverMonitorFpInfo.getIdentityCard(), driverMonitorFpInfo.getFingerprintId(), Collections.singleton(driverMonitorFpInfo.getMonitorId())));
    }

    @Override
    public void deleteBoundMonitor(Long boundId) {
        // Read before the delete, because the driver name, identity card and fingerprint id sent
        // in the event come from this row.
        ForkliftDriverMonitorFpDO driverVehBound = driverMonitorDao.getDriverFpInfoByBoundId(boundId);
        if (Objects.isNull(driverVehBound)) {
            return;
        }
        driverMonitorDao.deleteDriverVehById(boundId);
        // Tests the fingerprint id, not the fingerprint data that the send path checks.
        if (Objects.nonNull(driverVehBound.getFingerprintId())) {
            //只有构建了指纹数据才需要发送
            publisher.publishEvent(new ForkliftDelFPEvent(this, driverVehBound.getName(), driverVehBound.getIdentityCard(), driverVehBound.getFingerprintId(), Collections.singleton(driverVehBound.getMonitorId())));
        }

    }

    @Override
    public void removeDeviceAllDriverFp(Set<String> monitorIds) {
        // All monitors go into one event, and the event is published even for an empty set.
        publisher.publishEvent(new ForkliftCleanDeviceFpEvent(this, monitorIds));
    }

    @Override
    public void updateDevDownloadFpResult(Long boundId, Integer result) {

        // Only 0 and 1 are kept as given; for example, 2 or -1 is stored as 1. A null result fails
        // on unboxing here.
        if (result > 1 || result < 0) {
            //结果不合法,直接设置为1
            result = 1;
        }
        driverMonitorDao.updateDownloadResult(boundId, result);
    }

    @Override
    public void deleteFaceMonitorBound(Long driverId, String monitorId) {
        // Only the binding with source 2 is looked up, so sync bindings for the same driver and
        // monitor stay in place.
        ForkliftDriverMonitorDO boundInfo = getBoundInfoByPrimaryKey(driverId, monitorId, MONITOR_SOURCE_FACE);
        if (Objects.isNull(boundInfo)) {
            return;
        }
        driverMonitorDao.deleteDriverVehById(boundInfo.getId());
    }

    @EventListener
    public void updateVehicleUnbound(ConfigUnBindEvent event) {
        // Any operation other than unbind on this event is ignored.
        if (!Objects.equals("unbind", event.getOperation())) {
            return;
        }
        // Blank ids are dropped before the bulk delete, and if none remain no delete runs.
        Set<String> monitorIds = event.getUnbindList().stream().map(MonitorBaseDTO::getId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        driverMonitorDao.deleteByVehicleIds(monitorIds);
    }


}
