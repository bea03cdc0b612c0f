/*
 * MyBatis mapper for ADAS risk statistics; each @Param name is the name the mapped SQL references.
 */
package com.zw.adas.repository.modules;

import com.zw.adas.domain.leardboard.AdasAlarmTimesData;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface AdasRiskManageDao {

    /**
     * Vehicle ids are bound as assignSet; MyBatis maps the single result row as column name to
     * count.
     */
    Map<String, BigDecimal> getEventCount(@Param("assignSet") Set vehicleIdSet, @Param("time") long time);

    List<AdasAlarmTimesData> getHistoryAlarmTimes(@Param("assignSet") Set vehicleIdSet,
                                                  @Param("startTime") long startTime,
                                                  @Param("endTime") long endTime);
}
