package com.zw.platform.service.alarm;

import com.zw.platform.domain.vas.alram.AlarmType;

import java.util.List;

/**
 * 报警查询
 */
public interface AlarmSearchService {

    /**
     * 全部报警类型
     */
    List<AlarmType> getAlarmType();

    /**
     * 查询监控对象在时间段内的报警记录(时间 yyyy-MM-dd HH:mm:ss), 以 clazz 返回;
     * 为空的条件不参与查询, limit 为 0 时返回全部
     */
    <T> List<T> getAlarmInfo(String monitorIds, String alarmTypes, String startTime, String endTime, String status,
        String alarmSource, String dealUser, String keyword, int limit, Class<T> clazz, String sort) throws Exception;
}
