/*
 * Serves track-completeness reports at organization level, vehicle level and as per-vehicle gap
 * detail. The figures and paging come from cloud report endpoints; this class narrows the ids,
 * sends the request and enriches the returned rows. Each list method validates the query, builds
 * yyyyMMdd date parameters with dateParam, adds ids and paging, then passes the raw response and
 * an assemble callback to PassCloudResultBean. The callbacks parse the items JSON and fill names,
 * plate colour, vehicle type, industry and area from the monitor and organization caches, batching
 * lookups per page. Export methods record the same conditions without paging under their business
 * ids.
 */
package com.zw.xz.service.report.trackcomplete.impl;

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
import com.zw.platform.util.OrganizationUtil;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.trackcomplete.XzMonitorTrackCompleteDTO;
import com.zw.xz.dto.report.trackcomplete.XzMonitorTrackDetailDTO;
import com.zw.xz.dto.report.trackcomplete.XzOrgTrackCompleteDTO;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteDetailQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteMonitorQuery;
import com.zw.xz.dto.report.trackcomplete.query.XzTrackCompleteOrgQuery;
import com.zw.xz.service.report.trackcomplete.XzTrackCompleteReportService;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * 西藏轨迹完整率报表: 数据来自paas云端, 名称等从缓存补充
 */
@Service
public class XzTrackCompleteReportServiceImpl implements XzTrackCompleteReportService {
    private static final String MODULE = "轨迹完整率统计";

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private MonitorService monitorService;

