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
}
