package com.zw.forklift.repository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 驾驶员录入信息操作类
 */
public interface ForkliftDriverInputDao {

    /**
     * 新增驾驶员录入信息
     */
    void addDriverMonitorInput(@Param("driverId") Long driverId, @Param("monitorId") String monitorId);

    /**
     * 根据驾驶员id 删除对应的录入信息
     */
    void deleteDriverMonitorInput(@Param("driverIds") List<Long> driverIds);

    /**
     * 获取对应驾驶员的录入信息id
     */
    String getInputMonitorId(Long driverId);


}
