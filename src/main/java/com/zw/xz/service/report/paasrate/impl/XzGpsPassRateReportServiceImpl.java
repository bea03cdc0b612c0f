/*
 * Serves GPS data pass-rate statistics per company and per vehicle, plus the failed-record detail
 * for one vehicle, either as a page fetched now or as an offline export request. List methods
 * validate and narrow the query, then send string parameters to a remote report endpoint over
 * HTTP. They pass PassCloudResultBean.getPageInstance a converter that parses the items JSON into
 * DTOs. The converter fills display fields such as names, vehicle type, plate colour, industry and
 * area from hashes read through RedisHelper. Export methods put the same filter values into a
 * TreeMap and attach them, with a business id, to an OfflineExportInfo without sending any request
 * themselves.
 */
package com.zw.xz.service.report.paasrate.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.domain.PassCloudResultBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.util.OrganizationUtil;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.paasrate.XzMonitorFailedDetailDTO;
import com.zw.xz.dto.report.paasrate.XzMonitorPassRateDTO;
import com.zw.xz.dto.report.paasrate.XzOrgPassRateDTO;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsFailedDetailQuery;
import com.zw.xz.dto.report.paasrate.query.XzMonitorGpsPassRateQuery;
import com.zw.xz.dto.report.paasrate.query.XzOrgGpsPassRateQuery;
import com.zw.xz.service.report.paasrate.XzGpsPassRateReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
public class XzGpsPassRateReportServiceImpl implements XzGpsPassRateReportService {
    /**
     * Turns a company name keyword into ids inside the caller's allowed set.
     */
    @Autowired
    private OrganizationService organizationService;
    /**
     * Narrows monitor ids by a name keyword.
     */
    @Autowired
    private MonitorService monitorService;