    @Override
    public PassCloudResultBean listOrgReport(XzTrackCompleteOrgQuery query) {
        // A missing org selection or a missing date yields the default page without calling the
        // cloud.
        if (CollectionUtils.isEmpty(query.getOrgIds()) || Objects.isNull(query.getStartDate())
            || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // A keyword narrows the selection by organization name; if nothing matches, the default
        // page is returned below.
        Collection<String> orgIds = filterOrgIds(query);
        if (CollectionUtils.isEmpty(orgIds)) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Map<String, String> param = dateParam(query.getStartDate(), query.getEndDate());
        param.put("orgIds", String.join(",", orgIds));
        // Paging is done by the cloud, so only the current page's rows reach assembleOrgList.
        param.put("page", String.valueOf(query.getPage()));
        param.put("pageSize", String.valueOf(query.getLimit()));
        String result = HttpClientUtil.send(XzPaasCloudUrlEnum.TRACK_COMPLETE_RATE_ORG_URL, param);
        return PassCloudResultBean.getPageInstance(result, this::assembleOrgList);
    }

    private Collection<String> filterOrgIds(XzTrackCompleteOrgQuery query) {
        if (StringUtils.isBlank(query.getSimpleQueryParam())) {
            return query.getOrgIds();
        }
        // The keyword is matched against names, restricted to the organizations already selected
        // in the query.
        return organizationService.getOrgIdsByOrgName(query.getSimpleQueryParam(), query.getOrgIds());
    }

    private List<XzOrgTrackCompleteDTO> assembleOrgList(String items) {
        List<XzOrgTrackCompleteDTO> list = JSONObject.parseArray(items, XzOrgTrackCompleteDTO.class);
        // Organization ids are collected into a set so each cache key is read once per page.
        Set<String> orgIds = list.stream().map(XzOrgTrackCompleteDTO::getOrgId).collect(Collectors.toSet());
        Map<String, Map<String, String>> orgInfoMap = getOrgInfo(orgIds);
        for (XzOrgTrackCompleteDTO entity : list) {
            // Rows whose organization is missing from the cache keep their figures but get a blank
            // name, industry and area.
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(entity.getOrgId(), new HashMap<>());
            entity.setOrgName(orgInfo.getOrDefault("name", ""));
            entity.setIndustry(orgInfo.getOrDefault("operation", ""));
            entity.setArea(OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", "")));
        }
        return list;
    }

    @Override
    public OfflineExportInfo exportOrgReport(XzTrackCompleteOrgQuery query) {
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance(MODULE, "企业轨迹完整率.xlsx");
        // Copying into a TreeMap keeps condition keys sorted. The keyword filter is applied here
        // as in the list call, so the export covers the same organizations.
        TreeMap<String, String> param = new TreeMap<>(dateParam(query.getStartDate(), query.getEndDate()));
        param.put("orgIds", String.join(",", filterOrgIds(query)));
        exportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_TRACK_COMPLETE_ORG_REPORT);
        return exportInfo;
    }

    @Override
    public PassCloudResultBean listMonitorReport(XzTrackCompleteMonitorQuery query) {
        // Unlike the organization report, an empty id list is not rejected yet; the keyword filter
        // runs first and the emptiness check follows it.
        if (Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        if (StringUtils.isNotBlank(query.getSimpleQueryParam()) && Objects.nonNull(query.getMonitorIds())) {
            // The return value is not read; the emptiness check below runs on
            // query.getMonitorIds() after this call.
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }
        if (CollectionUtils.isEmpty(query.getMonitorIds())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Map<String, String> param = dateParam(query.getStartDate(), query.getEndDate());
        param.put("monitorIds", String.join(",", query.getMonitorIds()));
        param.put("page", String.valueOf(query.getPage()));
        param.put("pageSize", String.valueOf(query.getLimit()));
        String result = HttpClientUtil.send(XzPaasCloudUrlEnum.TRACK_COMPLETE_RATE_MONITOR_URL, param);
        return PassCloudResultBean.getPageInstance(result, this::assembleMonitorList);
    }

    private List<XzMonitorTrackCompleteDTO> assembleMonitorList(String items) {
        List<XzMonitorTrackCompleteDTO> list = JSONObject.parseArray(items, XzMonitorTrackCompleteDTO.class);
        Set<String> monitorIds = list.stream().map(XzMonitorTrackCompleteDTO::getMonitorId).collect(Collectors.toSet());
        Map<String, Map<String, String>> monitorInfoMap = getMonitorInfo(monitorIds);
        // Organization ids come from the cached monitors, not from the cloud rows, and null orgIds
        // are dropped before the batch read.
        Map<String, Map<String, String>> orgInfoMap = getOrgInfo(
            monitorInfoMap.values().stream().map(m -> m.get("orgId")).filter(Objects::nonNull).collect(Collectors.toSet()));
        for (XzMonitorTrackCompleteDTO entity : list) {
            Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(entity.getMonitorId(), new HashMap<>());
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(monitorInfo.get("orgId"), new HashMap<>());
            entity.setMonitorName(monitorInfo.getOrDefault("name", ""));
            // Plate colour is kept as a numeric code; non-numeric or missing values become null.
            entity.setPlateColor(parsePlateColor(monitorInfo.get("plateColor")));
            entity.setVehicleType(monitorInfo.getOrDefault("vehicleTypeName", ""));
            entity.setOrgName(orgInfo.getOrDefault("name", ""));
            entity.setIndustry(orgInfo.getOrDefault("operation", ""));
            entity.setArea(OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", "")));
        }
        return list;
    }

    @Override
    public OfflineExportInfo exportMonitorReport(XzTrackCompleteMonitorQuery query) {
        // This is the same keyword step as in the list call, so the export condition lists the
        // monitor ids as they stand after it.
        if (StringUtils.isNotBlank(query.getSimpleQueryParam()) && Objects.nonNull(query.getMonitorIds())) {
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance(MODULE, "车辆轨迹完整率.xlsx");
        TreeMap<String, String> param = new TreeMap<>(dateParam(query.getStartDate(), query.getEndDate()));
        param.put("monitorIds", String.join(",", query.getMonitorIds()));
        exportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_TRACK_COMPLETE_MONITOR_REPORT);
        return exportInfo;
    }

    @Override
    public PassCloudResultBean listMonitorDetail(XzTrackCompleteDetailQuery query) {
        // Detail covers a single vehicle; a blank id or a missing date returns the default page.
        if (StringUtils.isBlank(query.getMonitorId()) || Objects.isNull(query.getStartDate())
            || Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Map<String, String> param = dateParam(query.getStartDate(), query.getEndDate());
        param.put("monitorId", query.getMonitorId());
        param.put("page", String.valueOf(query.getPage()));
        param.put("pageSize", String.valueOf(query.getLimit()));
        String result = HttpClientUtil.send(XzPaasCloudUrlEnum.TRACK_COMPLETE_RATE_MONITOR_DETAIL_URL, param);
        // The lambda captures the queried id so each returned row is stamped with it and enriched
        // from that one vehicle's cache entry.
        return PassCloudResultBean.getPageInstance(result, items -> assembleDetailList(query.getMonitorId(), items));
    }

    private List<XzMonitorTrackDetailDTO> assembleDetailList(String monitorId, String items) {
        List<XzMonitorTrackDetailDTO> list = JSONObject.parseArray(items, XzMonitorTrackDetailDTO.class);
        // One monitor lookup serves every row of the page, since all rows belong to the same
        // vehicle.
        Map<String, String> monitorInfo = getMonitorInfo(Collections.singleton(monitorId))
            .getOrDefault(monitorId, new HashMap<>());
        // With no cached orgId an empty set is passed, so getOrgInfo skips the cache, and
        // getOrDefault with a null key returns the empty default.
        Map<String, String> orgInfo = getOrgInfo(Objects.isNull(monitorInfo.get("orgId")) ? Collections.emptySet()
            : Collections.singleton(monitorInfo.get("orgId"))).getOrDefault(monitorInfo.get("orgId"),
            new HashMap<>());
        for (XzMonitorTrackDetailDTO entity : list) {
            entity.setMonitorId(monitorId);
            entity.setMonitorName(monitorInfo.getOrDefault("name", ""));
            entity.setPlateColor(parsePlateColor(monitorInfo.get("plateColor")));
            entity.setVehicleType(monitorInfo.getOrDefault("vehicleTypeName", ""));
            entity.setOrgName(orgInfo.getOrDefault("name", ""));
            entity.setIndustry(orgInfo.getOrDefault("operation", ""));
            entity.setArea(OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", "")));
        }
        return list;
    }

    @Override
    public OfflineExportInfo exportMonitorDetail(XzTrackCompleteDetailQuery query) {
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance(MODULE, "车辆轨迹不连续明细.xlsx");
        TreeMap<String, String> param = new TreeMap<>(dateParam(query.getStartDate(), query.getEndDate()));
        param.put("monitorId", query.getMonitorId());
        exportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_TRACK_COMPLETE_MONITOR_DETAIL);
        return exportInfo;
    }

    /**
     * Capacity 8 leaves room for the id and paging keys that callers add after the two dates.
     */
    private static Map<String, String> dateParam(LocalDate startDate, LocalDate endDate) {
        Map<String, String> param = new HashMap<>(8);
        param.put("startDate", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
        return param;
    }

    private static Map<String, Map<String, String>> getMonitorInfo(Collection<String> monitorIds) {
        // Empty input returns an empty map without a cache round trip.
        if (monitorIds.isEmpty()) {
            return new HashMap<>();
        }
        return RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "id", "name", "orgId",
            "vehicleTypeName", "plateColor");
    }

    private static Map<String, Map<String, String>> getOrgInfo(Collection<String> orgIds) {
        if (orgIds.isEmpty()) {
            return new HashMap<>();
        }
        return RedisHelper.batchGetHashMap(RedisKeyEnum.ORGANIZATION_INFO.ofs(orgIds), "id", "id", "name",
            "operation", "areaName");
    }

    /**
     * Accepts only digit strings, so "2" becomes 2, while null, "blue" or "-1" become null because
     * isNumeric rejects signs.
     */
    private static Integer parsePlateColor(String plateColor) {
        return StringUtils.isNumeric(plateColor) ? Integer.valueOf(plateColor) : null;
    }
}
