/*
 * Builds location reports for monitored vehicles: stop, travel mileage, offline, online rate,
 * device mileage, out-of-area, ACC and offline-displacement lists, plus monthly totals for an
 * organization or for one monitor. Most list methods follow the same path. They resolve monitor
 * names to ids through MonitorInfoService, send an HTTP query to a PaaS cloud statistics endpoint,
 * and parse the JSON result with PaasCloudUrlUtil. They then merge each row with binding
 * information cached in Redis before mapping it to a report DTO. The offline report works
 * differently: it reads each monitor's last location JSON straight from Redis, and the monthly
 * totals post a serialized BigDataReportQuery to an HBase access endpoint.
 */
package com.zw.api.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.api.domain.SwProfessionalDO;
import com.zw.api.domain.SwVehicleDO;
import com.zw.api.domain.paas.SwMonitorMonthInfo;
import com.zw.api.domain.paas.SwOrgMonthStatisticInfo;
import com.zw.api.domain.paas.SwPaasCloudParkingInfo;
import com.zw.api.domain.paas.SwPaasMileageStatisticInfo;
import com.zw.api.domain.paas.SwPaasOfflineDisplaceInfo;
import com.zw.api.domain.paas.SwPaasOnlineRateInfo;
import com.zw.api.domain.paas.SwPaasOutAreaReport;
import com.zw.api.domain.paas.SwPaasTravelMileInfo;
import com.zw.api.dto.SwAccStatisticInfoDTO;
import com.zw.api.dto.SwMonitorMonthReportDTO;
import com.zw.api.dto.SwOffLineReportDTO;
import com.zw.api.dto.SwOfflineDisplaceDetailDTO;
import com.zw.api.dto.SwOnlineRateDTO;
import com.zw.api.dto.SwOrgMonthReportDTO;
import com.zw.api.dto.SwOutAreaTotalTimeDTO;
import com.zw.api.dto.SwPaasTravelMileInfoDTO;
import com.zw.api.dto.SwParkingInfoDTO;
import com.zw.api.dto.SwTerminalMileageStaDTO;
import com.zw.api.repository.MonitorInfoDao;
import com.zw.api.repository.SwaggerProfessionalsDao;
import com.zw.api.service.MonitorInfoService;
import com.zw.api.service.SwaggerLocationService;
import com.zw.common.utils.AddressUtil;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.MonitorUtils;
import com.zw.common.utils.OperationUtil;
import com.zw.common.utils.UuidUtils;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.reportManagement.query.BigDataReportQuery;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.util.LocalDateUtils;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudHBaseAccessEnum;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import com.zw.protocol.msg.t808.body.LocationInfo;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description： 位置服务相关业务封装
 */

@Service
public class SwaggerLocationServiceImpl implements SwaggerLocationService {

    /**
     * Resolves monitor names to ids, filters offline monitors and lists an organization's vehicle
     * ids; most public methods call it first.
     */
    @Autowired
    private MonitorInfoService monitorInfoService;

    /**
     * Used only by setProfessionalPhone, which looks up professionals' phone numbers by name.
     */
    @Autowired
    private SwaggerProfessionalsDao swaggerProfessionalsDao;

    /**
     * Used only by listOfflineReport, to load vehicle owner name and phone.
     */
    @Autowired
    private MonitorInfoDao monitorInfoDao;

