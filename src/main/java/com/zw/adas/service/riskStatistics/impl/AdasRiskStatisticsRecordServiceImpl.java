/*
 * Reads active-safety event data from the PaaS service. getListData returns per-vehicle counts for
 * each event column. searchReportInfo fetches one page of events for one vehicle and column, fills
 * in missing addresses with one batch reverse-geocoding call, and adds the vehicle name,
 * organization and plate color from Redis. It returns a page-number cursor as search_after. Export
 * mode asks for one large page and reports its row count as total.
 */
package com.zw.adas.service.riskStatistics.impl;

import com.google.common.collect.ImmutableMap;
import com.zw.adas.domain.riskStatistics.bean.AdasStatisticsListBean;
import com.zw.adas.domain.riskStatistics.query.EventStatisticsRecordQuery;
import com.zw.adas.domain.riskStatistics.query.RiskStatisticsRecordQuery;
import com.zw.adas.service.riskStatistics.AdasRiskStatisticsRecordService;
import com.zw.common.utils.AddressUtil;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.PassCloudResultUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.dto.alarm.AlarmPageInfoDto;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.dto.reportManagement.ImportantAlarmDetailDTO;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAdasUrlEnum;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.stereotype.Service;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 主动安全事件统计(paas 云端): 事件次数统计与事件明细分页, 明细以页码作为 search_after
 */
@Service
public class AdasRiskStatisticsRecordServiceImpl implements AdasRiskStatisticsRecordService {

    /**
     * Keys are the event column names of AdasStatisticsListBean; a commonField not listed here
     * gives a null event name.
     */
    private static final Map<String, String> EVENT_NAMES = ImmutableMap.<String, String>builder()
        .put("distractedDriving", "分神驾驶").put("fatigueDriving", "疲劳驾驶").put("smoke", "抽烟")
        .put("phone", "接打手持电话").put("abnormalPosture", "驾驶员姿态异常").put("noDriverDetected", "未检测到驾驶员")
        .build();

    /**
     * Used both for export and for a page request that has no limit.
     */
    private static final int EXPORT_PAGE_SIZE = 100000;

    @Override
    public List<AdasStatisticsListBean> getListData(EventStatisticsRecordQuery query) {
        Map<String, String> params = new HashMap<>(8);
        params.put("vehicleIds", query.getVehicleIds());
        // The times are passed through String.valueOf without reformatting, unlike the detail
        // query below.
        params.put("startTime", String.valueOf(query.getStartTime()));
        params.put("endTime", String.valueOf(query.getEndTime()));
        String result = HttpClientUtil.send(PaasCloudAdasUrlEnum.EVENT_STATISTICS_LIST_URL, params);
        return PassCloudResultUtil.getListResult(result, AdasStatisticsListBean.class);
    }

    @Override
    public Map<String, Object> searchReportInfo(RiskStatisticsRecordQuery query, boolean exportFlag) throws Exception {
        // The cursor is a page number. A missing array, an empty array or a null first element
        // means page 1. Otherwise its text is parsed as a long, so a non-numeric value throws
        // NumberFormatException.
        long page = query.getSearchAfter() == null || query.getSearchAfter().length == 0
            || query.getSearchAfter()[0] == null ? 1L : Long.parseLong(query.getSearchAfter()[0].toString());
        long pageSize = exportFlag || query.getLimit() == null ? EXPORT_PAGE_SIZE : query.getLimit();
        Map<String, String> params = new HashMap<>(16);
        params.put("monitorIds", query.getVehicleId());
        params.put("commonField", query.getCommonField());
        // The service takes compact yyyyMMddHHmmss times, so DateUtil converts the dashed input.
        params.put("startTime", DateUtil.formatDateTo(query.getStartTime(), "yyyyMMddHHmmss"));
        params.put("endTime", DateUtil.formatDateTo(query.getEndTime(), "yyyyMMddHHmmss"));
        // Export always asks for page 1 and ignores the cursor.
        params.put("page", String.valueOf(exportFlag ? 1L : page));
        params.put("pageSize", String.valueOf(pageSize));
        String paasResult = HttpClientUtil.send(PaasCloudAdasUrlEnum.RISK_EVENT_PAGE_URL, params);
        PaasCloudResultDTO<PaasCloudPageDataDTO<AlarmPageInfoDto>> pageResult =
            PaasCloudUrlUtil.pageResult(paasResult, AlarmPageInfoDto.class);
        // A missing data block or item list is treated as no events.
        List<AlarmPageInfoDto> events = pageResult.getData() == null || pageResult.getData().getItems() == null
            ? new ArrayList<>() : pageResult.getData().getItems();
        // Only events that lack a start address are geocoded. Their locations are collected into a
        // set, so each distinct location is resolved once.
        Map<String, String> addressMap = AddressUtil.batchInverseAddress(events.stream()
            .filter(e -> StringUtils.isBlank(e.getAlarmStartAddress())).map(AlarmPageInfoDto::getAlarmStartLocation)
            .collect(Collectors.toSet()));
        List<ImportantAlarmDetailDTO> data = new ArrayList<>();
        for (AlarmPageInfoDto event : events) {
            ImportantAlarmDetailDTO detail = new ImportantAlarmDetailDTO();
            // The event's own description wins; otherwise the column's fixed name is used.
            detail.setCommonName(StringUtils.defaultIfBlank(event.getDescription(),
                EVENT_NAMES.get(query.getCommonField())));
            detail.setStarTime(formatTime(event.getAlarmStartTime()));
            detail.setEndTime(formatTime(event.getAlarmEndTime()));
            detail.setAddress(StringUtils.isBlank(event.getAlarmStartAddress())
                ? addressMap.get(event.getAlarmStartLocation()) : event.getAlarmStartAddress());
            data.add(detail);
        }
        Map<String, String> vehicleInfo =
            RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(query.getVehicleId()), "name", "plateColor", "orgName");
        Map<String, Object> result = new HashMap<>(16);
        result.put("brand", vehicleInfo.get("name"));
        result.put("commonName", EVENT_NAMES.get(query.getCommonField()));
        result.put("groupName", vehicleInfo.get("orgName"));
        result.put("plateColor", PlateColor.getNameOrBlankByCode(vehicleInfo.get("plateColor")));
        result.put("data", data);
        long total = pageResult.getData() == null ? 0 : pageResult.getData().getPageInfo().getTotal();
        // Export reports the rows actually returned, which is fewer than the service total when
        // more than 100000 events match.
        result.put("total", exportFlag ? data.size() : total);
        if (!exportFlag) {
            // 已是最后一页时search_after置空, 否则为下一页页码
            result.put("search_after", new Object[] {page * pageSize >= total ? null : page + 1});
        }
        return result;
    }

    /**
     * Accepts 17-digit times with milliseconds or 14-digit ones, tried in that order. A blank
     * value gives null, and an unparsable one throws ParseException out of searchReportInfo.
     */
    private static String formatTime(String paasTime) throws ParseException {
        return StringUtils.isBlank(paasTime) ? null
            : DateUtil.format(DateUtils.parseDate(paasTime, "yyyyMMddHHmmssSSS", "yyyyMMddHHmmss"));
    }
}
