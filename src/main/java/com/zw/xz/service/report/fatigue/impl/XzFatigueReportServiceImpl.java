/*
 * Serves fatigue-driving alarm reports for vehicles. Each list method checks its query, sends a
 * parameter map over HTTP to a remote report or alarm endpoint, and turns the returned page of
 * JSON items into DTOs. Those DTOs get vehicle and organization fields read from Redis hashes. The
 * summary list covers many monitors and batch-reads Redis, while the detail list covers one
 * monitor and reads its two hashes once per page. The two export methods send no request; they
 * only record sorted query conditions on an offline export task with a fixed title, file name and
 * business id.
 */
package com.zw.xz.service.report.fatigue.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.domain.PassCloudResultBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.dto.alarm.AlarmPageInfoDto;
import com.zw.platform.util.OrganizationUtil;
import com.zw.platform.util.report.PaasCloudAlarmUrlEnum;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.fatigue.XzMonitorFatigueDTO;
import com.zw.xz.dto.report.fatigue.XzMonitorFatigueDetailDTO;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueDetailQuery;
import com.zw.xz.dto.report.fatigue.query.XzMonitorFatigueQuery;
import com.zw.xz.service.report.fatigue.XzFatigueReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class XzFatigueReportServiceImpl implements XzFatigueReportService {

    /**
     * Used only to narrow the queried monitor ids by a name keyword.
     */
    @Autowired
    private MonitorService monitorService;

    @Override
    public PassCloudResultBean listMonitorReport(XzMonitorFatigueQuery query) {
        // Without both dates no request is sent and an empty default page is returned.
        if (Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {
            // Filtering is by the "name" field; the return value is ignored, and the emptiness
            // check below reads the same monitor id collection passed here.
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }
        // An empty id list would produce a blank monitorIds parameter, so an empty page is
        // returned instead.
        if (CollectionUtils.isEmpty(query.getMonitorIds())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }

        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.FATIGUE_ALARM_STATISTIC_REPORT_URL,
                getReportQueryParam(query));

        // The raw response text is handed to getPageInstance with assembleStatisticList as the
        // converter for its item list.
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleStatisticList);
    }

    /**
     * Parses the item JSON into DTOs and fills their display fields in place, returning the same
     * list; a null or empty parse yields a new empty list.
     */
    private List<XzMonitorFatigueDTO> assembleStatisticList(String items) {
        List<XzMonitorFatigueDTO> monitorFatigueDTOS = JSONObject.parseArray(items, XzMonitorFatigueDTO.class);
        if (CollectionUtils.isEmpty(monitorFatigueDTOS)) {
            return new ArrayList<>();
        }
        // A set removes duplicate ids, so each monitor hash is read once even if the monitor
        // appears in several rows.
        Set<String> monitorIds = monitorFatigueDTOS.stream().map(XzMonitorFatigueDTO::getMonitorId).collect(Collectors.toSet());
        // The map is keyed by each hash's "id" field, which is then looked up per row by monitor
        // id.
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(
                RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "id", "name", "orgId", "vehicleTypeName", "plateColor");
        // Organization ids are collected from the same monitor hashes so that organization info
        // can be fetched in one batch.
        List<String> monitorOrgId = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "orgId");
        Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(
                RedisKeyEnum.ORGANIZATION_INFO.ofs(monitorOrgId), "id", "id", "name", "operation", "areaName");
        monitorFatigueDTOS.forEach(entity -> {
            String monitorId = entity.getMonitorId();
            // Monitors or organizations missing from Redis fall back to empty maps, so their
            // fields become empty strings rather than null.
            Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(monitorId, new HashMap<>());
            String monitorName = monitorInfo.getOrDefault("name", "");
            String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
            String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
            String orgId = monitorInfo.getOrDefault("orgId", "");
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            String orgName = orgInfo.getOrDefault("name", "");
            String operation = orgInfo.getOrDefault("operation", "");
            // The stored area name is reduced by OrganizationUtil.getOrgPrefectureLevelCity before
            // being set as the area.
            String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
            entity.setMonitorName(monitorName);
            entity.setVehicleType(vehicleType);
            entity.setPlateColor(plateColor);
            entity.setOrgName(orgName);
            entity.setIndustry(operation);
            entity.setArea(areaName);
        });
        return monitorFatigueDTOS;
    }

    /**
     * 组装请求参数
     *
     * @param query 查询参数
     * @return 请求参数
     */
    private Map<String, String> getReportQueryParam(XzMonitorFatigueQuery query) {
        // Dates go out as yyyyMMdd day strings and ids as one comma-joined string; the page size
        // comes from the query's limit.
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("page", String.valueOf(query.getPage()));
        queryParam.put("pageSize", String.valueOf(query.getLimit()));
        return queryParam;
    }

    @Override
    public OfflineExportInfo exportMonitorReport(XzMonitorFatigueQuery query) {
        // Only records conditions for a later offline export; no report data is fetched here.
        OfflineExportInfo offlineExportInfo = OfflineExportInfo.getInstance("疲劳驾驶报警统计", "疲劳驾驶报警统计.xlsx");
        // TreeMap keeps the condition keys in sorted order (endDate, monitorIds, startDate) before
        // they are handed to assembleCondition.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorIds", String.join(",", query.getMonitorIds()));
        param.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        offlineExportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_FATIGUE_ALARM_REPORT);
        return offlineExportInfo;
    }

    @Override
    public PassCloudResultBean listMonitorDetail(XzMonitorFatigueDetailQuery query) {
        // The detail page needs one monitor id and both dates; otherwise an empty default page is
        // returned without a request.
        if (StringUtils.isBlank(query.getMonitorId()) || Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Map<String, String> queryParam = new HashMap<>(16);
        queryParam.put("monitorIds", query.getMonitorId());
        // 疲劳驾驶报警类型
        queryParam.put("alarmTypes", "79");
        // The day range becomes full-day bounds: the start date gets " 00:00:00" and the end date
        // " 23:59:59", so the whole end day is included.
        queryParam.put("startTime", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 00:00:00");
        queryParam.put("endTime", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 23:59:59");
        queryParam.put("page", String.valueOf(query.getPage()));
        // The page size here comes from the query's length, unlike the summary list, which uses
        // limit.
        queryParam.put("pageSize", String.valueOf(query.getLength()));
        // Detail rows come from the general alarm paging endpoint, filtered to this monitor and
        // alarm type.
        String paasResultStr = HttpClientUtil.send(PaasCloudAlarmUrlEnum.PAGE_QUERY_ALARM_INFO, queryParam);
        // The lambda captures the monitor id so the converter can look up that single monitor's
        // info.
        return PassCloudResultBean.getPageInstance(paasResultStr, item -> assembleDetailList(query.getMonitorId(), item));
    }

    /**
     * All rows belong to one monitor, so its monitor and organization hashes are read once and the
     * same display values are copied into every row.
     */
    private List<XzMonitorFatigueDetailDTO> assembleDetailList(String monitorId, String items) {
        List<AlarmPageInfoDto> alarmPageInfoDtos = JSONObject.parseArray(items, AlarmPageInfoDto.class);
        if (CollectionUtils.isEmpty(alarmPageInfoDtos)) {
            return new ArrayList<>();
        }
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "orgId",
                "orgName", "vehicleTypeName", "plateColor", "name");
        // The organization key is built from the orgId stored on the monitor hash.
        Map<String, String> orgInfo = RedisHelper.getHashMap(RedisKeyEnum.ORGANIZATION_INFO.of(monitorInfo.get("orgId")),
                "operation", "areaName");

        String orgName = monitorInfo.getOrDefault("orgName", "");
        String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
        String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
        String operation = orgInfo.getOrDefault("operation", "");
        String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
        String monitorName = monitorInfo.getOrDefault("name", "");

        List<XzMonitorFatigueDetailDTO> detailDTOList = new ArrayList<>();
        for (AlarmPageInfoDto alarmPageInfoDto : alarmPageInfoDtos) {
            XzMonitorFatigueDetailDTO fatigueDetailDTO = new XzMonitorFatigueDetailDTO();
            fatigueDetailDTO.setMonitorName(monitorName);
            fatigueDetailDTO.setOrgName(orgName);
            fatigueDetailDTO.setPlateColor(plateColor);
            fatigueDetailDTO.setVehicleType(vehicleType);
            fatigueDetailDTO.setArea(areaName);
            fatigueDetailDTO.setIndustry(operation);

            // Alarm times arrive as yyyyMMddHHmmssSSS strings and are parsed to epoch
            // milliseconds.
            Long alarmStartTime = DateUtil.parseToLong(alarmPageInfoDto.getAlarmStartTime(), "yyyyMMddHHmmssSSS");
            Long alarmEndTime = DateUtil.parseToLong(alarmPageInfoDto.getAlarmEndTime(), "yyyyMMddHHmmssSSS");
            // The duration is the millisecond difference. For example, a start parsed to 1,000 and
            // an end parsed to 91,000 give 90,000 ms (90 s), which is then formatted by
            // DateUtil.formatTime.
            Long duration = alarmEndTime - alarmStartTime;
            fatigueDetailDTO.setDuration(duration);
            fatigueDetailDTO.setDurationStr(DateUtil.formatTime(duration));

            fatigueDetailDTO.setStartTime(DateUtil.format(alarmStartTime.longValue()));
            fatigueDetailDTO.setStartAddress(alarmPageInfoDto.getAlarmStartAddress());

            fatigueDetailDTO.setEndTime(DateUtil.format(alarmEndTime.longValue()));
            fatigueDetailDTO.setEndAddress(alarmPageInfoDto.getAlarmEndAddress());
            detailDTOList.add(fatigueDetailDTO);
        }
        return detailDTOList;
    }

    @Override
    public OfflineExportInfo exportMonitorDetail(XzMonitorFatigueDetailQuery query) {
        // Like the summary export, this only stores conditions, here under the detail business id
        // and the detail file name, with keys sorted as endDate, monitorId, startDate.
        OfflineExportInfo offlineExportInfo = OfflineExportInfo.getInstance("疲劳驾驶报警统计", "疲劳驾驶报警明细.xlsx");
        TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorId", String.join(",", query.getMonitorId()));
        param.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        offlineExportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_FATIGUE_ALARM_DETAIL);
        return offlineExportInfo;
    }
}
