/*
 * MyBatis mapper that returns a vehicle's alarm settings whose names are in the given list, with
 * arguments bound by their @Param names.
 */
package com.zw.platform.repository.vas;

import com.zw.platform.domain.vas.alram.AlarmSetting;
import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * 监控对象报警参数设置
 */
public interface AlarmSettingDao {

    List<AlarmSetting> findAlarmByVidAndType(@Param("vehicleId") String vehicleId, @Param("names") List<String> names);
}
