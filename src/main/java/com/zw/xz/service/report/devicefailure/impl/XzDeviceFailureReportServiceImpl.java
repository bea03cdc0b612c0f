/*
 * Builds the device failure report pages and their export requests. Statistic and detail pages
 * query a remote PaaS service over HTTP and then fill each returned row with monitor and
 * organization fields read from Redis hashes. The export methods do no querying: they only build
 * an OfflineExportInfo that carries sorted condition parameters and a business ID. The statistic
 * path checks the dates, narrows monitor IDs by keyword, sends the request and maps the page items
 * with assembleStatisticList. The detail path queries alarm pages for one monitor and maps them
 * with assembleDetailList.
 */
package com.zw.xz.service.report.devicefailure.impl;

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
import com.zw.xz.dto.report.devicefailure.XzDeviceFailureDTO;
import com.zw.xz.dto.report.devicefailure.XzDeviceFailureDetailDTO;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureDetailQuery;
import com.zw.xz.dto.report.devicefailure.query.XzDeviceFailureQuery;
import com.zw.xz.service.report.devicefailure.XzDeviceFailureReportService;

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

/**
 * <p> 设备故障状态报表服务实现 </p>
 *
 */
@Service
public class XzDeviceFailureReportServiceImpl implements XzDeviceFailureReportService {

    /**
     * Used only to narrow the query's monitor IDs by keyword, in the statistic list and the
     * statistic export.
     */
    @Autowired
    private MonitorService monitorService;

    @Override
    public PassCloudResultBean listMonitorStatistic(XzDeviceFailureQuery query) {
        // If either date is missing, an empty default page is returned before any keyword
        // filtering or HTTP call.
        if (Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }

        // The return value of filterByKeyword is not used; the emptiness check below reads
        // query.getMonitorIds() again.
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }

