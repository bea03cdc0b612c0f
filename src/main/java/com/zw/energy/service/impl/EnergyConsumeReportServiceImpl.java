/*
 * Builds vehicle energy consumption reports in two forms: a range summary for many vehicles,
 * either paged or exported to Excel, and a per-day detail for one vehicle, either paged or
 * exported. Requested monitor ids are filtered and ordered by a sort list held in Redis. Baseline
 * criteria such as oil type, standard consumption per 100 km and install date come from the DAO.
 * Statistics come from PaaS HTTP endpoints, and names come from Redis monitor hashes. Each row
 * then passes through savingOilInfoCalculate, which derives savings and emission figures from the
 * baseline, and paging is done in memory over the finished list.
 */
package com.zw.energy.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.OperationUtil;
import com.zw.common.utils.PassCloudResultUtil;
import com.zw.energy.domian.ConsumeCriterionTotalDetailDO;
import com.zw.energy.dto.EnergyConsumeReportDTO;
import com.zw.energy.dto.TBoxObdStatisticDTO;
import com.zw.energy.dto.param.EnergyConsumeReportDayReq;
import com.zw.energy.dto.param.EnergyConsumeReportReq;
import com.zw.energy.repository.ConsumeCriterionDao;
import com.zw.energy.service.EnergyConsumeReportService;
import com.zw.energy.util.EnergyConsumeUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.util.common.RedisQueryUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description： 能耗报表<br>
 */
@Service
public class EnergyConsumeReportServiceImpl implements EnergyConsumeReportService {

    /**
     * Supplies the per-vehicle baseline rows that drive which vehicles are sent to PaaS and how
     * their savings are computed.
     */
    @Autowired
    private ConsumeCriterionDao consumeCriterionDao;

    /**
     * 分页查询车辆能耗报表
     * <p>
     * monitor_info redis
     * @param req 报表请求参数
     * @return 车辆能耗报表
     */
    @Override
    public Page<EnergyConsumeReportDTO> listVehicleEnergyConsumeReport(EnergyConsumeReportReq req) {
        // Ids not present in the Redis sort list are dropped, so the total count and page contents
        // follow that list's order rather than the request's order.
        List<String> sortMonitorIds = sortMonitor(req.getMonitorIds());
        if (CollectionUtils.isEmpty(sortMonitorIds)) {
            return new Page<>();
        }
        //当前页第一条索引(超出最后一页时为总len)
        long pageStart = Math.min((req.getPage() - 1) * req.getLimit(), sortMonitorIds.size());
        //当前页最后一条索引数(最好len不要超出总len)
        long pageEnd = Math.min(pageStart + req.getLimit(), sortMonitorIds.size());
        // Example with 25 sorted ids and limit 10: page 3 gives pageStart 20 and pageEnd 25, so
        // ids 20 to 24 are used. Page 4 gives 25 and 25, which yields an empty sublist and the
        // empty page below.
        List<String> reqMonitorId = sortMonitorIds.subList((int)pageStart, (int)pageEnd);
        if (CollectionUtils.isEmpty(reqMonitorId)) {
            return new Page<>();
        }
        List<EnergyConsumeReportDTO> monitorEnergyConsume = listMonitorEnergyReportStatistic(reqMonitorId, req.getStartDate(), req.getEndDate());
        // Only the current page's ids were queried, but the full filtered count is passed as the
        // total so paging reflects every matching vehicle.
        return RedisQueryUtil.getListToPage(monitorEnergyConsume, req, sortMonitorIds.size());
    }

    /**
     * Returns null, not an empty list, when the request has no ids or the sort list is empty;
     * callers test with isEmpty. Each contains check scans the request list, and an id repeated in
     * the sort list is repeated in the output.
     */
    private List<String> sortMonitor(List<String> monitorIdSet) {
        if (CollectionUtils.isEmpty(monitorIdSet)) {
            return null;
        }
        List<String> sortList = RedisHelper.getList(RedisKeyEnum.CONFIG_SORT_LIST.of());
        if (CollectionUtils.isEmpty(sortList)) {
            return null;
        }
        List<String> filterSortIds = new ArrayList<>();
        for (String id : sortList) {
            if (monitorIdSet.contains(id)) {
                filterSortIds.add(id);
            }

        }
        return filterSortIds;

    }

