/*
 * Declares alarm queries returning alarm records, ADAS alarms and their media, overspeed alarms
 * and per-vehicle alarm reports; all but the media lookup take a time range. Monitoring ids arrive
 * as a single string in the find methods but as a list of vehicle ids in the report method.
 */
package com.zw.api.service;

import com.zw.api.domain.AdasAlarmInfo;
import com.zw.api.domain.AdasAlarmMediaBO;
import com.zw.api.domain.AdasMedia;
import com.zw.api.domain.AlarmInfo;
import com.zw.api.dto.SwAlarmInformationDTO;
import com.zw.api.dto.SwSpeedAlarm;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description 告警
 */
public interface SwaggerAlarmService {



    /**
     * 查询报警列表
     * @param monitoringIds
     * @param startTime
     * @param endTime
     * @param alarmDugCode
     * @return
     */
    List<AlarmInfo> findAlarms(String monitoringIds, LocalDateTime startTime, LocalDateTime endTime, int alarmDugCode);



    /**
     * Unlike findAlarms, takes no alarm code argument, only the id string and a date-time range.
     */
    List<AdasAlarmInfo> findAdasAlarms(String monitoringIds, LocalDateTime startTime, LocalDateTime endTime);

    List<AdasMedia> getAdasMedia(String name, String carNum);

    List<AdasAlarmMediaBO> listAdasAlarms(LocalDateTime startTime, LocalDateTime endTime, String groupName, Integer alarmType);

    List<SwSpeedAlarm> listOverSpeedAlarm(String groupName, LocalDate startTime, LocalDate endTime);

    List<SwAlarmInformationDTO> listAlarmInfoReport(List<String> vehicleIds, LocalDate startDate, LocalDate endDate);
}
