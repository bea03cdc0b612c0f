/*
 * Builds per-organization vehicle online-rate statistics and an offline-vehicle detail list for
 * the current user's vehicles. Both reports share one pipeline. getOrgVehicles groups the user's
 * vehicles by organization from the monitor cache. getOnlineVehicles makes a single cloud report
 * call and keeps vehicles with at least one online day. Cached organization fields fill in names,
 * industry and area. Results are computed in full in memory, sorted, then sliced by toPage. The
 * rate export only records query conditions, while the detail export builds the whole list at once
 * and hands it to the local export utility.
 */
package com.zw.xz.service.report.online.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.util.LocalOfflineExportUtil;
import com.zw.platform.util.OrganizationUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import com.zw.xz.dto.report.online.XzMonitorOfflineDetailDTO;
import com.zw.xz.dto.report.online.XzOrgOnlineRateDTO;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOfflineDetailQuery;
import com.zw.xz.dto.report.online.query.XzOrgMonitorOnlineRateQuery;
import com.zw.xz.service.report.online.XzOnlineRateReportService;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * 车辆上线率统计: 当前用户的车辆按所属企业分组, 统计周期内在paas云端上线率报表中有上线天数的为上线车辆
 */
@Service
public class XzOnlineRateReportServiceImpl implements XzOnlineRateReportService {
    private static final String MODULE = "车辆上线率统计";

    /**
     * Parses the gpsTime field of the cached last location, a twelve-digit timestamp with a
     * two-digit year and no separators.
     */
    private static final DateTimeFormatter GPS_TIME = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    @Autowired
    private UserService userService;

    @Autowired
    private LocalOfflineExportUtil localOfflineExportUtil;

    @Override
    public Page<XzOrgOnlineRateDTO> listOrgOnlineRateStatistic(XzOrgMonitorOnlineRateQuery query) {
        // The whole organization list is built before paging, so total counts every selected
        // organization, not just the rows on the current page.
        return toPage(getOrgOnlineRate(query.getOrgId(), query.getStartDate(), query.getEndDate()), query.getPage(),
            query.getLimit());
    }

