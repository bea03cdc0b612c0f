/*
 * MyBatis mapper that returns fence ids from a monitor's scheduling between two dates; each
 * argument is bound by its @Param name.
 */
package com.zw.platform.repository.modules;

import org.apache.ibatis.annotations.Param;

import java.time.LocalDate;
import java.util.List;

/**
 * 排班管理
 */
public interface SchedulingManagementDao {

    List<String> listMonitorSchedulingFenceIdByDate(@Param("monitorId") String monitorId,
        @Param("startDate") LocalDate startDate, @Param("endDate") LocalDate endDate);
}
