/*
 * Alarm types are read from Redis by scanning the alarm-type key family, reducing each key to its
 * position and batch-reading the JSON values. Alarm records are pulled from the paas cloud one
 * 1000-item page at a time, each mapped to the caller's class, until a page is empty or short or
 * the limit is hit.
 */
package com.zw.platform.service.alarm.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.dto.alarm.AlarmPageInfoDto;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.service.alarm.AlarmSearchService;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAlarmUrlEnum;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 报警查询: 报警类型取自 Redis 的报警类型信息(pos_alarm_type_info); 报警记录逐页读取 paas 云端的报警信息
 */
@Service
public class AlarmSearchServiceImpl implements AlarmSearchService {
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 1000;

    @Override
    public List<AlarmType> getAlarmType() {
        List<String> keys = RedisHelper.scanKeys(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("*"));
        // Keeps the text before the first underscore, so 12_alarm_type_info gives 12; ofs then
        // rebuilds the full keys for one batch read.
        List<String> allAlarmPos = keys.stream().map(key -> key.split("_")[0]).collect(Collectors.toList());
        return RedisHelper.batchGetString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.ofs(allAlarmPos)).stream()
            .map(value -> JSON.parseObject(value, AlarmType.class)).collect(Collectors.toList());
    }

    /**
     * A limit of zero or less means no cap. Times are reformatted to yyyyMMddHHmmss, and the same
     * map is reused for every page with only page changing.
     */
    @Override
    public <T> List<T> getAlarmInfo(String monitorIds, String alarmTypes, String startTime, String endTime,
        String status, String alarmSource, String dealUser, String keyword, int limit, Class<T> clazz, String sort)
        throws Exception {
        Map<String, String> params = new HashMap<>(16);
        params.put("monitorIds", monitorIds);
        params.put("alarmTypes", alarmTypes);
        params.put("startTime", DateUtil.formatDateTo(startTime, "yyyyMMddHHmmss"));
        params.put("endTime", DateUtil.formatDateTo(endTime, "yyyyMMddHHmmss"));
        params.put("status", status);
        params.put("alarmSource", alarmSource);
        params.put("dealUser", dealUser);
        params.put("keyword", keyword);
        params.put("sort", sort);
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        List<T> result = new ArrayList<>();
        for (int page = 1; ; page++) {
            params.put("page", String.valueOf(page));
            PaasCloudResultDTO<PaasCloudPageDataDTO<AlarmPageInfoDto>> pageResult = PaasCloudUrlUtil
                .pageResult(HttpClientUtil.send(PaasCloudAlarmUrlEnum.PAGE_QUERY_ALARM_INFO, params),
                    AlarmPageInfoDto.class);
            // Missing data counts as an empty page, ending the loop with what was gathered.
            List<AlarmPageInfoDto> items = pageResult.getData() == null ? null : pageResult.getData().getItems();
            if (items == null || items.isEmpty()) {
                return result;
            }
            // Fields are copied by name for fastjson to map onto clazz; alarmStartAddress becomes
            // alarmStartSpecificLocation, and maxSpeed is dropped.
            for (AlarmPageInfoDto item : items) {
                JSONObject alarm = new JSONObject();
                alarm.put("description", item.getDescription());
                alarm.put("alarmStartTime", parse(item.getAlarmStartTime()));
                alarm.put("alarmEndTime", parse(item.getAlarmEndTime()));
                alarm.put("alarmStartLocation", item.getAlarmStartLocation());
                alarm.put("alarmStartSpecificLocation", item.getAlarmStartAddress());
                result.add(alarm.toJavaObject(clazz));
                // With limit 1500, the method returns at the 500th item of page 2.
                if (limit > 0 && result.size() >= limit) {
                    return result;
                }
            }
            // A short page ends paging early; a total that is an exact multiple of 1000 still
            // costs one empty request.
            if (items.size() < PAGE_SIZE) {
                return result;
            }
        }
    }

    /**
     * Tries the millisecond form first, then seconds; blank gives null and text matching neither
     * throws ParseException.
     */
    private static java.util.Date parse(String paasTime) throws java.text.ParseException {
        return StringUtils.isBlank(paasTime) ? null : DateUtils.parseDate(paasTime, "yyyyMMddHHmmssSSS", "yyyyMMddHHmmss");
    }
}