    /**
     * Builds one stop-statistics row per PaaS result row, then fills in the contact phones.
     * Unknown names, an empty PaaS response or an empty parsed list all give an empty list.
     */
    @Override
    public List<SwParkingInfoDTO> listStopReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate) {
        // If no name resolves to an id, the method returns before making any HTTP call.
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }

        // PaaS endpoints take compact yyyyMMdd dates; the start and end days are passed as they
        // are, with no time part.
        String queryStartDate = startDate.format(DateUtil.getFormatter("yyyyMMdd"));
        String queryEndDate = endDate.format(DateUtil.getFormatter("yyyyMMdd"));

        // ImmutableMap.of rejects null values, so all three parameters must be present; ids are
        // comma-joined in the set's iteration order.
        Map<String, String> params = ImmutableMap.of(
                "monitorIds", String.join(",", monitorIds),
                "startTime", queryStartDate,
                "endTime", queryEndDate
        );

        // The response is parsed into a list of parking records; a null or empty list ends the
        // method with an empty result.
        String resultStr = HttpClientUtil.send(PaasCloudUrlEnum.TERMINAL_STOP_MILEAGE_STATISTICS_URL, params);
        List<SwPaasCloudParkingInfo> parkingInfoList = PaasCloudUrlUtil.getResultListData(resultStr,
                SwPaasCloudParkingInfo.class);
        if (CollectionUtils.isEmpty(parkingInfoList)) {
            return new ArrayList<>();
        }

        // Binding info is fetched for all requested ids, but only ids that appear in PaaS rows are
        // ever looked up.
        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(monitorIds);

        // Rows keep PaaS order; phones are added afterwards because they need the professional
        // names set here.
        List<SwParkingInfoDTO> resultList = listParkingInfoDTO(parkingInfoList, bindInfoMap);

        // 数据组装从人员集中获取主要联系人电话
        setProfessionalPhone(resultList);

        return resultList;
    }

    /**
     * Chooses sensor-based or device-based stop figures per row, depending on whether a sensor
     * message key exists in Redis for that monitor.
     */
    private List<SwParkingInfoDTO> listParkingInfoDTO(List<SwPaasCloudParkingInfo> parkingInfoList, Map<String, BindDTO> bindInfoMap) {
        List<SwParkingInfoDTO> resultList = new ArrayList<>();
        for (SwPaasCloudParkingInfo paasCloudParkingInfo : parkingInfoList) {
            SwParkingInfoDTO pid = new SwParkingInfoDTO();
            pid.setMonitorName(paasCloudParkingInfo.getMonitorName());
            pid.setAssignmentName(paasCloudParkingInfo.getAssignmentName());
            // This is one Redis existence check per row, not a batch call; a monitor with any
            // cached sensor message counts as sensor-equipped.
            if (RedisHelper.isContainsKey(HistoryRedisKeyEnum.SENSOR_MESSAGE.of(paasCloudParkingInfo.getMonitorId()))) {
                // 安装了里程传感器
                pid.setIdleSpeedMile(paasCloudParkingInfo.getSensorIdleSpeedMile());
                pid.setStopNum(paasCloudParkingInfo.getSensorStopNum());
                // PaaS reports duration in seconds while DateUtil.formatTime takes milliseconds,
                // e.g. 3600 s becomes 3,600,000 ms.
                pid.setStopTime(DateUtil.formatTime(paasCloudParkingInfo.getSensorDuration() * 1000L));
                pid.setAddress(paasCloudParkingInfo.getSensorStopAddress());
            } else {
                // 未安装里程传感器
                pid.setIdleSpeedMile(paasCloudParkingInfo.getDeviceIdleSpeedMile());
                pid.setStopNum(paasCloudParkingInfo.getDeviceStopNum());
                pid.setStopTime(DateUtil.formatTime(paasCloudParkingInfo.getDeviceDuration() * 1000L));
                pid.setAddress(paasCloudParkingInfo.getDeviceStopAddress());
            }

            // When binding info exists, its group name replaces the PaaS assignment name; rows
            // without a binding keep the PaaS name and get no professional.
            BindDTO bindDTO = bindInfoMap.get(paasCloudParkingInfo.getMonitorId());
            if (Objects.nonNull(bindDTO)) {
                // A null professional list becomes an empty string, which setProfessionalPhone
                // later filters out as blank.
                String employeeNames = Optional.ofNullable(bindDTO.getProfessionalNames()).orElse("");
                pid.setAssignmentName(bindDTO.getGroupName());
                pid.setProfessional(employeeNames);
            }

            resultList.add(pid);
        }
        return resultList;
    }

    /**
     * 设置联系人电话
     *
     * @param resultList 结果集
     */
    private void setProfessionalPhone(List<SwParkingInfoDTO> resultList) {
        // Gathers every comma-separated professional name from all rows, duplicates included, so
        // the DAO is called only once for the whole result.
        List<String> professionalNames = resultList.stream()
                .map(SwParkingInfoDTO::getProfessional)
                .filter(StringUtils::isNotBlank)
                .flatMap(names -> Arrays.stream(names.split(",")))
                .collect(Collectors.toList());
        // With no names, or no matching professionals, phones are left unset rather than set to
        // empty strings.
        if (CollectionUtils.isEmpty(professionalNames)) {
            return;
        }
        List<SwProfessionalDO> professionalInfos = swaggerProfessionalsDao.getProfessionalsByNames(professionalNames);
        if (CollectionUtils.isEmpty(professionalInfos)) {
            return;
        }
        // If two professionals share a name, the first phone returned wins because the merge
        // function keeps the earlier value.
        Map<String, String> professionalNameMap = professionalInfos.stream()
                .collect(Collectors.toMap(SwProfessionalDO::getName, SwProfessionalDO::getPhone, (key1, key2) -> key1));
        // Every row is assigned a phone string, including rows whose professional is blank, which
        // receive "".
        resultList.forEach(data -> data.setPhone(getEmployeePhones(professionalNameMap, data.getProfessional())));
    }

    /**
     * Returns phones in the same order as the names, with "" for names not found. For example,
     * "A,B" with only A known gives "phoneA," so positions still line up.
     */
    private String getEmployeePhones(Map<String, String> professionalInfo, String employeeNames) {
        if (StringUtils.isBlank(employeeNames)) {
            return "";
        }
        String[] names = employeeNames.split(",");
        List<String> phones = new ArrayList<>();
        for (String name : names) {
            phones.add(professionalInfo.getOrDefault(name, ""));
        }
        return String.join(",", phones);
    }

    /**
     * Returns one mileage row per requested monitor that has binding info, whether or not PaaS
     * returned data for it.
     */
    @Override
    public List<SwPaasTravelMileInfoDTO> listTravelMileReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }

        String queryStartDate = startDate.format(DateUtil.getFormatter("yyyyMMdd"));
        String queryEndDate = endDate.format(DateUtil.getFormatter("yyyyMMdd"));

        Map<String, String> params = ImmutableMap.of(
                "monitorIds", String.join(",", monitorIds),
                "startTime", queryStartDate,
                "endTime", queryEndDate
        );

        String queryResult = HttpClientUtil.send(PaasCloudUrlEnum.DRIVING_MILEAGE_STATISTICS_URL, params);
        List<SwPaasTravelMileInfo> travelMileInfoList = PaasCloudUrlUtil.getResultListData(queryResult,
                SwPaasTravelMileInfo.class);
        // If PaaS returns nothing at all, the result is empty, even for bound monitors.
        if (CollectionUtils.isEmpty(travelMileInfoList)) {
            return new ArrayList<>();
        }

        return getTravelMileInfoDTO(monitorIds, travelMileInfoList);
    }

    /**
     * Iterates the requested ids rather than the PaaS rows, so a bound monitor with no PaaS row
     * still appears, with empty figures.
     */
    private List<SwPaasTravelMileInfoDTO> getTravelMileInfoDTO(Set<String> monitorIdList, List<SwPaasTravelMileInfo> travelMileInfoList) {
        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(monitorIdList);
        // Redis keys are mapped by monitor id so the batched result can be read back by monitor id
        // to detect a mileage sensor.
        Map<String, RedisKey> redisKeyMap = new HashMap<>(16);
        for (String moId : monitorIdList) {
            redisKeyMap.put(moId, HistoryRedisKeyEnum.SENSOR_MESSAGE.of(moId));
        }
        // Duplicate PaaS rows for a monitor are reduced to the first one.
        Map<String, SwPaasTravelMileInfo> monitorMileInfoMap = travelMileInfoList.stream().collect(Collectors.toMap
                (SwPaasTravelMileInfo::getMonitorId, info -> info, (key1, key2) -> key1));
        Map<String, String> sensorMessageMap = RedisHelper.batchGetStringMap(redisKeyMap);

        List<SwPaasTravelMileInfoDTO> travelMileInfoDTOList = new ArrayList<>();
        for (String monitorId : monitorIdList) {
            BindDTO bindDTO = bindInfoMap.get(monitorId);
            // Monitors without binding info are skipped, since names and groups come from the
            // binding.
            if (bindDTO == null) {
                continue;
            }
            // A bound monitor with no PaaS row gets an empty info object, so its mileage, count
            // and duration fields stay null.
            SwPaasTravelMileInfo drivingMileageStatistics = monitorMileInfoMap.getOrDefault(monitorId, new SwPaasTravelMileInfo());
            // Any non-null cached sensor message marks the monitor as sensor-equipped; this is
            // read from the batch, not one call per monitor.
            boolean isBindMileageSensor = sensorMessageMap.get(monitorId) != null;
            travelMileInfoDTOList.add(assembleMileageStatistics(isBindMileageSensor, drivingMileageStatistics, bindDTO));
        }
        return travelMileInfoDTOList;
    }

    /**
     * 行驶里程信息数据组装
     *
     * @param isBindMileageSensor   是否绑定里程传感器
     * @param paasTravelMileInfo    里程行驶数据
     * @param bindDTO               基础数据
     * @return SwPaasTravelMileInfoDTO
     */
    private SwPaasTravelMileInfoDTO assembleMileageStatistics(boolean isBindMileageSensor,
            SwPaasTravelMileInfo paasTravelMileInfo, BindDTO bindDTO) {
        SwPaasTravelMileInfoDTO mileInfoDTO = new SwPaasTravelMileInfoDTO();
        mileInfoDTO.setMonitorName(bindDTO.getName());
        mileInfoDTO.setOrgName(bindDTO.getOrgName());
        mileInfoDTO.setAssignmentName(bindDTO.getGroupName());
        String monitorType = bindDTO.getMonitorType();
        mileInfoDTO.setMonitorType(MonitorUtils.getMonitorTypeName(monitorType));
        Integer plateColor = bindDTO.getPlateColor();
        // The numeric plate color is converted to its string form only when present; otherwise the
        // field stays null.
        mileInfoDTO.setSignColor(plateColor != null ? VehicleUtil.getPlateColorStr(String.valueOf(plateColor)) : null);

        Long duration = isBindMileageSensor ? paasTravelMileInfo.getSensorDuration() : paasTravelMileInfo.getDeviceDuration();
        // Duration in seconds is scaled to milliseconds for formatting; a null duration stays null
        // instead of formatting as zero.
        mileInfoDTO.setDuration(duration != null ? LocalDateUtils.formatDuring(duration * 1000L) : null);
        mileInfoDTO.setTravelMile(isBindMileageSensor ? paasTravelMileInfo.getSensorMile() : paasTravelMileInfo.getDeviceMile());
        mileInfoDTO.setTravelNum(isBindMileageSensor ? paasTravelMileInfo.getSensorTravelNum() : paasTravelMileInfo.getDeviceTravelNum());
        // Oil wear is taken as is, whether or not a sensor is fitted.
        mileInfoDTO.setOilWear(paasTravelMileInfo.getOilWear());
        return mileInfoDTO;
    }

    /**
     * Lists monitors that are currently offline and whose last GPS time is at least offDay days
     * before now, using the location JSON cached in Redis.
     */
    @Override
    public List<SwOffLineReportDTO> listOfflineReport(List<String> monitorNames, int offDay) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }

        // Only monitors reported offline go further; online monitors never appear, whatever their
        // GPS age.
        Set<String> offLineMonIds = monitorInfoService.getOffLineMonIds(monitorIds);
        if (CollectionUtils.isEmpty(offLineMonIds)) {
            return new ArrayList<>();
        }

        // Owner details come from the database, keyed by vehicle id; duplicate ids keep the first
        // row.
        Map<String, SwVehicleDO> vehicleDOMap = monitorInfoDao.getVehicleListByIds(offLineMonIds).stream()
                .collect(Collectors.toMap(SwVehicleDO::getId, Function.identity(), (key1, key2) -> key1));

        // Each offline monitor's last location is read as raw JSON strings in one batch call.
        List<RedisKey> redisKeys = HistoryRedisKeyEnum.MONITOR_LOCATION.ofs(offLineMonIds);
        List<String> monitorLocationJsonStrList = RedisHelper.batchGetString(redisKeys);

        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(offLineMonIds);
        // The current time is captured once, so every row's offline duration uses the same
        // reference point.
        long nowTime = System.currentTimeMillis();
        List<SwOffLineReportDTO> resultList = new ArrayList<>();
        for (String monitorLocation : monitorLocationJsonStrList) {
            // The expected layout is data.msgBody, which contains monitorInfo plus gpsTime,
            // latitude and longitude.
            JSONObject jsonObject = JSONObject.parseObject(monitorLocation);
            JSONObject data = jsonObject.getJSONObject("data").getJSONObject("msgBody");
            JSONObject monitorInfo = data.getJSONObject("monitorInfo");
            // Entries lacking monitorInfo, binding info or a GPS time are silently left out of the
            // report.
            if (monitorInfo == null) {
                continue;
            }
            String monitorId = monitorInfo.getString("monitorId");
            BindDTO bindDTO = bindInfoMap.get(monitorId);
            if (bindDTO == null) {
                continue;
            }
            String gpsTime = data.getString("gpsTime");
            if (StringUtils.isBlank(gpsTime)) {
                continue;
            }
            // gpsTime is stored with a two-digit year in yyMMddHHmmss form and is converted to
            // epoch milliseconds.
            long pastTime = DateUtil.parseToLong(gpsTime, "yyMMddHHmmss");
            long duration = nowTime - pastTime;
            // The day count is multiplied by a long literal, so the product is computed as a long;
            // offDay 3 gives 259,200,000 ms. Only monitors offline at least that long are kept.
            long dayTime = offDay * 86400000L;
            if (duration < dayTime) {
                continue;
            }
            // Blank coordinates become empty strings, so a location with none gives "," rather
            // than "null,null".
            String latitude = StringUtils.isNotBlank(data.getString("latitude")) ? data.getString("latitude") : "";
            String longitude = StringUtils.isNotBlank(data.getString("longitude")) ? data.getString("longitude") : "";

            SwOffLineReportDTO offLineReport = new SwOffLineReportDTO();
            offLineReport.setMonitorName(bindDTO.getName());
            offLineReport.setColor(PlateColor.getNameOrBlankByCode(bindDTO.getPlateColor()));
            offLineReport.setOrgName(bindDTO.getOrgName());
            offLineReport.setAssignmentName(bindDTO.getGroupName());
            offLineReport.setDeviceNumber(bindDTO.getDeviceNumber());
            offLineReport.setSimCardNumber(bindDTO.getSimCardNumber());
            // The offline duration is formatted and then cut down to minutes by getOffDuration.
            offLineReport.setOffLineDay(getOffDuration(duration));
            offLineReport.setLastTime(DateUtil.format(pastTime, "yyyy-MM-dd HH:mm:ss"));
            offLineReport.setLastLocation(longitude + "," + latitude);
            SwVehicleDO vehicleDO = vehicleDOMap.get(monitorId);
            // Without a vehicle row, owner name and phone are left unset rather than set to "".
            if (vehicleDO != null) {
                String vehicleOwner = vehicleDO.getVehicleOwner();
                offLineReport.setVehicleOwner(Optional.ofNullable(vehicleOwner).orElse(""));
                String vehicleOwnerPhone = vehicleDO.getVehicleOwnerPhone();
                offLineReport.setVehicleOwnerPhone(Optional.ofNullable(vehicleOwnerPhone).orElse(""));
            }
            resultList.add(offLineReport);
        }
        return resultList;
    }

    /**
     * Formats a millisecond duration and drops everything after the minute unit. For example, text
     * ending in 15分20秒 is cut to end at 15分.
     */
    private String getOffDuration(long duration) {
        String offTime = DateUtil.formatTime(duration);
        // 结果集
        String offDate;
        int minuteIndex = offTime.indexOf("分");
        // Durations of a minute or less, or text with no minute unit, are returned in full.
        if (duration > 60000L && minuteIndex != -1) {
            // 若有分钟单位字符（"分"），截取到分钟
            offDate = offTime.substring(0, minuteIndex + 1);
        } else {
            // 不足一分钟或无分钟单位字符
            offDate = offTime;
        }
        return offDate;
    }

    /**
     * Returns the organization's vehicle count, plus totals for mileage, speeding, travel time and
     * downtime for the month containing queryMonth.
     */
    @Override
    public SwOrgMonthReportDTO orgMonthStatistic(String orgId, LocalDate queryMonth) {
        Set<String> orgVehicleList = monitorInfoService.getVehicleIdsByOrgId(orgId);
        SwOrgMonthReportDTO orgMonthStatistic = new SwOrgMonthReportDTO();
        // An organization with no vehicles returns a count of 0, and the statistics fields are
        // left unset.
        if (CollectionUtils.isEmpty(orgVehicleList)) {
            orgMonthStatistic.setVehicleNum(0);
            return orgMonthStatistic;
        }
        orgMonthStatistic.setVehicleNum(orgVehicleList.size());

        SwOrgMonthStatisticInfo locationStaInfo = getMonitorCountData(orgVehicleList, queryMonth);
        // If the HBase service returns no data, only the vehicle count is filled in.
        if (Objects.isNull(locationStaInfo)) {
            return orgMonthStatistic;
        }

        orgMonthStatistic.setTotalGpsMile(locationStaInfo.getTotalGpsMile());
        // The speeding total is narrowed to int, as the report DTO expects.
        orgMonthStatistic.setTotalOverSpeedTimes((int) locationStaInfo.getTotalOverSpeedTimes());
        // Travel and down times come back in seconds and are scaled to milliseconds before
        // formatting.
        orgMonthStatistic.setTotalTravelTime(DateUtil.formatTime(locationStaInfo.getTotalTravelTime() * 1000L));
        orgMonthStatistic.setTotalDownTime(DateUtil.formatTime(locationStaInfo.getTotalDownTime() * 1000L));
        return orgMonthStatistic;
    }

    /**
     * 查询所有车辆月度统计汇总信息
     */
    private SwOrgMonthStatisticInfo getMonitorCountData(Set<String> vehicleList, LocalDate month) {
        // Sends all vehicle ids, converted to byte form, in one query that returns a single
        // aggregated record for the month.
        List<byte[]> moIdByteList = UuidUtils.batchTransition(vehicleList);
        BigDataReportQuery query = new BigDataReportQuery();
        query.setMonitorIds(moIdByteList);
        // The window runs from 00:00 on the first day of the month to 00:00 on the last day, both
        // as epoch seconds at UTC+8. Any day in a 30-day month gives day 1 and day 30 at midnight.
        query.setStartTime(month.with(TemporalAdjusters.firstDayOfMonth()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        query.setEndTime(month.with(TemporalAdjusters.lastDayOfMonth()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        // The month key is sent as yyyyMM alongside the epoch bounds.
        query.setMonth(month.format(DateUtil.getFormatter("yyyyMM")));

        Map<String, String> params = new HashMap<>(2);
        // The whole query is serialized to JSON and passed as a single "value" form parameter.
        params.put("value", JSON.toJSONString(query));

        String queryResult = HttpClientUtil.send(PaasCloudHBaseAccessEnum.GET_TOTAL_DATA_BY_MONITORS, params);
        return PaasCloudUrlUtil.getResultData(queryResult, SwOrgMonthStatisticInfo.class);
    }

    /**
     * Returns an empty DTO when the service has no data; otherwise it maps mileage, speeding count
     * and formatted travel and down times.
     */
    @Override
    public SwMonitorMonthReportDTO monitorMonthStatistic(String monitorId, LocalDate queryMonth) {
        SwMonitorMonthInfo monitorMouthSum = getMonitorMouthSum(monitorId, queryMonth);
        if (Objects.isNull(monitorMouthSum)) {
            return new SwMonitorMonthReportDTO();
        }
        SwMonitorMonthReportDTO reportDTO = new SwMonitorMonthReportDTO();
        reportDTO.setTotalGpsMile(monitorMouthSum.getGpsMile());
        // Times are in seconds and are multiplied by 1000 for formatting, as in the organization
        // report.
        reportDTO.setTotalTravelTime(DateUtil.formatTime(monitorMouthSum.getTravelTime() * 1000L));
        reportDTO.setTotalDownTime(DateUtil.formatTime(monitorMouthSum.getDownTime() * 1000L));
        reportDTO.setTotalOverSpeedTimes(monitorMouthSum.getOverSpeedTimes());
        return reportDTO;
    }

    /**
     * 获取单车月统计数据
     *
     * @param monitorId 车辆id
     * @param month     月份
     * @return 单车月统计数据
     */
    private SwMonitorMonthInfo getMonitorMouthSum(String monitorId, LocalDate month) {
        // Queries one monitor, using the same month window and month key as getMonitorCountData,
        // but through the single-monitor endpoint.
        BigDataReportQuery query = new BigDataReportQuery();
        query.setMonitor(UuidUtils.getBytesFromStr(monitorId));
        query.setStartTime(month.with(TemporalAdjusters.firstDayOfMonth()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        query.setEndTime(month.with(TemporalAdjusters.lastDayOfMonth()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        query.setMonth(month.format(DateUtil.getFormatter("yyyyMM")));

        Map<String, String> params = new HashMap<>(2);
        params.put("value", JSON.toJSONString(query));

        String queryResult = HttpClientUtil.send(PaasCloudHBaseAccessEnum.GET_MONITOR_MOUTH_SUM, params);
        return PaasCloudUrlUtil.getResultData(queryResult, SwMonitorMonthInfo.class);
    }

    /**
     * Builds one online-rate row per bound requested monitor, then sorts the rows by active days,
     * most first. Monitors without PaaS data are kept with zero active days, so they sort last.
     */
    @Override
    public List<SwOnlineRateDTO> listOnlineRateReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }
        List<SwPaasOnlineRateInfo> paasOnlineRateInfos = getOnlineRateDataByPaas(monitorIds, startDate, endDate);
        if (CollectionUtils.isEmpty(paasOnlineRateInfos)) {
            return new ArrayList<>();
        }
        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(monitorIds);
        // PaaS rows are indexed by monitor id so each requested id can be checked; duplicates keep
        // the first row.
        Map<String, SwPaasOnlineRateInfo> monitorOnlineRateMap = paasOnlineRateInfos.stream().collect(Collectors.toMap
                (SwPaasOnlineRateInfo::getMonitorId, Function.identity(), (key1, key2) -> key1));

        // The day count is inclusive: a start and end three days apart, e.g. day 1 to day 3, give
        // 3.
        int allDays = (int) (endDate.toEpochDay() - startDate.toEpochDay()) + 1;

        List<SwOnlineRateDTO> result = new ArrayList<>();
        for (String id : monitorIds) {
            SwOnlineRateDTO ort = new SwOnlineRateDTO();
            BindDTO bindDTO = bindInfoMap.get(id);
            if (bindDTO == null) {
                continue;
            }
            ort.setAllDays(allDays);
            // The default of zero active days applies when PaaS has no row for the monitor;
            // duration, count and ratio then stay unset.
            ort.setActiveDays(0);

            if (monitorOnlineRateMap.containsKey(id)) {
                SwPaasOnlineRateInfo data = monitorOnlineRateMap.get(id);
                ort.setActiveDays(data.getOnlineDayNumber());
                // The online duration is converted from milliseconds to hours, minutes and seconds
                // by DateUtil.
                ort.setOnlineDuration(DateUtil.milliscondToHhMmSs(data.getOnlineDuration()));
                ort.setOnlineCount(data.getOnlineCount());
                // The rate is shown with a percent sign appended, e.g. 85.5 becomes "85.5%".
                ort.setRatio(data.getOnlineRate() + "%");
            }
            ort.setPlateColor(PlateColor.getNameOrBlankByCode(bindDTO.getPlateColor()));
            ort.setProfessionalNames(Optional.ofNullable(bindDTO.getProfessionalNames()).orElse(""));
            ort.setAssignmentName(bindDTO.getGroupName());
            ort.setMonitorName(bindDTO.getName());

            result.add(ort);
        }

        // 按在线天数降序
        return result.stream().sorted(Comparator.comparing(SwOnlineRateDTO::getActiveDays).reversed()).collect(Collectors.toList());
    }

    /**
     * 获取在线率列表
     *
     * @param monitorIds 监控对象id
     * @return 在线率列表
     */
    private List<SwPaasOnlineRateInfo> getOnlineRateDataByPaas(Set<String> monitorIds, LocalDate startDate, LocalDate endDate) {
        // Sends comma-joined ids and yyyyMMdd start and end dates to the online-report endpoint
        // and returns the parsed list, which may be empty.
        Map<String, String> queryParam = new HashMap<>(16);
        queryParam.put("monitorIds", String.join(",", monitorIds));
        queryParam.put("startTime", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endTime", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
        String queryResult = HttpClientUtil.send(PaasCloudUrlEnum.ON_LINE_REPORT_URL, queryParam);
        return PaasCloudUrlUtil.getResultListData(queryResult, SwPaasOnlineRateInfo.class);
    }

    /**
     * Returns one row per PaaS mileage record. Rows whose monitor has no binding are still
     * included, with only their mileage figures.
     */
    @Override
    public List<SwTerminalMileageStaDTO> listDeviceMileReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }

        List<SwPaasMileageStatisticInfo> monitorMileSta = listMonitorMileStaByPaas(monitorIds, startDate, endDate);
        if (CollectionUtils.isEmpty(monitorMileSta)) {
            return new ArrayList<>();
        }
        Map<String, BindDTO> bindInfoMap = VehicleUtil.batchGetBindInfosByRedis(monitorIds);
        List<SwTerminalMileageStaDTO> result = new ArrayList<>();
        monitorMileSta.forEach(paasEntity -> {
            SwTerminalMileageStaDTO mileageStaDTO = new SwTerminalMileageStaDTO();
            BindDTO bindDTO = bindInfoMap.get(paasEntity.getMonitorId());
            if (bindDTO != null) {
                mileageStaDTO.setMonitorName(bindDTO.getName());
                mileageStaDTO.setOrgName(bindDTO.getOrgName());
                mileageStaDTO.setAssignmentName(bindDTO.getGroupName());
                mileageStaDTO.setMonitorType(MonitorTypeEnum.getNameByType(bindDTO.getMonitorType()));
            }
            // Missing mileage values default to 0 so the subtraction below never meets a null.
            mileageStaDTO.setTotalMile(Optional.ofNullable(paasEntity.getDeviceMile()).orElse(0d));
            mileageStaDTO.setTravelMile(Optional.ofNullable(paasEntity.getDeviceTravelMile()).orElse(0d));
            mileageStaDTO.setIdleSpeedMile(Optional.ofNullable(paasEntity.getDeviceIdlingMile()).orElse(0d));
            // Abnormal mileage is total minus travel minus idle mileage, passed to
            // preservedDecimalPlace with a scale argument of 2; for example, 100.5 - 80.2 - 10.1
            // gives 10.2.
            mileageStaDTO.setAbnormalMile(OperationUtil.preservedDecimalPlace(mileageStaDTO.getTotalMile() - mileageStaDTO.getTravelMile()
                    - mileageStaDTO.getIdleSpeedMile(), false, 2));
            result.add(mileageStaDTO);
        });

        return result;
    }

    /**
     * Queries terminal mileage statistics for the comma-joined ids over a yyyyMMdd date range.
     */
    private List<SwPaasMileageStatisticInfo> listMonitorMileStaByPaas(Set<String> monitorIds, LocalDate startDate, LocalDate endDate) {
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("monitorIds", String.join(",", monitorIds));
        queryParam.put("startTime", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("endTime", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
        String queryResult = HttpClientUtil.send(PaasCloudUrlEnum.TERMINAL_MILEAGE_STATISTICS_URL, queryParam);
        return PaasCloudUrlUtil.getResultListData(queryResult, SwPaasMileageStatisticInfo.class);
    }

    /**
     * Lists monitors reported by PaaS as out of area for at least the given time. Each row is
     * enriched with cached monitor info and a reverse-geocoded address for the last known
     * location.
     */
    @Override
    public List<SwOutAreaTotalTimeDTO> listOutAreaStatistic(List<String> monitorNames, Integer days, LocalDate startDate) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }
        List<SwPaasOutAreaReport> queryResult = getOutAreaStatisticByPaas(monitorIds, days, startDate);
        if (CollectionUtils.isEmpty(queryResult)) {
            return new ArrayList<>();
        }

        // Ids from the PaaS rows drive the last-location lookup below.
        List<String> reportMonitorIds = queryResult.stream().map(SwPaasOutAreaReport::getMonitorId).collect(Collectors.toList());
        // Only the listed hash fields are read from each monitor's cached info; missing fields
        // fall back to "" further down.
        Map<String, Map<String, String>> monitorInfoMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id",
                "name", "vehicleTypeName", "orgName", "plateColor");

        // Last known positions are loaded only for monitors that appear in the PaaS result.
        Map<String, LocationInfo> monitorLocationInfoMap = MonitorUtils.getLastLocationMap(reportMonitorIds);
        // Coordinates are deduplicated as "longitude,latitude" strings, so each distinct point is
        // reverse-geocoded once in a single batch.
        Set<String> locationSet = monitorLocationInfoMap.values().stream().map(obj -> obj.getLongitude() + "," + obj.getLatitude())
                .collect(Collectors.toSet());
        Map<String, String> addressPairMap = AddressUtil.batchInverseAddress(locationSet);

        List<SwOutAreaTotalTimeDTO> result = new ArrayList<>();
        queryResult.forEach(paasEntity -> {
            String monitorId = paasEntity.getMonitorId();
            Map<String, String> monitorInfo = monitorInfoMap.get(monitorId);
            // Rows without cached monitor info are dropped.
            if (monitorInfo == null) {
                return;
            }
            LocationInfo locationInfo = monitorLocationInfoMap.get(monitorId);
            SwOutAreaTotalTimeDTO outAreaTotalTimeReport = new SwOutAreaTotalTimeDTO();
            outAreaTotalTimeReport.setMonitorName(monitorInfo.getOrDefault("name", ""));
            outAreaTotalTimeReport.setOrgName(monitorInfo.getOrDefault("orgName", ""));
            outAreaTotalTimeReport.setPlateColor(PlateColor.getNameOrBlankByCode(monitorInfo.getOrDefault("plateColor", "")));
            outAreaTotalTimeReport.setVehicleType(monitorInfo.getOrDefault("vehicleTypeName", ""));
            // The out time is in seconds and is scaled to milliseconds; a null value becomes 0
            // before formatting.
            long outTime = Objects.isNull(paasEntity.getOutTime()) ? 0 : paasEntity.getOutTime() * 1000L;
            outAreaTotalTimeReport.setOutTime(DateUtil.format(outTime));
            outAreaTotalTimeReport.setOutTotalTime(paasEntity.getOutDuration());
            // Monitors with no last location keep the "未定位" (not located) label.
            String address = "未定位";
            if (locationInfo != null) {
                String latitude = String.valueOf(locationInfo.getLatitude());
                String longitude = String.valueOf(locationInfo.getLongitude());
                // The lookup key is built in the same longitude-then-latitude order used for the
                // batch geocoding request.
                address = addressPairMap.get(longitude + "," + latitude);
            }
            outAreaTotalTimeReport.setAddress(address);
            result.add(outAreaTotalTimeReport);
        });
        return result;
    }

    /**
     * 获取车辆出区域时长统计
     *
     * @param monitorIds 监控对象id
     * @param days       时长
     * @param startDate  查询日期
     * @return 车辆出区域统计数据
     */
    private List<SwPaasOutAreaReport> getOutAreaStatisticByPaas(Set<String> monitorIds, Integer days, LocalDate startDate) {
        // The query date is sent as endTime, and days is sent as totalTime, the out-of-area
        // duration threshold.
        Map<String, String> queryParam = new HashMap<>(6);
        queryParam.put("endTime", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        queryParam.put("monitorIds", String.join(",", monitorIds));
        queryParam.put("totalTime", String.valueOf(days));
        String queryResult = HttpClientUtil.send(PaasCloudUrlEnum.OUT_AREA_DURATION_STATISTICS, queryParam);
        return PaasCloudUrlUtil.getResultListData(queryResult, SwPaasOutAreaReport.class);
    }

    /**
     * Unlike the other lists, no extra mapping or binding merge is done; the PaaS items are
     * returned as they are.
     */
    @Override
    public List<SwAccStatisticInfoDTO> listAccStatistic(List<String> monitorNames, LocalDate startDate, LocalDate endDate) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }
        return getAccStatisticByPaas(monitorIds, startDate, endDate);
    }

    /**
     * ACC开关车辆查询
     *
     * @return ACC开关车辆列表
     */
    private List<SwAccStatisticInfoDTO> getAccStatisticByPaas(Set<String> monitorIds, LocalDate startDate, LocalDate endDate) {
        // Any failure while sending, parsing or reading the nested page data returns an empty list
        // instead of throwing.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("startDate", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
            params.put("endDate", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
            params.put("monitorIds", String.join(",", monitorIds));
            params.put("page", "1");
            // Requesting page 1 with the largest int page size asks for all matches in a single
            // page.
            params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
            String paasResult = HttpClientUtil.send(PaasCloudUrlEnum.ACC_STATISTIC_LIST_URL, params);
            PaasCloudResultDTO<PaasCloudPageDataDTO<SwAccStatisticInfoDTO>> resultData = PaasCloudUrlUtil
                    .pageResult(paasResult, SwAccStatisticInfoDTO.class);
            return resultData.getData().getItems();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Maps each PaaS offline-displacement record to a detail DTO in the same order. Start and end
     * positions become the offline and reactivation address and location.
     */
    @Override
    public List<SwOfflineDisplaceDetailDTO> listOfflineDisplacement(List<String> monitorNames, LocalDate startDate,
                                                                    Integer moveDistance, Integer offlineTime) {
        Set<String> monitorIds = monitorInfoService.getMonitorIdByName(monitorNames);
        if (CollectionUtils.isEmpty(monitorIds)) {
            return new ArrayList<>();
        }
        // The helper returns an empty list on any error, so unknown ids, failures and no data all
        // end here with an empty result.
        List<SwPaasOfflineDisplaceInfo> offlineDisplaceInfos = listOfflineMoveStatisticByPaas(monitorIds, startDate, moveDistance, offlineTime);
        if (offlineDisplaceInfos.isEmpty()) {
            return new ArrayList<>();
        }
        List<SwOfflineDisplaceDetailDTO> result = new ArrayList<>();
        offlineDisplaceInfos.forEach(paasEntity -> {
            SwOfflineDisplaceDetailDTO detailDTO = new SwOfflineDisplaceDetailDTO();
            detailDTO.setMonitorName(paasEntity.getMonitorName());
            detailDTO.setStartTime(paasEntity.getStartTime());
            detailDTO.setEndTime(paasEntity.getEndTime());
            detailDTO.setLevel(paasEntity.getLevel());
            detailDTO.setDataStatus(paasEntity.getDataStatus());
            // Speed arrives as text and is parsed to a double; a null speed becomes 0.
            detailDTO.setSpeed(Objects.nonNull(paasEntity.getSpeed()) ? Double.parseDouble(paasEntity.getSpeed()) : 0d);
            detailDTO.setDisplaceMile(paasEntity.getDisplaceMile());
            detailDTO.setOfflineAddress(paasEntity.getStartAddress());
            detailDTO.setOfflineLocation(paasEntity.getStartLocation());
            detailDTO.setActivateAddress(paasEntity.getEndAddress());
            detailDTO.setActivateLocation(paasEntity.getEndLocation());
            // Process codes are translated into readable text by getMonitorProcessStr.
            detailDTO.setMonitorProcess(getMonitorProcessStr(paasEntity.getMonitorProcess()));
            detailDTO.setRemark(paasEntity.getRemark());
            result.add(detailDTO);
        });
        return result;
    }

    /**
     * 获取监管平台处理情况
     *
     * @param process 处理进度
     * @return 汉字描述的监管平台处理情况
     */
    private String getMonitorProcessStr(String process) {
        // Replaces each digit 1 to 4 in the code string with its description and leaves separators
        // and other characters unchanged. For example, "1,3" becomes two descriptions separated by
        // a comma.
        if (StringUtils.isBlank(process)) {
            return "";
        }
        // Replacement order is safe because the inserted descriptions contain no digits, so later
        // passes never alter earlier text.
        String resultStr = process.replace("1", "车机已告知驾驶员");
        resultStr = resultStr.replace("2", "已通知企业安全负责人");
        resultStr = resultStr.replace("3", "已告知该车已触发道路交通安全法实施条例");
        resultStr = resultStr.replace("4", "无效报警已排除");
        return resultStr;
    }

    /**
     * 获取脱网后车辆位移详细信息
     *
     * @param monitorIds  车辆监控对象集合
     * @param startDate   查询日期
     * @param moveDistance 位移范围
     * @param offlineTime 离线时间
     * @return List<SwPaasOfflineDisplaceInfo>
     */
    private List<SwPaasOfflineDisplaceInfo> listOfflineMoveStatisticByPaas(Set<String> monitorIds, LocalDate startDate,
                                                                           Integer moveDistance, Integer offlineTime) {
        // Sends ids, a yyyyMMdd date, and the distance and offline-time thresholds as strings.
        try {
            Map<String, String> params = new HashMap<>(16);
            params.put("monitorIds", String.join(",", monitorIds));
            params.put("date", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
            params.put("moveDistance", String.valueOf(moveDistance));
            params.put("offlineTime", String.valueOf(offlineTime));
            params.put("page", "1");
            // Only the first page of at most 500 records is requested.
            params.put("pageSize", "500");
            String passResult = HttpClientUtil.send(PaasCloudUrlEnum.OFFLINE_DISPLACEMENT_LIST_URL, params);
            PaasCloudResultDTO<PaasCloudPageDataDTO<SwPaasOfflineDisplaceInfo>> resultData = PaasCloudUrlUtil
                    .pageResult(passResult, SwPaasOfflineDisplaceInfo.class);
            return resultData.getData().getItems();
        } catch (Exception e) {
            // Any exception, including a response without data or items, yields an empty list.
            return new ArrayList<>();
        }
    }
}
