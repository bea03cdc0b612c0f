package com.zw.platform.service.alarm.impl;

import com.alibaba.fastjson.JSON;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.service.alarm.AlarmSearchService;
import org.springframework.stereotype.Service;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 报警查询: 报警类型取自 Redis 的报警类型信息(pos_alarm_type_info)
 */
@Service
public class AlarmSearchServiceImpl implements AlarmSearchService {

    @Override
    public List<AlarmType> getAlarmType() {
        List<String> keys = RedisHelper.scanKeys(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("*"));
        List<String> allAlarmPos = keys.stream().map(key -> key.split("_")[0]).collect(Collectors.toList());
        return RedisHelper.batchGetString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.ofs(allAlarmPos)).stream()
            .map(value -> JSON.parseObject(value, AlarmType.class)).collect(Collectors.toList());
    }
}
