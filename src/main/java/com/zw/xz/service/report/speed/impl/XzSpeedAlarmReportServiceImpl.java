/*
 * Serves the overspeed report pages. The statistic and detail list methods check the query, call a
 * remote HTTP service through HttpClientUtil, and let PassCloudResultBean hand the raw item JSON
 * to a private assembler. That assembler fills display fields from the Redis hashes for monitors
 * and organizations. The two export methods make no HTTP call; they put the same filter values
 * into a sorted map on an OfflineExportInfo tagged with a business id. The statistic path runs the
 * MonitorService keyword filter on the query's monitor ids before the ids are sent.
 */
package com.zw.xz.service.report.speed.impl;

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
import com.zw.xz.dto.report.speed.XzMonitorSpeedDTO;
import com.zw.xz.dto.report.speed.XzMonitorSpeedDetailDTO;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedDetailQuery;
import com.zw.xz.dto.report.speed.query.XzMonitorSpeedQuery;
import com.zw.xz.service.report.speed.XzSpeedAlarmReportService;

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
 * Spring bean whose only field is the injected MonitorService, so calls share no mutable state of
 * this class.
 */
@Service
public class XzSpeedAlarmReportServiceImpl implements XzSpeedAlarmReportService {

    /**
     * Used only to narrow a query's monitor id collection by a name keyword, for the statistic
     * query and its export.
     */
    @Autowired
    private MonitorService monitorService;

    /**
     * 监控对象超速综合统计查询
     *
     * @param query
     * @return
     */
    @Override
    public PassCloudResultBean listMonitorReport(final XzMonitorSpeedQuery query) {

        // Both dates are needed to build the yyyyMMdd range; if either is missing, the default
        // empty page returns without any remote call.
        if (Objects.isNull(query.getStartDate()) || Objects.isNull(query.getEndDate())) {

            return PassCloudResultBean.getDefaultPageInstance();
        }

        // 查询条件有监控对象
        if (StringUtils.isNotBlank(query.getSimpleQueryParam())) {

            // The return value is ignored, so only what this call leaves in query.getMonitorIds()
            // affects the ids checked and sent below.
            monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        }

        // 用户可见监控对象为空时,直接返回空列表
        if (CollectionUtils.isEmpty(query.getMonitorIds())) {

            // A null or empty id collection returns the empty page, so String.join never sends a
            // blank monitorIds value.
            return PassCloudResultBean.getDefaultPageInstance();
        }

        final String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.OVER_SPEED_ALARM_STATISTIC_REPORT_URL,
            getReportQueryParam(query));

