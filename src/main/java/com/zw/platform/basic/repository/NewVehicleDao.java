/*
 * MyBatis mapper that loads VehicleInfo rows for a collection of vehicle ids, bound in the mapping
 * as "ids".
 */
package com.zw.platform.basic.repository;

import com.zw.platform.domain.basicinfo.VehicleInfo;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 车辆
 */
public interface NewVehicleDao {

    List<VehicleInfo> getVehicleByIds(@Param("ids") Collection<String> ids);
}