    /**
     * 获取车辆能耗统计信息
     * @param reqMonitorId 监控对象车Id集合
     * @return 车辆能耗统计信息
     */
    private List<EnergyConsumeReportDTO> listMonitorEnergyReportStatistic(List<String> reqMonitorId, LocalDate startDate, LocalDate endDate) {
        // A null DAO result is treated as no baselines; if two rows share a monitor id, the first
        // one is kept.
        Map<String, ConsumeCriterionTotalDetailDO> monitorConsumeCriterion =
                Optional.ofNullable(consumeCriterionDao.getCriterionDetail(new HashSet<>(reqMonitorId)))
                        .orElse(new ArrayList<>())
                        .stream()
                        .collect(Collectors.toMap(ConsumeCriterionTotalDetailDO::getMonitorId, Function.identity(), (key1, key2) -> key1));

        Map<String, EnergyConsumeReportDTO> monitorTBoxObdCountStatistic = new HashMap<>();
        // PaaS is called only when at least one vehicle has a baseline, because only those
        // vehicles are sent. Vehicles without one still get a row, but with no statistics.
        if(!monitorConsumeCriterion.isEmpty()){
            monitorTBoxObdCountStatistic
                    .putAll(getTBoxObdCountStatistic(monitorConsumeCriterion, startDate, endDate));
        }

        // One batch lookup for the whole page; ids with no name fall back to an empty string
        // below.
        Map<String, String> monitorNameMap = RedisHelper
                .batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(reqMonitorId), "id", "name");

