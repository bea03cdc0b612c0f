/*
 * Fetches abnormal travel statistics and per-monitor detail rows from the PaaS cloud over HTTP,
 * then fills each row with monitor and organization data read from Redis hashes before returning
 * it inside a PassCloudResultBean page. The list methods build a map of string parameters and send
 * it. They then pass the items string from the response to a private assembler, which parses the
 * JSON and enriches each row. The export methods send no request: they only package the monitor
 * ids and date range into an OfflineExportInfo under a business id. Apart from the injected
 * MonitorService, no state is kept between calls.
 */
package com.zw.xz.service.report.abnormal.impl;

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
import com.zw.platform.util.OrganizationUtil;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.abnormal.XzAbnormalTravelDTO;
import com.zw.xz.dto.report.abnormal.XzAbnormalTravelDetailDTO;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelDetailQuery;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelReportQuery;
import com.zw.xz.service.report.abnormal.XzAbnormalTravelReportService;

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
public class XzAbnormalTravelReportServiceImpl implements XzAbnormalTravelReportService {
    /**
     * Used only to filter the query's monitor ids by keyword.
     */
    @Autowired
    private MonitorService monitorService;

    @Override
    public PassCloudResultBean listAbnormalTravelReport(XzAbnormalTravelReportQuery query) {
        // Without both dates no request is made and an empty default page is returned, because the
        // dates below would have nothing to format.
        if (Objects.isNull(query.getStartDate())||Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // The filter receives the query's own monitor id collection, and the check below reads
        // that same collection afterwards, so any change the filter makes shows up there.
        if(StringUtils.isNotBlank(query.getSimpleQueryParam())){
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }
        // An empty id list means there is nothing to report, so the remote call is skipped rather
        // than sent with a blank monitorIds value.
        if(CollectionUtils.isEmpty(query.getMonitorIds())){
            return PassCloudResultBean.getDefaultPageInstance();
        }

        // The raw response string goes to getPageInstance, whose converter hands the items string
        // to assembleStatisticList for parsing and enrichment.
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.ABNORMAL_TRAVEL_STATISTIC_REPORT_URL, getReportQueryParam(query));
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleStatisticList);
    }

    /**
     * Every value is sent as a string. Ids are comma-joined, so ids a and b become "a,b". Both
     * dates use the yyyyMMdd pattern, and the query's limit is sent under the name pageSize.
     */
    private Map<String,String> getReportQueryParam(XzAbnormalTravelReportQuery query){
        Map<String,String> queryParam = new HashMap<>();
        queryParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("page", String.valueOf(query.getPage()));
        queryParam.put("pageSize", String.valueOf(query.getLimit()));
        return queryParam;
    }

    /**
     * Parses the items JSON into DTOs and fills in monitor and organization details from Redis; a
     * null or empty parse yields a new empty list.
     */
    private List<XzAbnormalTravelDTO> assembleStatisticList(String items) {
        List<XzAbnormalTravelDTO> abnormalTravelDTOS = JSONObject.parseArray(items, XzAbnormalTravelDTO.class);
        if (CollectionUtils.isEmpty(abnormalTravelDTOS)) {
            return new ArrayList<>();
        }
        // The set removes repeated ids, so each monitor hash is read once even when a monitor
        // appears on several rows.
        Set<String> monitorIds = abnormalTravelDTOS.stream().map(XzAbnormalTravelDTO::getMonitorId).collect(Collectors.toSet());
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id",
                "id", "name", "orgId", "vehicleTypeName", "plateColor");
        // Org ids are read from the same monitor hashes as a plain list, and that list drives the
        // batch read of organization hashes, whose result map is looked up by org id below.
        List<String> monitorOrgId = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "orgId");
        Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.ORGANIZATION_INFO.ofs(monitorOrgId), "id", "id", "name", "operation", "areaName");
        abnormalTravelDTOS.forEach(entity -> {
            String monitorId = entity.getMonitorId();
            // A monitor or organization missing from Redis falls back to an empty map, so the
            // fields read from it become empty strings instead of failing.
            Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(monitorId, new HashMap<>());
            String monitorName = monitorInfo.getOrDefault("name", "");
            String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
            String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
            String orgId = monitorInfo.getOrDefault("orgId", "");
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            String orgName = orgInfo.getOrDefault("name", "");
            String operation = orgInfo.getOrDefault("operation", "");
            String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
            entity.setMonitorName(monitorName);
            entity.setPlateColor(plateColor);
            entity.setVehicleType(vehicleType);
            entity.setOrgName(orgName);
            entity.setArea(areaName);
            entity.setIndustry(operation);
            // Duration is multiplied by 1000L before formatting, so 90 becomes 90000, and the L
            // makes the product a long; a row with a null duration keeps no duration string.
            if(Objects.nonNull(entity.getDuration())){
                entity.setDurationStr(DateUtil.formatTime(entity.getDuration()*1000L));
            }
        });
        return abnormalTravelDTOS;
    }

    @Override
    public OfflineExportInfo exportAbnormalTravelReport(XzAbnormalTravelReportQuery query) {
        // No request is sent here; the descriptor carries the file title and file name plus the
        // conditions assembled below.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("凌晨2-5点异动", "凌晨2-5点异动统计.xlsx");
        // A TreeMap keeps the condition keys in sorted order. Page and pageSize are left out, so
        // the condition covers the whole date range rather than one page.
        TreeMap<String, String> exportParam = new TreeMap<>();
        // Unlike the list method, the keyword filter runs here even when the keyword is blank.
        monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        exportParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        exportParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportInfo.assembleCondition(exportParam, OffLineExportBusinessId.XZ_ABNORMAL_TRAVEL_STATISTIC_REPORT);
        return exportInfo;
    }

    @Override
    public PassCloudResultBean listAbnormalTravelDetail(XzAbnormalTravelDetailQuery query) {
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("monitorId", query.getMonitorId());
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("page", String.valueOf(query.getPage()));
        queryParam.put("pageSize", String.valueOf(query.getLimit()));

        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.ABNORMAL_TRAVEL_DETAIL_REPORT_URL, queryParam);
        // The lambda captures the query's monitor id because the page converter is given only the
        // items string.
        return PassCloudResultBean.getPageInstance(queryResult, items ->  assembleDetailList(query.getMonitorId(), items));
    }

    /**
     * Every row belongs to the same monitor, so one monitor hash and one organization hash are
     * read once and copied onto each row.
     */
    private List<XzAbnormalTravelDetailDTO> assembleDetailList(String monitorId, String items){
        List<XzAbnormalTravelDetailDTO> abnormalTravelDetail = JSONObject.parseArray(items, XzAbnormalTravelDetailDTO.class);
        if (CollectionUtils.isEmpty(abnormalTravelDetail)) {
            return new ArrayList<>();
        }
        // Here the organization name comes from the monitor hash's orgName field, and the
        // organization hash supplies only operation and areaName; the statistic list reads the
        // name from the organization hash instead.
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "orgId", "orgName", "vehicleTypeName", "plateColor", "name");
        Map<String, String> orgInfo = RedisHelper.getHashMap(RedisKeyEnum.ORGANIZATION_INFO.of(monitorInfo.get("orgId")), "operation", "areaName");
        String orgName = monitorInfo.getOrDefault("orgName", "");
        String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
        String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
        String operation = orgInfo.getOrDefault("operation", "");
        String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
        String monitorName = monitorInfo.getOrDefault("name", "");
        abnormalTravelDetail.forEach(data -> {
            data.setMonitorName(monitorName);
            data.setPlateColor(plateColor);
            data.setVehicleType(vehicleType);
            data.setOrgName(orgName);
            data.setArea(areaName);
            data.setIndustry(operation);
            // Both alarm times are rewritten in place through DateUtil.formatDate with the pattern
            // yyyyMMddHHmmss, replacing the values the remote service returned.
            data.setAlarmStartTime(DateUtil.formatDate(data.getAlarmStartTime(), "yyyyMMddHHmmss"));
            data.setAlarmEndTime(DateUtil.formatDate(data.getAlarmEndTime(), "yyyyMMddHHmmss"));
            // Same conversion as the statistic list: a duration of 90 is passed on as 90000L, and
            // a null duration leaves the string unset.
            if(Objects.nonNull(data.getDuration())){
                data.setDurationStr(DateUtil.formatTime(data.getDuration() * 1000L));
            }
        });
        return abnormalTravelDetail;
    }

    @Override
    public OfflineExportInfo exportAbnormalTravelDetail(XzAbnormalTravelDetailQuery query) {
        // Mirrors the statistic export for a single monitor and files the condition under the
        // detail business id; no keyword filtering applies here.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("凌晨2-5点异动", "凌晨2-5点异动明细.xlsx");
        TreeMap<String, String> exportParam = new TreeMap<>();
        exportParam.put("monitorId", query.getMonitorId());
        exportParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportInfo.assembleCondition(exportParam, OffLineExportBusinessId.XZ_ABNORMAL_TRAVEL_STATISTIC_REPORT_DETAIL);
        return exportInfo;
    }
}
