/*
 * Declares the MyBatis mapper operations for vehicle refuel records: single-record writes and
 * lookup by id, plus a list and a total that take the same vehicle and time-range filters.
 */
package com.zw.xz.repository;

import com.zw.xz.domain.VehicleRefuelRecordDO;
import com.zw.xz.dto.refuel.VehicleRefuelRecordDTO;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface VehicleRefuelRecordDao {

    void addVehicleRefuelRecord(VehicleRefuelRecordDO vehicleRefuelRecordDO);

    void updateVehicleRefuelRecord(VehicleRefuelRecordDO vehicleRefuelRecordDO);

    void deleteById(String id);

    VehicleRefuelRecordDO getById(String id);

    /**
     * The range is given as LocalDateTime, unlike the LocalDate range in VehicleMaintainDao, so
     * the bounds include a time of day.
     */
    List<VehicleRefuelRecordDTO> listVehicleRefuelRecord(@Param("vehicleIds") Collection<String> vehicleIds,
                                                         @Param("queryStartTime") LocalDateTime queryStartTime,
                                                         @Param("queryEndTime") LocalDateTime queryEndTime);

    /**
     * Takes exactly the same three named parameters as listVehicleRefuelRecord, so a list and its
     * total can be built from one set of filters. The boxed Double return lets a null result reach
     * the caller, which must check it before unboxing.
     */
    Double countVehicleRefuelNumber(@Param("vehicleIds") Collection<String> vehicleIds,
                                    @Param("queryStartTime") LocalDateTime queryStartTime,
                                    @Param("queryEndTime") LocalDateTime queryEndTime);

}
