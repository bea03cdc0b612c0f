/*
 * Declares the MyBatis mapper operations for vehicle maintenance records: single-record writes and
 * lookups, a list filtered by vehicles and a date range, and a load of every record.
 */
package com.zw.xz.repository;

import com.zw.xz.domain.VehicleMaintainDO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainListDTO;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description 车辆保养
 */
public interface VehicleMaintainDao {

    /**
     * For boolean write methods, MyBatis turns the affected row count into true when it is greater
     * than zero.
     */
    boolean addVehicleMaintain(VehicleMaintainDO vehicleMaintainDO);

    boolean updateVehicleMaintain(VehicleMaintainDO vehicleMaintainDO);

    boolean deleteById(String id);

    List<VehicleMaintainListDTO> listVehicleMaintainRecord(@Param("vehicleIds") Collection<String> vehicleIds,
                                                           @Param("startTime") LocalDate startTime,
                                                           @Param("endTime") LocalDate endTime);

    VehicleMaintainDO getVehicleMaintainById(String id);

    /**
     * Returns a single record for the vehicle, so MyBatis gives null when there is none.
     */
    VehicleMaintainDO getVehicleLastMaintain(String vehicleId);

    /**
     * Takes no filter and returns every record.
     */
    List<VehicleMaintainDO> getAllMaintain();

}
