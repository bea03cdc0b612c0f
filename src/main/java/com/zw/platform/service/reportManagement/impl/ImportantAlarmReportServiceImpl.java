/*
 * Builds an important-alarm report for monitored vehicles. It merges 808 overspeed and fatigue
 * alarm totals, fetched over HTTP from the PaaS cloud, with ADAS driver-behaviour counts from the
 * risk statistics service, then adds name, organisation and plate colour from Redis bind data.
 * monitorAlarmDetail sends a request to the 808 detail path or to ADAS search, depending on the
 * requested field. Both export methods write their data to Redis with a six-hour expiry, then
 * register an offline export task that carries the Redis key name and database index.
 */
package com.zw.platform.service.reportManagement.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.zw.adas.domain.riskStatistics.bean.AdasStatisticsListBean;
import com.zw.adas.domain.riskStatistics.query.EventStatisticsRecordQuery;
import com.zw.adas.domain.riskStatistics.query.RiskStatisticsRecordQuery;
import com.zw.adas.service.riskStatistics.AdasRiskStatisticsRecordService;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.SystemHelper;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.AddressUtil;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.alarm.AlarmInfo;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.reportManagement.PassCloudAlarmInfo;
import com.zw.platform.domain.reportManagement.PassCloudAlarmReport;
import com.zw.platform.domain.reportManagement.query.ImportantAlarmReportQuery;
import com.zw.platform.dto.alarm.AlarmPageInfoDto;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.dto.reportManagement.ImportantAlarmDTO;
import com.zw.platform.dto.reportManagement.ImportantAlarmDetailDTO;
import com.zw.platform.service.alarm.AlarmSearchService;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.platform.service.reportManagement.ImportantAlarmReportService;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAlarmUrlEnum;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import com.zw.talkback.common.ControllerTemplate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ImportantAlarmReportServiceImpl implements ImportantAlarmReportService {

    /**
     * Alarm type codes sent to the PaaS statistics query; the summary counts code 1 as overspeed
     * and code 2 as fatigue.
     */
    private final static List<Integer> ALARM_REGULATION = Lists.newArrayList(1, 2);

    /**
     * Field names that select the 808 detail path in monitorAlarmDetail; any other commonField
     * goes to ADAS search.
     */
    private final static List<String> ALARM_REGULATION_FIELD = Lists.newArrayList("overSpeedAlarm", "tiredAlarm");
    @Autowired
    private AdasRiskStatisticsRecordService adasRiskStatisticsRecordService;

    @Autowired
    private AlarmSearchService alarmSearchService;

    @Autowired
    private OfflineExportService exportService;

    /**
     * Returns one row per requested monitor that has alarms in at least one source and bind info
     * in Redis, in request order. After hyphens are stripped, both time strings must be all
     * digits, because the ADAS query parses them with Long.parseLong.
     */
    @Override
    public List<ImportantAlarmDTO> listMonitorAlarmStatistic(String monitorIds, String startTime, String endTime) {
        // Duplicate ids stay in this list and so produce duplicate rows; only the Set passed to
        // the ADAS query removes them.
        List<String> monitorIdList = Arrays.stream(monitorIds.split(",")).collect(Collectors.toList());
        startTime = startTime.replaceAll("-", "");
        endTime = endTime.replaceAll("-", "");
        Map<String, AdasStatisticsListBean> adasAlarmInfo = getMonitorAdasAlarmStatistic(new HashSet<>(monitorIdList), startTime, endTime);
        Map<String, ImportantAlarmDTO> t808AlarmInfo = getMonitor808AlarmStatistic(monitorIds, startTime, endTime);
        List<ImportantAlarmDTO> result = new ArrayList<>();
        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(monitorIdList);
        monitorIdList.forEach(monitorId -> {
            ImportantAlarmDTO t808Alarm = t808AlarmInfo.get(monitorId);
            AdasStatisticsListBean adasAlarm = adasAlarmInfo.get(monitorId);
            // A monitor with no alarms in either source is left out rather than listed with zero
            // counts.
            if (t808Alarm == null && adasAlarm == null) {
                return;
            }

            BindDTO bindDTO = bindInfoMap.get(monitorId);
            // A monitor missing from the Redis bind data is skipped even if it has alarms.
            if (bindDTO == null) {
                return;
            }

            ImportantAlarmDTO resultDTO = new ImportantAlarmDTO();
            // A missing 808 entry, or a null count inside one, becomes 0, so a monitor with only
            // ADAS alarms still shows zero overspeed and fatigue.
            boolean t808IsPresent = Optional.ofNullable(t808Alarm).isPresent();
            resultDTO.setOverSpeedAlarm(t808IsPresent ? Optional.ofNullable(t808Alarm.getOverSpeedAlarm()).orElse(0) : 0);
            resultDTO.setTiredAlarm(t808IsPresent ? Optional.ofNullable(t808Alarm.getTiredAlarm()).orElse(0) : 0);
            boolean adasIsPresent = Optional.ofNullable(adasAlarm).isPresent();
            resultDTO.setDistractedDriving(adasIsPresent ? adasAlarm.getDistractedDriving() : 0);
            resultDTO.setFatigueDriving(adasIsPresent ? adasAlarm.getFatigueDriving() : 0);
            resultDTO.setSmoke(adasIsPresent ? adasAlarm.getSmoke() : 0);
            resultDTO.setPhone(adasIsPresent ? adasAlarm.getPhone() : 0);
            resultDTO.setAbnormalPosture(adasIsPresent ? adasAlarm.getAbnormalPosture() : 0);
            resultDTO.setNoDriverDetected(adasIsPresent ? adasAlarm.getNoDriverDetected() : 0);
            // 车辆信息
            resultDTO.setMonitorId(monitorId);
            resultDTO.setMonitorName(bindDTO.getName());
            resultDTO.setOrgName(bindDTO.getOrgName());
            // Turns the stored plate colour code into its display name, or blank when the code is
            // unknown.
            resultDTO.setPlateColor(PlateColor.getNameOrBlankByCode(bindDTO.getPlateColor()));
            result.add(resultDTO);
        });
        return result;
    }


    /**
     * 获取监控对象Adas报警结果集
     *
     * @param monitorIdList 监控对象id
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @return 结果集
     */
    private Map<String, AdasStatisticsListBean> getMonitorAdasAlarmStatistic(Set<String> monitorIdList, String startTime, String endTime) {
        // The query receives the ids both as a Set and as a comma-joined string; the time bounds
        // are the digit-only strings turned into longs.
        EventStatisticsRecordQuery query = new EventStatisticsRecordQuery();
        query.setVehicleIdSet(monitorIdList);
        query.setStartTime(Long.parseLong(startTime));
        query.setEndTime(Long.parseLong(endTime));
        query.setVehicleIds(String.join(",", monitorIdList));
        // A null service result counts as empty, rows with a blank vehicle id are dropped, and
        // when the same vehicle appears twice the first row wins.
        return Optional.ofNullable(adasRiskStatisticsRecordService.getListData(query))
                .orElse(new ArrayList<>())
                .stream()
                .filter(data -> StringUtils.isNotBlank(data.getVehicleId()))
                .collect(Collectors.toMap(AdasStatisticsListBean::getVehicleId, Function.identity(), (key1, key2) -> key1));
    }

    /**
     * 获取监控对象808报警结果集
     *
     * @param monitorIds 监控对象id
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @return 结果集
     */
    private Map<String, ImportantAlarmDTO> getMonitor808AlarmStatistic(String monitorIds, String startTime, String endTime) {
        // Makes one HTTP call for all monitors at once and reduces each monitor's alarm entries to
        // two totals.
        Map<String, ImportantAlarmDTO> resultMap = new HashMap<>();
        Map<String, String> queryParam = new HashMap<>(16);
        queryParam.put("monitorIds", monitorIds);
        queryParam.put("startTime", startTime);
        queryParam.put("endTime", endTime);
        // Sends the alarm types as "1,2", so the service returns only overspeed and fatigue
        // entries.
        queryParam.put("alarmTypes", Joiner.on(",").join(ALARM_REGULATION));
        String queryResult = HttpClientUtil.send(PaasCloudUrlEnum.SPEED_ALARM_REPORT_URL, queryParam);
        JSONObject object = JSON.parseObject(queryResult);
        // An unparsable body or a non-success code gives an empty map, and the summary then relies
        // on ADAS data alone.
        if (Objects.isNull(object) || PaasCloudResultDTO.SUCCESS_CODE != object.getInteger("code")) {
            return resultMap;
        }

        // 解析结果
        List<PassCloudAlarmReport> passCloudAlarmReportList = JSONObject.parseArray(object.getString("data"), PassCloudAlarmReport.class);
        if (CollectionUtils.isEmpty(passCloudAlarmReportList)) {
            return resultMap;
        }
        // Reports with no alarm entries are dropped; if a monitor id repeats, only the first
        // report's entries are kept and the others are not added.
        Map<String, List<PassCloudAlarmInfo>> monitorDailyAlarmStatistic = passCloudAlarmReportList.stream()
                .filter(obj -> CollectionUtils.isNotEmpty(obj.getAlarmInfo()))
                .collect(Collectors.toMap(PassCloudAlarmReport::getMonitorId, PassCloudAlarmReport::getAlarmInfo, (key1, key2) -> key1));

        monitorDailyAlarmStatistic.forEach((monitorId, detail) -> {
            ImportantAlarmDTO importantAlarmDTO = new ImportantAlarmDTO();
            // Sums alarmNum by type; for example, entries (type 1, 3), (type 2, 1), (type 1, 2)
            // give overspeed 5 and fatigue 1.
            importantAlarmDTO.setOverSpeedAlarm(detail.stream().filter(alarm -> alarm.getAlarmType() == 1).mapToInt(PassCloudAlarmInfo::getAlarmNum).sum());
            importantAlarmDTO.setTiredAlarm(detail.stream().filter(alarm -> alarm.getAlarmType() == 2).mapToInt(PassCloudAlarmInfo::getAlarmNum).sum());
            resultMap.put(monitorId, importantAlarmDTO);
        });
        return resultMap;
    }

    /**
     * Returns a map with header fields and a data list; exportFlag asks for the full list instead
     * of one page.
     */
    @Override
    public Map<String, Object> monitorAlarmDetail(ImportantAlarmReportQuery query, boolean exportFlag) throws Exception {
        if (ALARM_REGULATION_FIELD.contains(query.getCommonField())) {
            return get808AlarmDetail(query, exportFlag);
        }

        // The ADAS path copies only time range, vehicle, field, searchAfter and limit; page is not
        // passed, and paging relies on searchAfter.
        RiskStatisticsRecordQuery riskQuery = new RiskStatisticsRecordQuery();
        riskQuery.setVehicleId(query.getVehicleId());
        riskQuery.setStartTime(query.getStartTime());
        riskQuery.setEndTime(query.getEndTime());
        riskQuery.setCommonField(query.getCommonField());
        riskQuery.setSearchAfter(query.getSearchAfter());
        riskQuery.setLimit(query.getLimit());
        return adasRiskStatisticsRecordService.searchReportInfo(riskQuery, exportFlag);
    }

    /**
     * Builds the 808 detail result: header fields from Redis, then either the full export list or
     * one page from the PaaS alarm service.
     */
    private Map<String, Object> get808AlarmDetail(ImportantAlarmReportQuery query, boolean exportFlag) throws Exception {
        // Converts the query times into the yyyyMMddHHmmss form the PaaS service takes; only the
        // paged branch uses them.
        String paasStartTime = DateUtil.formatDateTo(query.getStartTime(), "yyyyMMddHHmmss");
        String paasEndTime = DateUtil.formatDateTo(query.getEndTime(), "yyyyMMddHHmmss");
        // Any field other than overSpeedAlarm maps to type 2, which is correct only because
        // monitorAlarmDetail routes just the two listed fields here.
        int alarmType = "overSpeedAlarm".equals(query.getCommonField()) ? 1 : 2;
        // 基础信息
        Map<String, String> vehicleInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(query.getVehicleId()), "name", "plateColor", "orgName");
        Map<String, Object> result = new HashMap<>();
        result.put("brand", vehicleInfo.get("name"));
        // Header label in Chinese for overspeed alarm (1) or fatigue driving (2).
        result.put("commonName", alarmType == 1 ? "超速报警" : "疲劳驾驶");
        result.put("groupName", vehicleInfo.get("orgName"));
        result.put("plateColor", PlateColor.getNameOrBlankByCode(vehicleInfo.get("plateColor")));
        // 结果集
        List<ImportantAlarmDetailDTO> dataResult = new ArrayList<>();
        // The export branch loads every matching alarm, sets total to the list size and sets no
        // search_after.
        if (exportFlag) {
            dataResult.addAll(getExportDetail(query, alarmType));
            result.put("total", dataResult.size());
        } else {
            // The paged branch asks the PaaS service for one page, using the query's page number
            // and its limit as the page size.
            Map<String, String> queryParam = new HashMap<>(16);
            queryParam.put("monitorIds", query.getVehicleId());
            queryParam.put("alarmTypes", String.valueOf(alarmType));
            queryParam.put("startTime", paasStartTime);
            queryParam.put("endTime", paasEndTime);
            queryParam.put("page", String.valueOf(query.getPage()));
            queryParam.put("pageSize", String.valueOf(query.getLimit()));
            String paasResultStr = HttpClientUtil.send(PaasCloudAlarmUrlEnum.PAGE_QUERY_ALARM_INFO, queryParam);
            PaasCloudResultDTO<PaasCloudPageDataDTO<AlarmPageInfoDto>> resultListData = PaasCloudUrlUtil.pageResult(paasResultStr, AlarmPageInfoDto.class);
            List<AlarmPageInfoDto> alarmList = resultListData.getData().getItems();
            // An empty page returns total 0 and an empty data list without a search_after entry.
            if (CollectionUtils.isEmpty(alarmList)) {
                result.put("total", 0);
                result.put("data", dataResult);
                return result;
            }
            // Reverse-geocodes only the alarms that have no start address, one batch call over the
            // set of distinct start locations.
            Map<String, String> addressMap = AddressUtil.batchInverseAddress(alarmList.stream().filter(obj -> StringUtils.isBlank(obj.getAlarmStartAddress())).map(AlarmPageInfoDto::getAlarmStartLocation).collect(Collectors.toSet()));
            alarmList.forEach(data -> {
                ImportantAlarmDetailDTO detailDTO = new ImportantAlarmDetailDTO();
                detailDTO.setCommonName(data.getDescription());
                // Times arrive as yyyyMMddHHmmssSSS; if the start time fails to parse, the end
                // time is not reached, both stay unset, and the row is still added.
                try {
                    Date alarmStartTimeDate = DateUtils.parseDate(data.getAlarmStartTime(), new String[]{"yyyyMMddHHmmssSSS"});
                    Date alarmEndTimeDate = DateUtils.parseDate(data.getAlarmEndTime(), new String[]{"yyyyMMddHHmmssSSS"});
                    detailDTO.setStarTime(DateUtil.format(alarmStartTimeDate));
                    detailDTO.setEndTime(DateUtil.format(alarmEndTimeDate));
                } catch (ParseException ingored) {

                }
                // Uses the stored start address when present, otherwise the geocoded one looked up
                // by start location.
                detailDTO.setAddress(StringUtils.isBlank(data.getAlarmStartAddress()) ? addressMap.get(data.getAlarmStartLocation()) : data.getAlarmStartAddress());
                dataResult.add(detailDTO);
            });
            PaasCloudPageDTO paasCloudPageDTO = resultListData.getData().getPageInfo();
            Object[] sortValues = new Object[1];
            // 已是最后一页时search_after置空
            if (Math.ceil(paasCloudPageDTO.getTotal() / (query.getLimit() * 1.0)) == query.getPage()) {
                sortValues[0] = null;
            } else {
                sortValues[0] = System.currentTimeMillis();
            }
            result.put("search_after", sortValues);
            result.put("total", paasCloudPageDTO.getTotal());
        }
        result.put("data", dataResult);
        return result;
    }

    /**
     * Fetches all alarms of the given type for the vehicle over the query range through the alarm
     * search service, then maps them to detail rows.
     */
    private List<ImportantAlarmDetailDTO> getExportDetail(ImportantAlarmReportQuery query, Integer alarmType) {
        List<AlarmInfo> allAlarmDetail;
        try {
            allAlarmDetail = alarmSearchService.getAlarmInfo(query.getVehicleId(), alarmType.toString(), query.getStartTime(), query.getEndTime(), null, null, null, null, 0, AlarmInfo.class, null);
        } catch (Exception e) {
            // Wraps the checked failure in an unchecked exception with the message "failed to
            // query alarm details", which propagates out of the export.
            throw new IllegalStateException("查询报警明细失败", e);
        }
        // Same address fallback as the paged branch: geocode only the alarms that have no specific
        // start location.
        Map<String, String> addressMap = AddressUtil.batchInverseAddress(allAlarmDetail.stream().filter(obj -> StringUtils.isBlank(obj.getAlarmStartSpecificLocation())).map(AlarmInfo::getAlarmStartLocation).collect(Collectors.toSet()));
        List<ImportantAlarmDetailDTO> dataResult = new ArrayList<>();
        allAlarmDetail.forEach(data -> {
            ImportantAlarmDetailDTO detailDTO = new ImportantAlarmDetailDTO();
            detailDTO.setCommonName(data.getDescription());
            detailDTO.setStarTime(DateUtil.format(data.getAlarmStartTime()));
            detailDTO.setEndTime(DateUtil.format(data.getAlarmEndTime()));
            detailDTO.setAddress(StringUtils.isBlank(data.getAlarmStartSpecificLocation()) ? addressMap.get(data.getAlarmStartLocation()) : data.getAlarmStartSpecificLocation());
            dataResult.add(detailDTO);
        });
        return dataResult;
    }

    /**
     * Recomputes the summary list, pushes it to a Redis list keyed by the current user and
     * millisecond timestamp, and queues an offline xlsx export that reads it back.
     */
    @Override
    public JsonResultBean exportListData(String monitorIds, String startTime, String endTime) {
        List<ImportantAlarmDTO> importantAlarmDTOS = listMonitorAlarmStatistic(monitorIds, startTime, endTime);
        RedisKey redisKey = RedisKeyEnum.IMPORTANT_ALARM_LIST_EXPORT.of(SystemHelper.getCurrentUsername(), System.currentTimeMillis());
        RedisHelper.addToList(redisKey, importantAlarmDTOS);
        // Expires the Redis data after 21600 seconds (six hours), so the export task must run
        // within that window.
        RedisHelper.expireKey(redisKey, 6 * 60 * 60);
        String fileName = "主要报警统计报表-" + DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
        return ControllerTemplate.addExportOffline(exportService, getOffLineExport(fileName, redisKey, OffLineExportBusinessId.IMPORTANT_ALARM_REPORT_LIST), "导出主要报警统计报表异常");
    }

    /**
     * Builds the export task descriptor; its condition holds the Redis key name and database index
     * so the export side can find the stored data.
     */
    public OfflineExportInfo getOffLineExport(String fileName, RedisKey redisKey, OffLineExportBusinessId businessId) {
        OfflineExportInfo instance = OfflineExportInfo.getInstance("主要报警统计报表", fileName + ".xlsx");
        TreeMap<String, String> param = new TreeMap<>();
        param.put("redisKey", redisKey.get());
        param.put("database", String.valueOf(redisKey.database()));
        instance.assembleCondition(param, businessId, SystemHelper.getLocale());
        return instance;
    }

    /**
     * Runs the detail query in export mode, stores the whole result map as one JSON string in
     * Redis for six hours, and queues an offline export.
     */
    @Override
    public JsonResultBean exportAlarmDetail(ImportantAlarmReportQuery query) throws Exception {
        Map<String, Object> exportData = monitorAlarmDetail(query, true);
        // Keeps only the text before the first space, so a value like "yyyy-MM-dd HH:mm:ss"
        // becomes just its date part.
        exportData.put("startTime", query.getStartTime().split(" ")[0]);
        exportData.put("endTime", query.getEndTime().split(" ")[0]);
        RedisKey redisKey = RedisKeyEnum.IMPORTANT_ALARM_DETAIL_EXPORT.of(SystemHelper.getCurrentUsername(), System.currentTimeMillis());
        RedisHelper.setString(redisKey, JSON.toJSONString(exportData), 6 * 60 * 60);
        // The file name embeds brand and commonName from the detail result, plus a yyyyMMddHHmmss
        // timestamp.
        String fileName = String.format("主要报警统计报表-明细(%s-%s)%s", exportData.get("brand"), exportData.get("commonName"), DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        return ControllerTemplate.addExportOffline(exportService, getOffLineExport(fileName, redisKey, OffLineExportBusinessId.IMPORTANT_ALARM_REPORT_DETAIL), "导出主要报警统计报表-明细异常");
    }
}
