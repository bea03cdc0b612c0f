/*
 * Declares the MyBatis mapper operations on driver-to-monitor binding records. Bindings can be
 * created singly or in batch, deleted by binding id, driver id or a set of monitor ids, and read
 * back by binding id, by driver or by monitor. Each binding also records its own transmission,
 * send and fingerprint-download results. Multi-argument methods name every argument with @Param,
 * and those names are what the mapped SQL refers to.
 */
package com.zw.forklift.repository;

import com.zw.forklift.domain.ForkliftDriverMonitorDO;
import com.zw.forklift.domain.ForkliftDriverMonitorFpDO;
import com.zw.forklift.dto.ForkliftDriverMonitorDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 许可车辆新增，删，改
 */
public interface ForkliftDriverMonitorDao {

    /**
     * 新增一条驾驶员Monitor绑定关系
     */
    boolean addDriverMonitor(ForkliftDriverMonitorDO driverMonitorDO);

    //批量新增
    boolean addDriverMonitorByBatch(@Param("driverMonitors") List<ForkliftDriverMonitorDO> driverMonitorList);

    /**
     * 根据绑定关系Id 删除一条绑定
     */
    boolean deleteDriverMonitor(Long boundId);

    /**
     * 根据驾驶员ID删除绑定关系
     */
    boolean deleteDriverVehById(Long id);

    //修改传输信息
    void updateTransmissionInfo(@Param("id") Long id, @Param("directiveId") String directiveId);

    //清除发送状态
    void cleanSendStatus(Long id);

    //根据driverId 获取该部驾驶员的所有绑定信息
    List<ForkliftDriverMonitorDTO> listMonitorByDriverId(Long driverId);

    /**
     * 根据绑定关系ID获取绑定关系
     */
    ForkliftDriverMonitorDO getBoundInfoById(Long id);

    //根据指定id获取对应的指纹驾驶员信息
    ForkliftDriverMonitorFpDO getDriverFpInfoByBoundId(Long id);

    /**
     * 获取驾驶员绑定的所有 监控对象id
     */
    Set<String> getDriverBoundMonitorId(@Param("driverId") Long driverId, @Param("source") Integer source);

    /**
     * Finds the single binding for a driver, monitor and source taken together; MyBatis returns
     * null when no row matches and fails if more than one does.
     */
    ForkliftDriverMonitorDO getByPrimaryKey(@Param("driverId") Long driverId, @Param("monitorId") String monitorId, @Param("source") Integer source);

    /**
     * 更新下载指纹结果
     */
    void updateDownloadResult(@Param("id") Long id, @Param("result") Integer downFpResult);

    //更新发送驾驶员信息结果
    void updateSendResult(@Param("id") Long id, @Param("result") Integer sendDrvStatus);

    //根据监控对象删除绑定
    boolean deleteByVehicleIds(@Param("monitorIds") Set<String> monitorIds);

    //根据监控对象获取绑定了的驾驶员id
    Set<Long> getMonitorBoundDriver(String monitorId);
}