        // PassCloudResultBean parses the response and passes the item JSON text to
        // assembleStatisticList, which enriches each row.
        return PassCloudResultBean.getPageInstance(queryResult, this::assembleStatisticList);
    }

    /**
     * 组装分页查询入参
     *
     * @param query 查询参数
     * @return 查询所需参数
     */
    private Map<String, String> getReportQueryParam(final XzMonitorSpeedQuery query) {

        final Map<String, String> queryParam = new HashMap<>();
        // Ids are comma-joined into one string; for example, ids a and b become "a,b".
        queryParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        // Dates go out as eight-digit yyyyMMdd with no time part, unlike the detail query, which
        // appends day bounds.
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("matchModel", String.valueOf(query.getMatchModel()));
        queryParam.put("thresholdValue", String.valueOf(query.getThresholdValue()));
        queryParam.put("page", String.valueOf(query.getPage()));
        // The page size comes from getLimit here, whereas the detail query uses getLength.
        queryParam.put("pageSize", String.valueOf(query.getLimit()));

        return queryParam;
    }

    /**
     * 组装列表
     *
     * @param items
     * @return
     */
    private List<XzMonitorSpeedDTO> assembleStatisticList(final String items) {

        // items is the JSON array text from the response; a null or empty parse returns early, so
        // no Redis reads are made.
        final List<XzMonitorSpeedDTO> monitorSpeedDTOS = JSONObject.parseArray(items, XzMonitorSpeedDTO.class);
        if (CollectionUtils.isEmpty(monitorSpeedDTOS)) {

            return new ArrayList<>();
        }

        // Ids are gathered into a set, so each monitor hash is requested once even when several
        // rows share a monitor.
        Set<String> monitorIds = monitorSpeedDTOS.stream().map(XzMonitorSpeedDTO::getMonitorId)
            .collect(Collectors.toSet());
        // The result is keyed by each hash's id field, which is why the lookups below use the
        // monitor id directly.
        final Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "id", "name", "orgId", "vehicleTypeName", "plateColor");

        // A second batch read collects just the orgId values, as a list, to build the organization
        // keys.
        final List<String> monitorOrgId = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds),
            "orgId");
        // Organization hashes are keyed by their own id, matching the orgId read from each monitor
        // hash.
        final Map<String, Map<String, String>> orgInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.ORGANIZATION_INFO.ofs(monitorOrgId), "id", "id", "name", "operation", "areaName");

        monitorSpeedDTOS.forEach(entity -> {

            final String monitorId = entity.getMonitorId();
            // A monitor absent from the result gets an empty map, so its display fields fall back
            // to blank strings instead of null.
            final Map<String, String> monitorInfo = monitorInfoMap.getOrDefault(monitorId, new HashMap<>());
            final String monitorName = monitorInfo.getOrDefault("name", "");
            final String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
            // The stored plate color is a code, which is mapped through PlateColor before display.
            final String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
            final String orgId = monitorInfo.getOrDefault("orgId", "");
            // An empty or unknown orgId finds nothing here, which leaves org name, industry and
            // area blank.
            final Map<String, String> orgInfo = orgInfoMap.getOrDefault(orgId, new HashMap<>());
            final String orgName = orgInfo.getOrDefault("name", "");
            // The organization's operation field is what fills the industry column.
            final String operation = orgInfo.getOrDefault("operation", "");
            final String areaName =
                OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));

            entity.setMonitorName(monitorName);
            entity.setVehicleType(vehicleType);
            entity.setPlateColor(plateColor);
            entity.setOrgName(orgName);
            entity.setIndustry(operation);
            entity.setArea(areaName);
        });

        // The same parsed objects are returned, filled in place, in the order the response listed
        // them.
        return monitorSpeedDTOS;
    }

    /**
     * 监控对象超速综合统计查询导出
     *
     * @param query
     * @return
     */
    @Override
    public OfflineExportInfo exportMonitorReport(XzMonitorSpeedQuery query) {

        // The title and file name are escaped text constants; the detail export reuses this title
        // with a different file name.
        final OfflineExportInfo offlineExportInfo = OfflineExportInfo.getInstance("\u8d85\u901f\u62a5\u8b66\u7edf\u8ba1",
            "\u8d85\u901f\u62a5\u8b66\u7edf\u8ba1.xlsx");
        // A TreeMap keeps the condition keys sorted, so the stored condition has a fixed key
        // order.
        final TreeMap<String, String> queryParam = new TreeMap<>();
        monitorService.filterByKeyword(query.getSimpleQueryParam(), "name", query.getMonitorIds());
        queryParam.put("monitorIds", String.join(",", query.getMonitorIds()));
        queryParam.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // No page or pageSize keys are stored, unlike the list parameters.
        queryParam.put("matchModel", String.valueOf(query.getMatchModel()));
        queryParam.put("thresholdValue", String.valueOf(query.getThresholdValue()));
        // The business id tags this condition as the overspeed statistic export; no remote query
        // is made here.
        offlineExportInfo.assembleCondition(queryParam, OffLineExportBusinessId.XZ_OVER_SPEED_ALARM_REPORT);

        return offlineExportInfo;
    }

    /**
     * 监控对象超速明细查询
     *
     * @param query
     * @return
     */
    @Override
    public PassCloudResultBean listMonitorDetail(final XzMonitorSpeedDetailQuery query) {

        // The detail query needs one monitor id and both dates; otherwise the default empty page
        // returns without a remote call.
        if (StringUtils.isBlank(query.getMonitorId()) || Objects.isNull(query.getStartDate())
            || Objects.isNull(query.getEndDate())) {

            return PassCloudResultBean.getDefaultPageInstance();
        }

        final Map<String, String> queryParam = new HashMap<>(16);
        // The single id goes under the plural monitorIds key used by the general alarm paging
        // endpoint.
        queryParam.put("monitorIds", query.getMonitorId());
        // The alarm type filter is fixed to this code for every detail query and its export.
        queryParam.put("alarmTypes", "76");
        // The day-only dates are widened to full-day bounds, 00:00:00 on the start date and
        // 23:59:59 on the end date, so both end days are covered whole.
        queryParam.put("startTime", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 00:00:00");
        queryParam.put("endTime", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")) + " 23:59:59");
        queryParam.put("page", String.valueOf(query.getPage()));
        queryParam.put("pageSize", String.valueOf(query.getLength()));

        final String paasResultStr =
            HttpClientUtil.send(PaasCloudAlarmUrlEnum.PAGE_QUERY_ALARM_INFO, queryParam);

        // The lambda captures the monitor id, so the assembler can read that one monitor's Redis
        // hash for every row.
        return PassCloudResultBean.getPageInstance(paasResultStr, item -> assembleDetailList(query.getMonitorId(), item));
    }

    /**
     * 过滤组装车辆超速明细列表
     *
     * @param items 符合条件的车辆超速明细
     * @return 车辆超速明细列表
     */
    private List<XzMonitorSpeedDetailDTO> assembleDetailList(final String monitorId, final String items) {

        final List<AlarmPageInfoDto> alarmPageInfoDtos = JSONObject.parseArray(items, AlarmPageInfoDto.class);
        if (CollectionUtils.isEmpty(alarmPageInfoDtos)) {

            return new ArrayList<>();
        }
        // All rows belong to one monitor, so its hash is read once here rather than once per row.
        final Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(monitorId), "orgId",
            "orgName", "vehicleTypeName", "plateColor", "name");
        // Only operation and areaName are read from the organization, since the org name comes
        // from the monitor hash.
        final Map<String, String> orgInfo = RedisHelper.getHashMap(
            RedisKeyEnum.ORGANIZATION_INFO.of(monitorInfo.get("orgId")), "operation", "areaName");

        // Unlike the statistic list, orgName here is taken from the monitor hash, not the
        // organization hash.
        final String orgName = monitorInfo.getOrDefault("orgName", "");
        final String vehicleType = monitorInfo.getOrDefault("vehicleTypeName", "");
        final String plateColor = PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", ""));
        final String operation = orgInfo.getOrDefault("operation", "");
        final String areaName = OrganizationUtil.getOrgPrefectureLevelCity(orgInfo.getOrDefault("areaName", ""));
        final String monitorName = monitorInfo.getOrDefault("name", "");
        final List<XzMonitorSpeedDetailDTO> detailDTOList = new ArrayList<>();
        for (final AlarmPageInfoDto alarmPageInfoDto : alarmPageInfoDtos) {

            final XzMonitorSpeedDetailDTO speedDetailDTO = new XzMonitorSpeedDetailDTO();
            speedDetailDTO.setMonitorName(monitorName);
            speedDetailDTO.setOrgName(orgName);
            speedDetailDTO.setPlateColor(plateColor);
            speedDetailDTO.setVehicleType(vehicleType);
            speedDetailDTO.setArea(areaName);
            speedDetailDTO.setIndustry(operation);

            // Both alarm times arrive as yyyyMMddHHmmssSSS text and are parsed to longs so they
            // can be subtracted.
            final Long alarmStartTime =
                DateUtil.parseToLong(alarmPageInfoDto.getAlarmStartTime(), "yyyyMMddHHmmssSSS");
            final Long alarmEndTime = DateUtil.parseToLong(alarmPageInfoDto.getAlarmEndTime(), "yyyyMMddHHmmssSSS");
            // duration is the plain difference of the parsed values; for example, 1000 and 61000
            // give 60000, which formatTime renders as text.
            final Long duration = alarmEndTime - alarmStartTime;
            speedDetailDTO.setDuration(duration);
            speedDetailDTO.setDurationStr(DateUtil.formatTime(duration));
            // Start and end times are rendered from the parsed longs with DateUtil.format, not
            // copied from the raw text.
            speedDetailDTO.setStartTime(DateUtil.format(alarmStartTime.longValue()));
            speedDetailDTO.setStartAddress(alarmPageInfoDto.getAlarmStartAddress());
            speedDetailDTO.setEndTime(DateUtil.format(alarmEndTime.longValue()));
            speedDetailDTO.setEndAddress(alarmPageInfoDto.getAlarmEndAddress());

            // A missing maxSpeed leaves the field unset instead of converting null.
            if (Objects.nonNull(alarmPageInfoDto.getMaxSpeed())) {

                speedDetailDTO.setMaxSpeed(alarmPageInfoDto.getMaxSpeed().toString());
            }

            detailDTOList.add(speedDetailDTO);
        }

        return detailDTOList;
    }

    /**
     * 监控对象超速明细导出
     *
     * @param query
     * @return
     */
    @Override
    public OfflineExportInfo exportMonitorDetail(XzMonitorSpeedDetailQuery query) {

        final OfflineExportInfo offlineExportInfo = OfflineExportInfo
            .getInstance("\u8d85\u901f\u62a5\u8b66\u7edf\u8ba1", "\u8d85\u901f\u62a5\u8b66\u7edf\u8ba1\u660e\u7ec6.xlsx");
        final TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorIds", query.getMonitorId());
        param.put("alarmTypes", "76");
        // The export stores bare yyyyMMdd dates, without the day bounds the detail list appends,
        // and no page keys.
        param.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // This is tagged with the detail business id, which differs from the statistic export's
        // id.
        offlineExportInfo.assembleCondition(param, OffLineExportBusinessId.XZ_OVER_SPEED_ALARM_DETAIL);

        return offlineExportInfo;
    }
}