        // No selected IDs, or none left after the keyword filter, gives an empty page with no
        // remote call.
        if (CollectionUtils.isEmpty(query.getMonitorIds())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }

        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.DEVICE_FAILURE_STATISTIC_REPORT_URL,
            getStatisticQueryParam(query));

        // getPageInstance gets the raw response string and a converter, assembleStatisticList, for
        // the page's items.
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleStatisticList);
    }

    /**
     * Monitor IDs are joined with commas, so ["a","b"] becomes "a,b"; both dates are sent as
     * yyyyMMdd. Page size comes from getLimit here, but the detail query uses getLength.
     */
    private Map<String, String> getStatisticQueryParam(XzDeviceFailureQuery query) {
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("page", String.valueOf(query.getPage()));
        queryParam.put("pageSize", String.valueOf(query.getLimit()));
        return queryParam;
    }

    /**
     * Parses the item array; a null or empty result gives a new empty list. Monitor hashes are
     * read in one batch, and so are organization hashes. A monitor or organization missing from
     * Redis leaves blank strings on the row instead of failing.
     */
    private List<XzDeviceFailureDTO> assembleStatisticList(String items) {
        List<XzDeviceFailureDTO> monitorFailureDTOS = JSONObject.parseArray(items, XzDeviceFailureDTO.class);
        if (CollectionUtils.isEmpty(monitorFailureDTOS)) {
            return new ArrayList<>();
        }

        Set<String> monitorIds =
            monitorFailureDTOS.stream().map(XzDeviceFailureDTO::getMonitorId).collect(Collectors.toSet());
        // Using "id" as the key field gives a map keyed by each monitor hash's id value, which
        // matches getMonitorId below.
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "id", "name", "orgId", "vehicleTypeName", "plateColor");
        // The same monitor keys are read again for orgId alone, giving the organization keys for
        // the next batch read.
        List<String> monitorOrgId = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "orgId");
        Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.ORGANIZATION_INFO.ofs(monitorOrgId), "id", "id", "name", "operation", "areaName");

        monitorFailureDTOS.forEach(entity -> {
            String monitorId = entity.getMonitorId();
            // An empty map stands in for a missing monitor, so the orgId lookup below becomes ""
            // and finds no organization.
            Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(monitorId, new HashMap<>());
            String monitorName = monitorInfo.getOrDefault("name", "");
            String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
            // Plate color is stored as a code in Redis and is converted to its display name
            // through PlateColor.
            String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
            String orgId = monitorInfo.getOrDefault("orgId", "");
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            String orgName = orgInfo.getOrDefault("name", "");
            String operation = orgInfo.getOrDefault("operation", "");
            String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
            // Rows are changed in place, and the parsed list itself is returned.
            entity.setMonitorName(monitorName);
            entity.setVehicleType(vehicleType);
            entity.setPlateColor(plateColor);
            entity.setOrgName(orgName);
            entity.setIndustry(operation);
            entity.setArea(areaName);
        });
        return monitorFailureDTOS;
    }

    /**
     * Unlike the list method, nothing is checked here. filterByKeyword runs even for a blank
     * keyword, and a null start or end date throws NullPointerException at format.
     */
    @Override
    public OfflineExportInfo exportMonitorStatistic(XzDeviceFailureQuery query) {
        OfflineExportInfo offlineExportInfo = OfflineExportInfo.getInstance("终端故障统计", "终端故障统计.xlsx");
        monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());

        // TreeMap keeps the condition keys sorted: endDate, monitorIds, startDate. No page
        // parameters are included, so the export covers the whole date range.
        TreeMap<String, String> exportParam = new TreeMap<>();
        exportParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        exportParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // Tags the condition with the statistic business ID; the detail export uses
        // XZ_DEVICE_FAILURE_DETAIL.
        offlineExportInfo.assembleCondition(exportParam, OffLineExportBusinessId.XZ_DEVICE_FAILURE_REPORT);
        return offlineExportInfo;
    }

    @Override
    public PassCloudResultBean listMonitorDetail(XzDeviceFailureDetailQuery query) {
        // The detail needs a monitor ID and both dates; otherwise an empty default page is
        // returned.
        if (StringUtils.isBlank(query.getMonitorId()) || Objects.isNull(query.getStartDate())
            || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }

        Map<String, String> queryParam = new HashMap<>(16);
        queryParam.put("monitorIds", query.getMonitorId());
        // A fixed set of alarm type codes is sent as given.
        queryParam.put("alarmTypes", "4,5,6,7,8,9,10,11,12,16,17");
        // The start date gets 00:00:00 and the end date gets 23:59:59, so both end days are fully
        // included.
        queryParam.put("startTime", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 00:00:00");
        queryParam.put("endTime", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 23:59:59");
        queryParam.put("page", String.valueOf(query.getPage()));
        // Page size comes from getLength here, where the statistic query uses getLimit.
        queryParam.put("pageSize", String.valueOf(query.getLength()));
        String paasResultStr = HttpClientUtil.send(PaasCloudAlarmUrlEnum.PAGE_QUERY_ALARM_INFO, queryParam);
        // The converter only receives the items string, so the lambda captures the monitor ID for
        // the Redis lookup.
        return PassCloudResultBean.getPageInstance(paasResultStr, item -> assembleDetailList(query.getMonitorId(), item));
    }

    /**
     * Every alarm on the page belongs to one monitor, so one monitor hash and one organization
     * hash are read per page and shared by all rows. The organization name comes from the monitor
     * hash here, while the statistic rows take it from the organization hash.
     */
    private List<XzDeviceFailureDetailDTO> assembleDetailList(String monitorId, String items) {
        List<AlarmPageInfoDto> alarmPageInfoDtos = JSONObject.parseArray(items, AlarmPageInfoDto.class);
        if (CollectionUtils.isEmpty(alarmPageInfoDtos)) {
            return new ArrayList<>();
        }

        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "orgId",
            "orgName", "vehicleTypeName", "plateColor", "name");
        Map<String, String> orgInfo = RedisHelper.getHashMap(
            RedisKeyEnum.ORGANIZATION_INFO.of(monitorInfo.get("orgId")), "operation", "areaName");

        String orgName = monitorInfo.getOrDefault("orgName", "");
        String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
        String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
        String operation = orgInfo.getOrDefault("operation", "");
        String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
        String monitorName = monitorInfo.getOrDefault("name", "");

        List<XzDeviceFailureDetailDTO> detailDTOList = new ArrayList<>();
        for (AlarmPageInfoDto alarmPageInfoDto : alarmPageInfoDtos) {
            XzDeviceFailureDetailDTO failureDetailDTO = new XzDeviceFailureDetailDTO();
            failureDetailDTO.setMonitorName(monitorName);
            failureDetailDTO.setOrgName(orgName);
            failureDetailDTO.setPlateColor(plateColor);
            failureDetailDTO.setVehicleType(vehicleType);
            failureDetailDTO.setArea(areaName);
            failureDetailDTO.setIndustry(operation);
            // Alarm times arrive as yyyyMMddHHmmssSSS strings, which is 17 digits with
            // milliseconds. They are parsed to epoch values and then reformatted with
            // DateUtil.format.
            Long alarmStartTime = DateUtil.parseToLong(alarmPageInfoDto.getAlarmStartTime(), "yyyyMMddHHmmssSSS");
            Long alarmEndTime = DateUtil.parseToLong(alarmPageInfoDto.getAlarmEndTime(), "yyyyMMddHHmmssSSS");

            failureDetailDTO.setStartTime(DateUtil.format(alarmStartTime));
            failureDetailDTO.setEndTime(DateUtil.format(alarmEndTime));
            // The alarm's description becomes the failure type shown on the row.
            failureDetailDTO.setType(alarmPageInfoDto.getDescription());
            detailDTOList.add(failureDetailDTO);
        }
        return detailDTOList;
    }

    @Override
    public OfflineExportInfo exportMonitorDetail(XzDeviceFailureDetailQuery query) {
        // The title matches the statistic export; only the workbook name differs.
        OfflineExportInfo offlineExportInfo = OfflineExportInfo.getInstance("终端故障统计", "终端故障明细.xlsx");

        TreeMap<String, String> exportParam = new TreeMap<>();
        // The key here is the singular monitorId, where the statistic export uses monitorIds. No
        // keyword filtering is applied.
        exportParam.put("monitorId", query.getMonitorId());
        exportParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        offlineExportInfo.assembleCondition(exportParam, OffLineExportBusinessId.XZ_DEVICE_FAILURE_DETAIL);
        return offlineExportInfo;
    }
}