    private List<XzOrgOnlineRateDTO> getOrgOnlineRate(Set<String> orgIds, LocalDate startDate, LocalDate endDate) {
        // A missing org set or a missing date returns an empty list, which toPage turns into an
        // empty page with total 0.
        if (CollectionUtils.isEmpty(orgIds) || Objects.isNull(startDate) || Objects.isNull(endDate)) {
            return new ArrayList<>();
        }
        Map<String, List<String>> orgVehicles = getOrgVehicles(orgIds);
        // Online status is decided once for all vehicles across the selected organizations, then
        // checked per organization below.
        Set<String> onlineVehicles = getOnlineVehicles(orgVehicles, startDate, endDate);
        Map<String, Map<String, String>> orgInfoMap = getOrgInfo(orgIds);
        List<XzOrgOnlineRateDTO> result = new ArrayList<>();
        for (String orgId : orgIds) {
            // An organization with no visible vehicles still gets a row with zero counts instead
            // of being skipped.
            List<String> vehicles = orgVehicles.getOrDefault(orgId, new ArrayList<>());
            int onlineNum = (int) vehicles.stream().filter(onlineVehicles::contains).count();
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            XzOrgOnlineRateDTO rate = new XzOrgOnlineRateDTO();
            rate.setOrgId(orgId);
            rate.setOrgName(orgInfo.getOrDefault("name", ""));
            rate.setIndustry(orgInfo.getOrDefault("operation", ""));
            rate.setArea(OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", "")));
            rate.setCountNum(vehicles.size());
            rate.setOnlineNum(onlineNum);
            rate.setOfflineNum(vehicles.size() - onlineNum);
            // The rate is a percentage with two decimals: 3 online out of 8 gives 3 * 100.0 / 8 =
            // 37.5, formatted as "37.50". The empty check avoids dividing by zero.
            rate.setOnlineRate(vehicles.isEmpty() ? "0.00" : String.format("%.2f", onlineNum * 100.0 / vehicles.size()));
            result.add(rate);
        }
        // Puts the highest online rate first; rows with equal rates keep their orgIds iteration
        // order because List.sort is stable.
        result.sort(Comparator.comparing(XzOrgOnlineRateDTO::getDoubleOnlineRate).reversed());
        return result;
    }

    /**
     * 当前用户的车辆中属于这些企业的, 按企业分组
     */
    private Map<String, List<String>> getOrgVehicles(Set<String> orgIds) {
        Set<String> vehicleIds = userService.getCurrentVehicleIds();
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return new HashMap<>();
        }
        // Entries read here are treated as vehicle id to organization id. Vehicles whose
        // organization is not among orgIds are dropped by the filter below, so each vehicle lands
        // in at most one group.
        Map<String, String> vehicleOrg = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(vehicleIds), "id",
            "orgId");
        return vehicleOrg.entrySet().stream().filter(e -> orgIds.contains(e.getValue()))
            .collect(Collectors.groupingBy(Map.Entry::getValue, Collectors.mapping(Map.Entry::getKey,
                Collectors.toList())));
    }

    private Set<String> getOnlineVehicles(Map<String, List<String>> orgVehicles, LocalDate startDate,
        LocalDate endDate) {
        Set<String> vehicleIds = orgVehicles.values().stream().flatMap(List::stream).collect(Collectors.toSet());
        // With no vehicles there is nothing to ask the cloud, and callers see zero vehicles and
        // zero online.
        if (vehicleIds.isEmpty()) {
            return new HashSet<>();
        }
        Map<String, String> param = new HashMap<>(8);
        // All vehicle ids go in one comma-separated parameter, and the dates are sent as yyyyMMdd
        // under startTime and endTime.
        param.put("monitorIds", String.join(",", vehicleIds));
        param.put("startTime", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endTime", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
        String result = HttpClientUtil.send(PaasCloudUrlEnum.ON_LINE_REPORT_URL, param);
        // A vehicle counts as online only when the cloud reports a non-null onlineDayNumber above
        // zero. Vehicles absent from the response, or with zero days, are offline.
        return PaasCloudUrlUtil.getResultListData(result, JSONObject.class).stream()
            .filter(info -> Objects.nonNull(info.getInteger("onlineDayNumber")) && info.getInteger("onlineDayNumber") > 0)
            .map(info -> info.getString("monitorId")).collect(Collectors.toSet());
    }

    @Override
    public OfflineExportInfo exportOrgOnlineRateStatistic(XzOrgMonitorOnlineRateQuery query) {
        // Only the export record with its conditions is produced here; no statistics are computed
        // in this method.
        OfflineExportInfo exportInfo = OfflineExportInfo.getInstance(MODULE, "企业车辆上线率.xlsx");
        // TreeMap keeps the condition keys in sorted order (endDate, orgIds, startDate); dates use
        // yyyyMMdd and orgIds are comma-joined.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("orgIds", String.join(",", query.getOrgId()));
        param.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        exportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_ONLINE_RATE_ORG_REPORT);
        return exportInfo;
    }

    @Override
    public Page<XzMonitorOfflineDetailDTO> listMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery query) {
        return toPage(getOfflineDetail(query), query.getPage(), query.getLimit());
    }

    private List<XzMonitorOfflineDetailDTO> getOfflineDetail(XzOrgMonitorOfflineDetailQuery query) {
        if (CollectionUtils.isEmpty(query.getOrgId()) || Objects.isNull(query.getStartDate())
            || Objects.isNull(query.getEndDate())) {
            return new ArrayList<>();
        }
        Map<String, List<String>> orgVehicles = getOrgVehicles(query.getOrgId());
        Set<String> onlineVehicles = getOnlineVehicles(orgVehicles, query.getStartDate(), query.getEndDate());
        // Offline means visible in a selected organization but missing from the online set. This
        // is the same rule as the rate report, so the same inputs give the rows counted by
        // offlineNum.
        List<String> offlineVehicles = orgVehicles.values().stream().flatMap(List::stream)
            .filter(id -> !onlineVehicles.contains(id)).collect(Collectors.toList());
        // Returning early avoids batch cache reads with an empty key list.
        if (offlineVehicles.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Map<String, String>> vehicleInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.MONITOR_INFO.ofs(offlineVehicles), "id", "id", "name", "orgId", "vehicleTypeName",
            "plateColor");
        Map<String, Map<String, String>> orgInfoMap = getOrgInfo(query.getOrgId());
        // Last locations are read by index i alongside offlineVehicles, so this list is expected
        // to line up with offlineVehicles position by position.
        List<String> locations = RedisHelper.batchGetString(HistoryRedisKeyEnum.MONITOR_LOCATION.ofs(offlineVehicles));
        List<XzMonitorOfflineDetailDTO> result = new ArrayList<>();
        for (int i = 0; i < offlineVehicles.size(); i++) {
            Map<String, String> vehicleInfo = vehicleInfoMap.getOrDefault(offlineVehicles.get(i), new HashMap<>());
            // The organization is taken from the vehicle's own cached orgId; a vehicle with no
            // cache entry gets blank text fields.
            Map<String, String> orgInfo = orgInfoMap.getOrDefault(vehicleInfo.get("orgId"), new HashMap<>());
            XzMonitorOfflineDetailDTO detail = new XzMonitorOfflineDetailDTO();
            detail.setMonitorName(vehicleInfo.getOrDefault("name", ""));
            detail.setPlateColor(PlateColor.getNameOrBlankByCode(vehicleInfo.getOrDefault("plateColor", "")));
            detail.setVehicleType(vehicleInfo.getOrDefault("vehicleTypeName", ""));
            detail.setOrgName(orgInfo.getOrDefault("name", ""));
            detail.setIndustry(orgInfo.getOrDefault("operation", ""));
            detail.setArea(OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", "")));
            JSONObject msgBody = MonitorUtils.getLocationMsgBody(locations.get(i));
            // Vehicles with no cached location or no gpsTime keep last time, address and offline
            // duration unset.
            if (Objects.nonNull(msgBody) && Objects.nonNull(msgBody.getString("gpsTime"))) {
                LocalDateTime lastTime = LocalDateTime.parse(msgBody.getString("gpsTime"), GPS_TIME);
                // gpsTime carries no zone, so it is read in the server's default zone before
                // converting to epoch millis.
                long lastMillis = lastTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                detail.setOnlineLastTime(DateUtil.format(lastMillis));
                detail.setOnlineLastAddress(msgBody.getString("positionDescription"));
                // Offline duration runs from the last GPS time up to the moment of the request, so
                // repeated calls give growing values.
                detail.setOfflineDuration(DateUtil.formatTime(System.currentTimeMillis() - lastMillis));
            }
            result.add(detail);
        }
        // Rows are sorted in ascending order of getComparingLastTime.
        result.sort(Comparator.comparing(XzMonitorOfflineDetailDTO::getComparingLastTime));
        return result;
    }

    @Override
    public OfflineExportInfo exportMonitorOfflineDetail(XzOrgMonitorOfflineDetailQuery query) {
        // Unlike the rate export, the detail list is computed now from the current user's vehicles
        // and handed over as rows, with a generated xlsx file name.
        return localOfflineExportUtil.addLocalOfflineExport(getOfflineDetail(query),
            OfflineExportInfo.getXlsxFileName("离线车辆明细"));
    }

    /**
     * Batch-reads name, industry (operation) and area name for the organizations, keyed by id.
     */
    private static Map<String, Map<String, String>> getOrgInfo(Set<String> orgIds) {
        return RedisHelper.batchGetHashMap(RedisKeyEnum.ORGANIZATION_INFO.ofs(orgIds), "id", "id", "name",
            "operation", "areaName");
    }

    /**
     * Slices an in-memory list into a 1-based page. With 25 items and a size of 10, page 3 gives
     * from = 20 and rows 20 to 24. Page 4 gives from = min(25, 30) = 25 and an empty page, while
     * total stays 25.
     */
    private static <T> Page<T> toPage(List<T> list, Long pageNum, Long pageSize) {
        int size = pageSize.intValue();
        int from = Math.min(list.size(), (pageNum.intValue() - 1) * size);
        Page<T> page = new Page<>(pageNum.intValue(), size);
        page.setTotal(list.size());
        page.addAll(list.subList(from, Math.min(list.size(), from + size)));
        return page;
    }
}
