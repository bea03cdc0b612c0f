package com.zw.api.repository;

import com.zw.api.domain.DriverInfo;
import com.zw.api.domain.SwVehicleDO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * @Description swagger monitor信息表
 */
public interface MonitorInfoDao {

    /**
     * 根据名称查询监控对象id
     * @param name
     * @return
     */
    Set<String> getIdByName(@Param("name") List<String> name);

    /**
     * 获取司机信息
     * @param driverName
     * @param identity
     * @return
     */
    DriverInfo getDriverInfo(@Param("name") String driverName, @Param("identity") String identity);

    /**
     * 根据车辆id获取列表
     * @param vehicleIds
     * @return
     */
    List<SwVehicleDO> getVehicleListByIds(@Param("ids") Collection<String> vehicleIds);

    /**
     * 查询组织下的所有车辆
     * @param orgId
     * @return
     */
    Set<String> getVehicleIdsByOrgId(@Param("orgId") String orgId);
}