        List<EnergyConsumeReportDTO> result = new ArrayList<>();
        reqMonitorId.forEach(monitorId -> {
            // Vehicles missing from the PaaS result get a fresh DTO, so every requested id yields
            // exactly one row, in request order.
            EnergyConsumeReportDTO consumeReportDTO = monitorTBoxObdCountStatistic
                    .getOrDefault(monitorId, new EnergyConsumeReportDTO());

            consumeReportDTO.setMonitorId(monitorId);
            consumeReportDTO.setKey(monitorId);

            consumeReportDTO.setMonitorName(monitorNameMap.getOrDefault(monitorId, ""));


            // Display strings are set only when PaaS supplied the raw seconds; otherwise they stay
            // unset.
            if (Objects.nonNull(consumeReportDTO.getDownDuration())) {
                //本日下线时长
                consumeReportDTO.setDownDurationStr(DateUtil.formatTimeSec(consumeReportDTO.getDownDuration(), false));
            }

            if (Objects.nonNull(consumeReportDTO.getEngineWorkDuration())) {
                //本日发动机工作时长
                consumeReportDTO.setEngineWorkDurationStr(DateUtil.formatTimeSec(consumeReportDTO.getEngineWorkDuration(), false));
            }

            if (Objects.nonNull(consumeReportDTO.getTravelDuration())) {
                //本日行车时长
                consumeReportDTO.setTravelDurationStr(DateUtil.formatTimeSec(consumeReportDTO.getTravelDuration(), false));
            }

            ConsumeCriterionTotalDetailDO criterion = monitorConsumeCriterion.get(monitorId);
            // Savings are filled in only when a baseline exists and the row has mileage and oil
            // figures. The dates shown are the requested ones, even when PaaS was asked to start
            // after the install day.
            savingOilInfoCalculate(criterion, consumeReportDTO);
            consumeReportDTO.setStartDate(startDate.format(DateUtil.getFormatter("yyyy-MM-dd")));
            consumeReportDTO.setEndDate(endDate.format(DateUtil.getFormatter("yyyy-MM-dd")));
            // Oil type 0 maps to diesel, any other non-null value to gasoline, and null to an
            // empty string.
            if (criterion != null) {
                //油品类型
                consumeReportDTO.setOilType(
                        Objects.isNull(criterion.getOilType()) ? "" :
                                (criterion.getOilType() == 0 ? "柴油" : "汽油"));
                //标准百公里油耗
                consumeReportDTO.setCriterion100KmOilConsumption(criterion.getAvg100KmOilConsumption());
            }
            result.add(consumeReportDTO);
        });
        return result;
    }

    /**
     * Leaves the DTO untouched when there is no baseline, when mileage or total oil is missing, or
     * when the standard per-100 km figure is missing. Otherwise it fills in saved oil, saving
     * rate, standard coal, CO2, SO2, NOx, pollutants, trees and green area.
     */
    private void savingOilInfoCalculate(ConsumeCriterionTotalDetailDO consumeCriterionDO,
        EnergyConsumeReportDTO consumeReportDTO){
        if (Objects.isNull(consumeCriterionDO)) {
            return;
        }

        if(consumeReportDTO.getTotalMile() == null ||
                consumeReportDTO.getTotalOilUseNum() == null){
            return;
        }

        if (Objects.isNull(consumeCriterionDO.getAvg100KmOilConsumption())) {
            return;
        }

        //计算预期耗油量
        double criterion100KmOilCon =  consumeCriterionDO.getAvg100KmOilConsumption();
        double reportTotalMile =  consumeReportDTO.getTotalMile();
        double reportTotalOil =  consumeReportDTO.getTotalOilUseNum();
        double report100KmOilCon =  consumeReportDTO.getAvg100KmOilConsumption();

        // Expected oil minus actual oil, kept to two decimals. Example: a standard of 10 L/100 km
        // over 250 km expects 25, and an actual use of 22 gives 3.00 saved. It is negative when
        // the vehicle used more than the baseline.
        double oilSavingNum =
            OperationUtil
                .preservedDecimalPlace(
                    criterion100KmOilCon * (reportTotalMile / 100) - reportTotalOil, false, 2);

        //计算节油率
        double oilSavingRate =
            OperationUtil
                .doubleDivision((criterion100KmOilCon - report100KmOilCon) * 100,
                    criterion100KmOilCon, false, 2);

        //计算节约标准煤
        double standardCoal = EnergyConsumeUtil.calculateStandardCoal(consumeCriterionDO.getOilType(), oilSavingNum);
        //计算减排二氧化碳
        double co2Emissions = EnergyConsumeUtil.calculateCO2Emissions(consumeCriterionDO.getOilType(), oilSavingNum);
        //计算减排二氧化硫
        double so2Emissions = OperationUtil.preservedDecimalPlace(
                standardCoal * EnergyConsumeUtil.STANDARD_COAL_SO2_COEFFICIENT, false, 3);
        //计算减排氮氧化物
        double noxEmissions = OperationUtil.preservedDecimalPlace(
                standardCoal * EnergyConsumeUtil.STANDARD_COAL_NOX_COEFFICIENT, false, 3);
        //计算减排污染物
        double pollutedAir = EnergyConsumeUtil.calculatePollutedAir(consumeCriterionDO.getOilType(), oilSavingNum);
        //计算植树数量
        double treeNum = OperationUtil.preservedDecimalPlace(
                co2Emissions / EnergyConsumeUtil.TREE_CARBON_CO2_ABSORPTION_TO_YEAR, false, 3);
        // The tree count is CO2 divided by the per-tree yearly absorption constant, and the area
        // is that count times the per-tree area constant, each kept to three decimals.
        double treeArea = OperationUtil.preservedDecimalPlace(treeNum * EnergyConsumeUtil.TREE_AREA, false, 3);

        consumeReportDTO.setSavingStandardCoal(standardCoal);
        consumeReportDTO.setReduceCO2Emissions(co2Emissions);
        consumeReportDTO.setReduceSO2Emissions(so2Emissions);
        consumeReportDTO.setReduceNOXEmissions(noxEmissions);
        consumeReportDTO.setReducePollutedAir(pollutedAir);
        consumeReportDTO.setPlantTrees(treeNum);
        consumeReportDTO.setGreenArea(treeArea);
        // Only the rate is clamped at zero. The saved quantity and the figures derived from it
        // keep their sign.
        consumeReportDTO.setOilSavingRate(oilSavingRate < 0 ? 0 : oilSavingRate);
        consumeReportDTO.setOilSavingNum(oilSavingNum);

    }
    /**
     * 通过paaS获取能耗统计信息
     * @param monitorConsumeCriterion 有能耗基准参数信息的车辆集合
     * @param startDate 开始日期
     * @param endDate 截止日期
     * @return Map<monitorId, EnergyConsumeReportDTO>
     */
    private Map<String, EnergyConsumeReportDTO> getTBoxObdCountStatistic(Map<String, ConsumeCriterionTotalDetailDO> monitorConsumeCriterion,
                                                                         LocalDate startDate, LocalDate endDate) {
        // A null parameter map means no vehicle qualified, for example because none has an install
        // date or every range ends before installation, so no HTTP call is made.
        TreeMap<String, String> reqParam = getParamMap(monitorConsumeCriterion, startDate, endDate);
        if(reqParam == null){
            return new HashMap<>();
        }
        // A single request covers every qualifying vehicle; the response is parsed into report
        // DTOs.
        String paasResult = HttpClientUtil.send(PaasCloudUrlEnum.TBOX_OBD_COUNT_STATISTIC_URL, reqParam);

        List<EnergyConsumeReportDTO> energyConsumeReportDTOS = PassCloudResultUtil.getListResult(paasResult, EnergyConsumeReportDTO.class);

        if (CollectionUtils.isEmpty(energyConsumeReportDTOS)) {
            return new HashMap<>();
        }
        // Keyed by monitor id so the caller can match rows; when the response has a duplicate id,
        // the first row wins.
        return energyConsumeReportDTOS.stream()
                .collect(Collectors.toMap(EnergyConsumeReportDTO::getMonitorId, Function.identity(), (key1, key2) -> key1));
    }

    /**
     * @param monitorConsumeCriterion 有能耗基准参数信息的车辆集合
     * @param startDate 开始日期
     * @param endDate 截止日期
     * @return  treeMap格式的参数
     */
    private TreeMap<String, String> getParamMap(
        Map<String, ConsumeCriterionTotalDetailDO> monitorConsumeCriterion, LocalDate startDate,
        LocalDate endDate) {
        // Builds one JSON object per vehicle holding monitorId, startDate and endDate in yyyyMMdd
        // format. Vehicles without an install date, or whose range ends before installation, are
        // left out.
        JSONArray paramItem = new JSONArray();
        monitorConsumeCriterion.forEach((monitorId, criterion) -> {
            if(criterion.getInstallDate() == null){
                return;
            }

            // The install timestamp is turned into a calendar day in the JVM's default zone, so
            // the server's zone decides which day installation falls on.
            LocalDate installDate =  criterion.getInstallDate().toInstant()
                .atZone(ZoneId.systemDefault()).toLocalDate();

            // 1.开始日期和截止日期都小于车辆的安装时间
            // 2.开始日期不小于车辆的安装时间,但是结束日期小于车辆的安装时间
            if (startDate.isBefore(installDate) && endDate.isBefore(installDate)
                || endDate.isBefore(installDate) && !startDate.isBefore(installDate)) {
                return;
            }

            JSONObject monitorParam = new JSONObject();
            monitorParam.put("monitorId", monitorId);

            // 1.开始日期等于车辆的安装时间的那一天,并且结束日期不小于车辆安装时间
            // 2.开始时间小于车辆安装时间,并且结束日期不小于车辆安装时间
            if ((startDate.isEqual(installDate) || startDate.isBefore(installDate))
                && !endDate.isBefore(installDate)) {
                monitorParam.put("startDate",
                    installDate.plusDays(1).format(DateUtil.getFormatter("yyyyMMdd")));
            } else { //查询的开始日期 > 安装时间,所以安装时间可小于开始的时间
                monitorParam.put("startDate",
                    startDate.format(DateUtil.getFormatter("yyyyMMdd")));
            }
            monitorParam.put("endDate",
                endDate.format(DateUtil.getFormatter("yyyyMMdd")));
            paramItem.add(monitorParam);
        });
        // Returns null rather than an empty map when no vehicle qualified;
        // getTBoxObdCountStatistic relies on that check.
        TreeMap<String, String> param = new TreeMap<>();
        if (paramItem.size() == 0) {
            return null;
        }
        // The whole per-vehicle array travels as one JSON string under the single key "value".
        param.put("value", paramItem.toJSONString());
        return param;
    }

    /**
     * 导出车辆能耗报表
     * @param req 报表请求参数
     */
    @Override
    public void exportVehicleEnergyConsumeReport(EnergyConsumeReportReq req, HttpServletResponse response) throws Exception {
        // Export uses every filtered id with no paging; nothing is written to the response when no
        // ids match.
        List<String> sortMonitorIds = sortMonitor(req.getMonitorIds());
        if (CollectionUtils.isEmpty(sortMonitorIds)) {
            return;
        }
        List<EnergyConsumeReportDTO> consumeReportDTOS =
             listMonitorEnergyReportStatistic(sortMonitorIds, req.getStartDate(), req.getEndDate());

        if (CollectionUtils.isEmpty(consumeReportDTOS)) {
            return;
        }

        // Writes the rows to the response stream as an Excel sheet whose columns are driven by the
        // DTO class.
        ExportExcelUtil.export(new ExportExcelParam(null, 1, consumeReportDTOS,
                EnergyConsumeReportDTO.class, null, response.getOutputStream()));
    }

    /**
     * 车辆能耗明细,一辆车。
     * @param detailReq 车辆能耗明细查询参数
     */
    @Override
    public Page<EnergyConsumeReportDTO> listVehicleEnergyConsumeDetail(EnergyConsumeReportDayReq detailReq) {
        // Detail covers one vehicle; only the first baseline row is used, and no baseline or no
        // install date gives an empty page.
        List<ConsumeCriterionTotalDetailDO> consumeCriterionDetail = consumeCriterionDao.getCriterionDetail(Collections.singleton(detailReq.getMonitorId()));
        if(CollectionUtils.isEmpty(consumeCriterionDetail)){
            return new Page<>();
        }
        ConsumeCriterionTotalDetailDO criterionInfo = consumeCriterionDetail.get(0);
        if(criterionInfo.getInstallDate() == null){
            return new Page<>();
        }
        LocalDate installDate =  criterionInfo.getInstallDate().toInstant()
            .atZone(ZoneId.systemDefault()).toLocalDate();

        LocalDate startDate = detailReq.getStartDate();
        LocalDate endDate = detailReq.getEndDate();

        // A range that ends before the install day has no data to query; any other range is sent
        // with its start adjusted by getQueryParam.
        if (endDate.isBefore(installDate)) {
            return new Page<>();
        }

        List<EnergyConsumeReportDTO> energyConsumeReportDetailDTOs = getEnergyConsumeDetailToPaas
                (getQueryParam(detailReq.getMonitorId(), installDate, detailReq.getStartDate(), detailReq.getEndDate()));

        // The name is read once and applied to every day row.
        String  monitorName = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(detailReq.getMonitorId()), "name");

        // Each day row gets savings computed against the same baseline, plus the vehicle's
        // identity, oil type and standard consumption.
        energyConsumeReportDetailDTOs.forEach(dtoEntity -> {
            savingOilInfoCalculate(criterionInfo, dtoEntity);
            dtoEntity.setMonitorId(detailReq.getMonitorId());
            dtoEntity.setMonitorName(monitorName);
            dtoEntity.setOilType(Objects.isNull(criterionInfo.getOilType()) ? "" : (criterionInfo.getOilType() == 0 ? "柴油" : "汽油"));
            //标准百公里油耗
            dtoEntity.setCriterion100KmOilConsumption(criterionInfo.getAvg100KmOilConsumption());
            //本日下线时长
            if (Objects.nonNull(dtoEntity.getDownDuration())) {
                dtoEntity.setDownDurationStr(DateUtil.formatTimeSec(dtoEntity.getDownDuration(), false));
            }

            //本日发动机工作时长
            if (Objects.nonNull(dtoEntity.getEngineWorkDuration())) {
                dtoEntity.setEngineWorkDurationStr(DateUtil.formatTimeSec(dtoEntity.getEngineWorkDuration(), false));
            }

            //本日行车时长
            if (Objects.nonNull(dtoEntity.getTravelDuration())) {
                dtoEntity.setTravelDurationStr(DateUtil.formatTimeSec(dtoEntity.getTravelDuration(), false));
            }
        });
        // In-memory paging. Example with 45 rows and limit 20: page 2 gives start 20 and end 40.
        // Page 5 gives start min(80, 45) = 45 and end 45 + min(20, 0) = 45, an empty sublist.
        int pageStart = (int) Math.min((detailReq.getPage() - 1) * detailReq.getLimit(), energyConsumeReportDetailDTOs.size());
        int pageEnd = pageStart + (int) Math.min(detailReq.getLimit(), energyConsumeReportDetailDTOs.size() - pageStart);
        // The sublist is passed along with the full row count as the total.
        return RedisQueryUtil.getListToPage(energyConsumeReportDetailDTOs.subList(pageStart, pageEnd), detailReq, energyConsumeReportDetailDTOs.size());
    }


    /**
     * 从paaS获取车辆能耗明细
     * @param queryParam 参数集合
     * @return 车辆能耗明细
     */
    private List<EnergyConsumeReportDTO> getEnergyConsumeDetailToPaas(TreeMap<String, String> queryParam) {
        //请求PAAS接口
        String paasResult = HttpClientUtil.send(PaasCloudUrlEnum.TBOX_OBD_DAY_STATISTIC_URL, queryParam);

        // Day statistics are sorted newest first before conversion, so page 1 holds the latest
        // days.
        List<TBoxObdStatisticDTO> statisticDetail = PassCloudResultUtil.getListResult(paasResult, TBoxObdStatisticDTO.class);

        if (CollectionUtils.isEmpty(statisticDetail)) {
            return new ArrayList<>();
        }

        return statisticDetail.stream()
                .sorted(Comparator.comparing(TBoxObdStatisticDTO::getDay).reversed())
                .map(this::convertDetailDTO)
                .collect(Collectors.toList());
    }

    /**
     * @param monitorId 监控对象id
     * @param startDate 查询开始日期
     * @param endDate  查询截止日期
     * @return 查询条件
     */
    private TreeMap<String, String> getQueryParam(String monitorId, LocalDate installDate, LocalDate startDate, LocalDate endDate) {
        // Uses the same start-date rule as getParamMap but builds flat parameters for one vehicle.
        // The caller has already excluded ranges ending before installation.
        TreeMap<String, String> queryParam = new TreeMap<>();
        queryParam.put("monitorId", monitorId);
        // 1.开始日期等于车辆的安装时间的那一天,并且结束日期不小于车辆安装时间
        // 2.开始时间小于车辆安装时间,并且结束日期不小于车辆安装时间
        if ((startDate.isEqual(installDate) || startDate.isBefore(installDate))
            && !endDate.isBefore(installDate)) {
            queryParam.put("startDate", installDate.plusDays(1).format(DateUtil.getFormatter("yyyyMMdd")));
        } else {//查询的开始日期 > 安装时间,所以安装时间可小于开始的时间
            queryParam.put("startDate", startDate.format(DateUtil.getFormatter("yyyyMMdd")));
        }

        queryParam.put("endDate", endDate.format(DateUtil.getFormatter("yyyyMMdd")));
        return queryParam;
    }

    //格式调整
    private EnergyConsumeReportDTO convertDetailDTO(TBoxObdStatisticDTO obdStatisticDTO) {
        // Copies the per-day statistics into a report row; the duration fields and their display
        // strings are set only when the source value is non-null.
        EnergyConsumeReportDTO detailDTO = new EnergyConsumeReportDTO();
        // The raw day value is used as the row key, so each day row has a distinct key.
        detailDTO.setKey(obdStatisticDTO.getDay().toString());
        // The day is treated as epoch seconds and converted to milliseconds for formatting; start
        // and end are both that same day.
        detailDTO.setStartDate(DateUtil.format(obdStatisticDTO.getDay().longValue() * 1000L, "yyyy-MM-dd"));
        detailDTO.setEndDate(DateUtil.format(obdStatisticDTO.getDay().longValue() * 1000L, "yyyy-MM-dd"));
        detailDTO.setTotalMile(obdStatisticDTO.getTotalMile());
        detailDTO.setTravelMile(obdStatisticDTO.getTravelMile());
        detailDTO.setDownMile(obdStatisticDTO.getDownMile());
        if (obdStatisticDTO.getDownDuration() != null) {
            detailDTO.setDownDuration(obdStatisticDTO.getDownDuration());
            detailDTO.setDownDurationStr(DateUtil.formatTimeSec(obdStatisticDTO.getDownDuration(), false));
        }
        if (Objects.nonNull(obdStatisticDTO.getEngineWorkDuration())) {
            detailDTO.setEngineWorkDuration(obdStatisticDTO.getEngineWorkDuration());
            detailDTO.setEngineWorkDurationStr(DateUtil.formatTimeSec(obdStatisticDTO.getEngineWorkDuration(), false));
        }

        if (Objects.nonNull(obdStatisticDTO.getTravelDuration())) {
            detailDTO.setTravelDuration(obdStatisticDTO.getTravelDuration());
            detailDTO.setTravelDurationStr(DateUtil.formatTimeSec(obdStatisticDTO.getTravelDuration(), false));
        }
        detailDTO.setSynthesizeAvgSpeed(obdStatisticDTO.getSynthesizeAvgSpeed());
        detailDTO.setTravelAvgSpeed(obdStatisticDTO.getTravelAvgSpeed());
        detailDTO.setTotalOilUseNum(obdStatisticDTO.getTotalOilUseNum());
        detailDTO.setTravelOilUseNum(obdStatisticDTO.getTravelOilUseNum());
        detailDTO.setDownOilUseNum(obdStatisticDTO.getDownOilUseNum());
        detailDTO.setAvg100KmOilConsumption(obdStatisticDTO.getAvg100KmOilConsumption());
        detailDTO.setTravelAvg100KmOilConsumption(obdStatisticDTO.getTravelAvg100KmOilConsumption());
        detailDTO.setDownOilConsumption(obdStatisticDTO.getDownOilConsumption());

        return detailDTO;
    }

    /**
     * 导出车辆能耗明细
     * @param detailReq 车辆能耗明细查询参数
     */
    @Override
    public void exportVehicleEnergyConsumeDetail(EnergyConsumeReportDayReq detailReq, HttpServletResponse response) throws Exception {
        // With the limit at Long.MAX_VALUE, the paging step on page 1 gets start 0 and end equal
        // to the list size, so the whole detail list is exported. This call changes the caller's
        // request object.
        detailReq.setLimit(Long.MAX_VALUE);
        Page<EnergyConsumeReportDTO> energyConsumeDetail = listVehicleEnergyConsumeDetail(detailReq);
        // The returned page is a list, so an empty result means nothing is written to the
        // response.
        if (CollectionUtils.isEmpty(energyConsumeDetail)) {
            return;
        }
        ExportExcelUtil.export(new ExportExcelParam(null, 1, new ArrayList<>(energyConsumeDetail),
                EnergyConsumeReportDTO.class, null, response.getOutputStream()));
    }
}