    @Override
    public PassCloudResultBean listOrgStatisticReport(XzOrgGpsPassRateQuery query) {
        // 1. 查询参数验证
        if (CollectionUtils.isEmpty(query.getOrgIds()) || Objects.isNull(query.getStartDate())
                || Objects.isNull(query.getEndDate())) {
            // Company ids and both dates are required; otherwise an empty default page is returned
            // and nothing is sent.
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // 2. 根据查询参数过滤企业ID
        Set<String> filterOrgIds = filterOrgId(query.getOrgIds(), query.getSimpleQueryParam());
        // A keyword matching no allowed company stops here with an empty page.
        if (CollectionUtils.isEmpty(filterOrgIds)) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // Stores the narrowed ids back into the query before the request parameters are built from
        // it.
        query.setOrgIds(filterOrgIds);
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.GPS_PASS_RATE_REPORT_ORG_STATISTIC_URL,
                getOrgStatisticQueryParam(query));
        // assembleOrgStatisticList is applied to the items of the response to produce the page
        // rows.
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleOrgStatisticList);

    }

    /**
     * Non-blank keyword: the ids organizationService matches by name within orgId, copied into a
     * new HashSet. Blank or null keyword: the same set instance is returned unchanged.
     */
    private Set<String> filterOrgId(Set<String> orgId, String filterOrgName) {
        if (StringUtils.isNotBlank(filterOrgName)) {
            return new HashSet<>(organizationService.getOrgIdsByOrgName(filterOrgName, orgId));
        }
        return orgId;
    }

    private Map<String, String> getOrgStatisticQueryParam(XzOrgGpsPassRateQuery query) {
        Map<String, String> requestParam = new HashMap<>();
        // With a keyword, the name lookup runs again against the ids now stored in the query, and
        // the id list sent is the result of that lookup.
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {
            requestParam.put("orgIds", String.join(",", organizationService
                    .getOrgIdsByOrgName(query.getSimpleQueryParam(), query.getOrgIds())));
        } else {
            requestParam.put("orgIds", String.join(",", query.getOrgIds()));
        }
        // Both dates are formatted as yyyyMMdd; page and pageSize come from the query's page and
        // limit.
        requestParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        requestParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        requestParam.put("page", String.valueOf(query.getPage()));
        requestParam.put("pageSize", String.valueOf(query.getLimit()));
        return requestParam;
    }

    /**
     * Parses the rows, then reads every referenced company hash in one batched Redis call instead
     * of one read per row.
     */
    private List<XzOrgPassRateDTO> assembleOrgStatisticList(String items) {
        List<XzOrgPassRateDTO> orgPassRateDTOS = JSONObject.parseArray(items, XzOrgPassRateDTO.class);
        // Empty or missing items give an empty list, so no Redis call is made with an empty key
        // set.
        if (CollectionUtils.isEmpty(orgPassRateDTOS)) {
            return new ArrayList<>();
        }
        List<String> orgIds = orgPassRateDTOS.stream().map(XzOrgPassRateDTO::getOrgId)
                .collect(Collectors.toList());
        Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.ORGANIZATION_INFO
                        .ofs(orgIds), "id", "id", "name", "operation",
                "areaName");
        orgPassRateDTOS.forEach(entity -> {
            String orgId = entity.getOrgId();
            // A company with no cached hash falls back to an empty map, so its name, industry and
            // area become empty strings rather than null.
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            String orgName = orgInfo.getOrDefault("name", "");
            String operation = orgInfo.getOrDefault("operation", "");
            // The stored area name is reduced by OrganizationUtil.getOrgPrefectureLevelCity before
            // it is set as the area.
            String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
            entity.setOrgName(orgName);
            entity.setArea(areaName);
            entity.setIndustry(operation);
        });
        return orgPassRateDTOS;

    }

    @Override
    public OfflineExportInfo exportOrgStatisticReport(XzOrgGpsPassRateQuery query) {
        // The two strings are the export's module title and the spreadsheet file name.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("数据合格率统计", "企业数据合格率.xlsx");
        // The TreeMap keeps condition keys in alphabetical order: endDate, orgIds, startDate. No
        // page or pageSize is included.
        TreeMap<String, String> params = new TreeMap<>();
        // Uses the same id handling as the list parameters: with a keyword, the ids are those
        // matched by name inside the given ids.
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {
            params.put("orgIds", String.join(",", organizationService
                    .getOrgIdsByOrgName(query.getSimpleQueryParam(), query.getOrgIds())));
        } else {
            params.put("orgIds", String.join(",", query.getOrgIds()));
        }
        params.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        params.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportInfo.assembleCondition(params, OffLineExportBusinessId.XZ_GPS_PAAS_RATE_ORG_REPORT);
        return exportInfo;

    }

    @Override
    public PassCloudResultBean listMonitorStatisticReport(XzMonitorGpsPassRateQuery query) {
        // Only the dates are checked first; the monitor id check waits until after keyword
        // filtering.
        if (Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // The query's own monitor id collection is handed to filterByKeyword, and the emptiness
        // check below reads that same collection after the call.
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }
        // With no monitor ids left, an empty page is returned without a request.
        if (CollectionUtils.isEmpty(query.getMonitorIds())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.GPS_PASS_RATE_REPORT_MONITOR_STATISTIC_URL,
                getMonitorStatisticParam(query));
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleMonitorStatisticList);
    }

    /**
     * Besides the ids, the yyyyMMdd dates and the paging fields, matchModel and thresholdValue are
     * sent as their String.valueOf text.
     */
    private Map<String, String> getMonitorStatisticParam(XzMonitorGpsPassRateQuery query) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        requestParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        requestParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        requestParam.put("matchModel", String.valueOf(query.getMatchModel()));
        requestParam.put("thresholdValue", String.valueOf(query.getThresholdValue()));
        requestParam.put("page", String.valueOf(query.getPage()));
        requestParam.put("pageSize", String.valueOf(query.getLimit()));
        return requestParam;
    }

    /**
     * Fills each row from two Redis layers. The monitor hash supplies name, vehicle type, plate
     * colour and owning company id. The company hashes for those ids supply name, industry and
     * area.
     */
    private List<XzMonitorPassRateDTO> assembleMonitorStatisticList(String items) {
        List<XzMonitorPassRateDTO> monitorPassRateDTOS = JSONObject.parseArray(items, XzMonitorPassRateDTO.class);
        if (CollectionUtils.isEmpty(monitorPassRateDTOS)) {
            return new ArrayList<>();
        }
        // A Set removes repeated monitor ids, so each monitor hash is requested once.
        Set<String> monitorIds = monitorPassRateDTOS.stream().map(XzMonitorPassRateDTO::getMonitorId)
                .collect(Collectors.toSet());
        // 获取车辆信息
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO
                        .ofs(monitorIds), "id", "id", "name",
                "orgId",
                "vehicleTypeName", "plateColor");
        // 获取车辆所属企业信息
        List<String> monitorOrgId = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds),
                "orgId");
        // The orgId values read from the monitor hashes in the separate call above become the
        // company keys fetched here.
        Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.ORGANIZATION_INFO
                        .ofs(monitorOrgId), "id", "id", "name", "operation",
                "areaName");
        monitorPassRateDTOS.forEach(entity -> {
            String monitorId = entity.getMonitorId();
            // Missing monitor data falls back to an empty map, leaving that row's monitor fields
            // as empty strings.
            Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(monitorId, new HashMap<>());
            String monitorName = monitorInfo.getOrDefault("name", "");
            String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
            // The stored plate colour code is turned into its name by
            // PlateColor.getNameOrBlankByCode.
            String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));

            // The company is found through the monitor's own orgId field; with no orgId, the
            // lookup uses an empty key and the company fields end up blank.
            String orgId = monitorInfo.getOrDefault("orgId", "");
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            String orgName = orgInfo.getOrDefault("name", "");
            String operation = orgInfo.getOrDefault("operation", "");
            String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));

            entity.setMonitorName(monitorName);
            entity.setVehicleType(vehicleType);
            entity.setPlateColor(plateColor);
            entity.setOrgName(orgName);
            entity.setIndustry(operation);
            entity.setArea(areaName);
        });
        return monitorPassRateDTOS;

    }

    @Override
    public OfflineExportInfo exportMonitorStatisticReport(XzMonitorGpsPassRateQuery query) {
        // Module title and spreadsheet file name for the vehicle export.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("数据合格率统计", "车辆数据合格率.xlsx");
        // Here the keyword filter is called without the blank check used by the list method, and
        // the id list written below is read after the call.
        monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        // Sorted keys: endDate, matchModel, monitorIds, startDate, thresholdValue; paging is left
        // out.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("monitorIds", String.join(",", query.getMonitorIds()));
        params.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        params.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        params.put("matchModel", String.valueOf(query.getMatchModel()));
        params.put("thresholdValue", String.valueOf(query.getThresholdValue()));
        exportInfo.assembleCondition(params, OffLineExportBusinessId.XZ_GPS_PAAS_RATE_MONITOR_REPORT);
        return exportInfo;

    }

    @Override
    public PassCloudResultBean listMonitorFailedDetail(XzMonitorGpsFailedDetailQuery query) {
        // The detail query names a single monitor and a yyyyMMdd date range, and it sends no
        // paging parameters.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("monitorId", query.getMonitorId());
        requestParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        requestParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.GPS_PASS_RATE_REPORT_MONITOR_FAILED_DETAIL_URL,
                requestParam);
        // The monitor id is captured so the converter can fill every row from that one monitor.
        return PassCloudResultBean.getPageInstance(queryResult, items -> assembleDetailList(query.getMonitorId(),
                items));
    }

    /**
     * Every row belongs to the same monitor, so its hash and its company's hash are each read once
     * and the same values are copied onto all rows.
     */
    private List<XzMonitorFailedDetailDTO> assembleDetailList(String monitorId, String items) {
        List<XzMonitorFailedDetailDTO> gpsFailedDetail = JSONObject.parseArray(items, XzMonitorFailedDetailDTO.class);
        if (CollectionUtils.isEmpty(gpsFailedDetail)) {
            return new ArrayList<>();
        }

        // Here the company name comes from the monitor hash's orgName field. Industry and area
        // still come from the company hash found through the monitor's orgId.
        Map<String, String> monitorInfo = RedisHelper
                .getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "orgId",
                        "orgName", "vehicleTypeName",
                        "plateColor", "name");
        Map<String, String> orgInfo = RedisHelper
                .getHashMap(RedisKeyEnum.ORGANIZATION_INFO.of(monitorInfo.get("orgId")),
                        "operation", "areaName");
        // Absent fields become empty strings; the plate colour code and area name go through the
        // same conversions as in the statistic lists.
        String orgName = monitorInfo.getOrDefault("orgName", "");
        String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
        String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
        String operation = orgInfo.getOrDefault("operation", "");
        String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
        String monitorName = monitorInfo.getOrDefault("name", "");
        gpsFailedDetail.forEach(data -> {
            data.setMonitorName(monitorName);
            data.setPlateColor(plateColor);
            data.setVehicleType(vehicleType);
            data.setOrgName(orgName);
            data.setArea(areaName);
            data.setIndustry(operation);
        });
        return gpsFailedDetail;
    }

    @Override
    public OfflineExportInfo exportMonitorFailedDetail(XzMonitorGpsFailedDetailQuery query) {
        // Module title and spreadsheet file name for the failed-detail export.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance("数据合格率统计", "不合格数据明细.xlsx");
        // Sorted keys: endDate, monitorId, startDate. As in the detail list, only the monitor and
        // the date range describe the export.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("monitorId", query.getMonitorId());
        params.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        params.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportInfo.assembleCondition(params, OffLineExportBusinessId.XZ_GPS_PAAS_RATE_MONITOR_FAILED_DETAIL_REPORT);
        return exportInfo;

    }
}
