/*
 * Keeps one fuel-consumption baseline per monitored vehicle: a baseline row holding oil type,
 * install date, invoice picture and daily items, optionally linked to a summary row holding the
 * comprehensive per-100 km figures and the emissions derived from them. A save looks up the
 * existing baseline by monitor id and either inserts or updates it. Either path turns the form's
 * countItem JSON into a summary row, writes it, links its id, and writes an operation log whose
 * vehicle name comes from the Redis monitor hash. Paging and export read joined detail rows and
 * fill name and vehicle type from Redis. Vehicle deletion events remove baselines and their
 * invoice files.
 */
package com.zw.energy.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.utils.OperationUtil;
import com.zw.energy.domian.ConsumeCriterionDO;
import com.zw.energy.domian.ConsumeCriterionTotalDetailDO;
import com.zw.energy.domian.TotalConsumeCriterionDO;
import com.zw.energy.dto.ConsumeCriterionTotalDTO;
import com.zw.energy.dto.TotalConsumeCriterionDTO;
import com.zw.energy.dto.form.ConsumeCriterionForm;
import com.zw.energy.dto.param.VehicleCriterionReq;
import com.zw.energy.repository.ConsumeCriterionDao;
import com.zw.energy.service.EnergyConsumeCriterionService;
import com.zw.energy.util.EnergyConsumeUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.event.VehicleDeleteEvent;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.service.common.MediaInfoService;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.common.RedisQueryUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * 车辆能耗基准接口
 */
@Service
public class ConsumeCriterionServiceImpl implements EnergyConsumeCriterionService, IpAddressService, MediaInfoService {

    /**
     * Every saved baseline row gets this value: getCriterionDOByForm sets it whatever the form
     * holds.
     */
    private static final Integer DEFAULT_DOWN_THRESHOLD = 5;

    @Autowired
    private ConsumeCriterionDao consumeCriterionDao;

    @Autowired
    private LogSearchService logSearchService;

    @Autowired
    private PlatformMediaService platformMediaService;

    @Override
    public synchronized void addVehicleConsumeCriterion(ConsumeCriterionForm criterionForm) {
        ConsumeCriterionDO oldConsumeCriterionDO = consumeCriterionDao.getMonitorConsumeCriterion(criterionForm.getMonitorId());
        if (Objects.isNull(oldConsumeCriterionDO)) {
            addCriterion(criterionForm);
        } else {
            updateCriterion(oldConsumeCriterionDO, criterionForm);
        }
    }

    /**
     * The summary row, when the form has a readable countItem, is inserted first because the
     * baseline needs its generated id in totalItemId. A blank or unparsable countItem leaves
     * totalItemId unset and the logged new value empty.
     */
    private void addCriterion(ConsumeCriterionForm criterionForm) {
        ConsumeCriterionDO addCriterionDO = getCriterionDOByForm(criterionForm);
        addCriterionDO.setCreateDataTime(new Date());
        addCriterionDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        String countItem = criterionForm.getCountItem();
        TotalConsumeCriterionDO totalConsumeCriterionDO = getTotalConsumeCriterionDO(countItem, criterionForm.getOilType());
        String avg100KmOilConsumption = "";
        if (Objects.nonNull(totalConsumeCriterionDO)) {
            consumeCriterionDao.insertTotalCriterion(totalConsumeCriterionDO);
            addCriterionDO.setTotalItemId(totalConsumeCriterionDO.getId());
            avg100KmOilConsumption = Objects.toString(totalConsumeCriterionDO.getAvg100KmOilConsumption(), "");
        }
        consumeCriterionDao.insertConsumeCriterion(addCriterionDO);
        // Name and plate colour come from the monitor's Redis hash; a missing field falls back to
        // an empty string so the log text still formats.
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(criterionForm.getMonitorId()), "name", "plateColor");
        String monitorName = monitorInfo.getOrDefault("name", "");
        String plateColor = monitorInfo.getOrDefault("plateColor", "");
        String addMsg = "添加 %s 油耗基准，原综合百公里油耗：%s，修改后 综合百公里油耗：%s";
        // The "original" value is always empty here because no baseline existed before this
        // insert.
        logSearchService.addLog(getIpAddress(), String.format(addMsg, monitorName, "", avg100KmOilConsumption), "3","车辆能耗基准", monitorName, plateColor);
    }

    private void updateCriterion(ConsumeCriterionDO oldConsumeCriterionDO, ConsumeCriterionForm criterionForm) {
        // The old invoice file is deleted when the form clears the picture, or when it names a
        // different picture. An unchanged picture, or a form that sets one where none existed,
        // deletes nothing.
        if (StringUtils.isNotBlank(oldConsumeCriterionDO.getInvoicePicture()) && StringUtils.isBlank(criterionForm.getInvoicePicture())) {
            platformMediaService.deleteFile(oldConsumeCriterionDO.getInvoicePicture());
        }
        if (StringUtils.isNotBlank(oldConsumeCriterionDO.getInvoicePicture()) && StringUtils.isNotBlank(criterionForm.getInvoicePicture())
                && !oldConsumeCriterionDO.getInvoicePicture().equals(criterionForm.getInvoicePicture())) {
            platformMediaService.deleteFile(oldConsumeCriterionDO.getInvoicePicture());
        }
        TotalConsumeCriterionDO oldTotalCriterion = consumeCriterionDao.getTotalCriterionById(oldConsumeCriterionDO.getTotalItemId());
        // Empty string when the old baseline has no summary row or the row has no average, so the
        // log reads blank rather than "null".
        String oldAvg100KmOilConsumption = oldTotalCriterion != null &&
                oldTotalCriterion.getAvg100KmOilConsumption() != null ? oldTotalCriterion.getAvg100KmOilConsumption().toString() : "";

        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(criterionForm.getMonitorId()), "name", "plateColor");
        String monitorName = monitorInfo.getOrDefault("name", "");
        String plateColor = monitorInfo.getOrDefault("plateColor", "");

        // The update object is rebuilt from the form and carries the monitor id but no row id.
        ConsumeCriterionDO updateCriterionDO = getCriterionDOByForm(criterionForm);
        String logMsg;

        // Clearing branch: taken only when the old baseline had daily items, the form now sends
        // none (blank or "[]"), and a summary row exists. The summary row is then deleted and
        // unlinked. If there was no summary row, control falls to the else branch instead.
        if (StringUtils.isNotBlank(oldConsumeCriterionDO.getDayItem())
                && (StringUtils.isBlank(criterionForm.getDayItem()) || JSONArray.parseArray(criterionForm.getDayItem()).size() == 0)
                && Objects.nonNull(oldConsumeCriterionDO.getTotalItemId())) {
            consumeCriterionDao.deleteTotalCriterionById(oldConsumeCriterionDO.getTotalItemId());
            updateCriterionDO.setTotalItemId(null);
            logMsg = String.format("清空 %s 油耗基准，原综合百公里油耗：%s，修改后 综合百公里油耗：", monitorName, oldAvg100KmOilConsumption);
        } else {
            // Insert a new summary row when none was linked; otherwise overwrite the linked row in
            // place so totalItemId stays the same.
            TotalConsumeCriterionDO updateTotalConsumeCriterionDO = getTotalConsumeCriterionDO(criterionForm.getCountItem(), criterionForm.getOilType());
            if (Objects.nonNull(updateTotalConsumeCriterionDO)) {
                if (Objects.isNull(oldConsumeCriterionDO.getTotalItemId())) {
                    consumeCriterionDao.insertTotalCriterion(updateTotalConsumeCriterionDO);
                    updateCriterionDO.setTotalItemId(updateTotalConsumeCriterionDO.getId());
                } else {
                    updateTotalConsumeCriterionDO.setId(oldConsumeCriterionDO.getTotalItemId());
                    consumeCriterionDao.updateTotalCriterion(updateTotalConsumeCriterionDO);
                    updateCriterionDO.setTotalItemId(oldConsumeCriterionDO.getTotalItemId());
                }
                logMsg = String.format("修改 %s 油耗基准，原综合百公里油耗：%s，修改后 综合百公里油耗：%s", monitorName, oldAvg100KmOilConsumption, Objects.toString(updateTotalConsumeCriterionDO.getAvg100KmOilConsumption(), ""));
            } else {
                // A blank or unparsable countItem keeps the existing summary link untouched rather
                // than clearing it.
                updateCriterionDO.setTotalItemId(oldConsumeCriterionDO.getTotalItemId());
                logMsg = String.format("修改 %s 油耗基准", monitorName);
            }
        }
        updateCriterionDO.setUpdateDataTime(new Date());
        updateCriterionDO.setUpdateDataUsername(SystemHelper.getCurrentUsername());
        consumeCriterionDao.updateConsumeCriterion(updateCriterionDO);
        // logMsg is already fully formatted in every branch, so the extra arguments here are not
        // placed into the text.
        logSearchService.addLog(getIpAddress(), String.format(logMsg, monitorName, plateColor), "3","车辆能耗基准", monitorName, plateColor);
    }

    private ConsumeCriterionDO getCriterionDOByForm(ConsumeCriterionForm criterionForm) {
        ConsumeCriterionDO addConsumeCriterionDO = new ConsumeCriterionDO();
        addConsumeCriterionDO.setMonitorId(criterionForm.getMonitorId());
        addConsumeCriterionDO.setOilType(criterionForm.getOilType());
        addConsumeCriterionDO.setInstallDate(criterionForm.getInstallDate());
        addConsumeCriterionDO.setInvoicePicture(criterionForm.getInvoicePicture());
        addConsumeCriterionDO.setDayItem(criterionForm.getDayItem());
        addConsumeCriterionDO.setDownThreshold(DEFAULT_DOWN_THRESHOLD);
        return addConsumeCriterionDO;
    }

    /**
     * Returns null for a blank countItem and for JSON that fastjson cannot parse into the DTO;
     * callers treat null as "no summary to write". Matching fields are copied as-is, then the
     * derived figures are computed from the oil type.
     */
    private TotalConsumeCriterionDO getTotalConsumeCriterionDO(String countItem, Integer oilType) {
        if (StringUtils.isBlank(countItem)) {
            return null;
        }
        TotalConsumeCriterionDTO totalCriterionDTO;
        try {
            totalCriterionDTO = JSONObject.parseObject(countItem, TotalConsumeCriterionDTO.class);
        } catch (Exception e) {
            return null;
        }
        TotalConsumeCriterionDO totalConsumeCriterionDO = new TotalConsumeCriterionDO();
        BeanUtils.copyProperties(totalCriterionDTO, totalConsumeCriterionDO);

        // Total standard coal is derived only when the JSON carries a total oil amount; otherwise
        // the field keeps whatever the property copy left.
        Double totalOil = totalCriterionDTO.getTotalOilUseNum();
        if (Objects.nonNull(totalOil)) {
            Double standardCoal = EnergyConsumeUtil.calculateStandardCoal(oilType, totalOil);
            totalConsumeCriterionDO.setStandardCoal(standardCoal);
        }
        Double avg100KmOilCon = totalCriterionDTO.getAvg100KmOilConsumption();
        // All per-100 km emission figures depend on the average oil consumption and are skipped
        // together when it is absent. SO2 and NOX scale the rounded standard coal by fixed
        // coefficients and are rounded to three decimals.
        if (Objects.nonNull(avg100KmOilCon)) {
            Double avg100KmStandardCoal = EnergyConsumeUtil.calculateStandardCoal(oilType, avg100KmOilCon);
            totalConsumeCriterionDO.setAvg100KmStandardCoal(avg100KmStandardCoal);
            double avg100KmCO2 = EnergyConsumeUtil.calculateCO2Emissions(oilType, avg100KmOilCon);
            totalConsumeCriterionDO.setAvg100KmCO2(avg100KmCO2);
            Double avg100KmSO2 = OperationUtil.preservedDecimalPlace(avg100KmStandardCoal * EnergyConsumeUtil.STANDARD_COAL_SO2_COEFFICIENT, false, 3);
            totalConsumeCriterionDO.setAvg100KmSO2(avg100KmSO2);
            Double avg100KmNOX = OperationUtil.preservedDecimalPlace(avg100KmStandardCoal * EnergyConsumeUtil.STANDARD_COAL_NOX_COEFFICIENT, false, 3);
            totalConsumeCriterionDO.setAvg100KmNOX(avg100KmNOX);
            Double avg100KmPollutedAir = EnergyConsumeUtil.calculatePollutedAir(oilType, avg100KmOilCon);
            totalConsumeCriterionDO.setAvg100KmPollutedAir(avg100KmPollutedAir);

            // The chain rounds at each step: trees = CO2 ÷ yearly absorption per tree, rounded to
            // three decimals, and green area = that rounded tree count × area per tree. The area
            // therefore builds on the rounded tree count, not on the raw quotient.
            Double avg100KmDestroyTrees = OperationUtil.preservedDecimalPlace(avg100KmCO2 / EnergyConsumeUtil.TREE_CARBON_CO2_ABSORPTION_TO_YEAR, false, 3);
            totalConsumeCriterionDO.setAvg100KmDestroyTrees(avg100KmDestroyTrees);
            Double avg100KmDestroyGreenArea = OperationUtil.preservedDecimalPlace(avg100KmDestroyTrees * EnergyConsumeUtil.TREE_AREA, false, 3);
            totalConsumeCriterionDO.setAvg100KmDestroyGreenArea(avg100KmDestroyGreenArea);
        }
        return totalConsumeCriterionDO;
    }

    @Override
    public ConsumeCriterionForm getCriterionDetail(String monitorId) {
        // Returns null when the monitor has no baseline.
        ConsumeCriterionDO consumeCriterionDO = consumeCriterionDao.getMonitorConsumeCriterion(monitorId);
        if (Objects.isNull(consumeCriterionDO)) {
            return null;
        }
        ConsumeCriterionForm detailForm = new ConsumeCriterionForm();
        detailForm.setMonitorId(consumeCriterionDO.getMonitorId());
        detailForm.setInstallDate(consumeCriterionDO.getInstallDate());
        detailForm.setOilType(consumeCriterionDO.getOilType());
        detailForm.setInvoicePicture(consumeCriterionDO.getInvoicePicture());
        detailForm.setDayItem(consumeCriterionDO.getDayItem());

        Long totalItemId = consumeCriterionDO.getTotalItemId();
        if (Objects.nonNull(totalItemId)) {
            // A dangling totalItemId, whose summary row is gone, still yields a countItem: the
            // JSON of an empty summary object rather than nothing.
            TotalConsumeCriterionDO totalCriterion = Optional.ofNullable(consumeCriterionDao.getTotalCriterionById(totalItemId))
                    .orElse(new TotalConsumeCriterionDO());
            detailForm.setCountItem(JSONObject.toJSONString(totalCriterion));
        }
        return detailForm;
    }

    @Override
    public Page<ConsumeCriterionTotalDTO> pageVehicleConsumeCriterion(VehicleCriterionReq vehicleCriterionReq) {
        // The DAO query runs inside the pagination helper with the request's paging settings. An
        // empty page short-circuits to a fresh empty Page before any Redis lookups.
        Page<ConsumeCriterionTotalDetailDO> pageList = PageHelperUtil.doSelect(vehicleCriterionReq,
                () -> consumeCriterionDao.listVehicleTotalCriterionDetail(vehicleCriterionReq.getMonitorIds()));
        if (CollectionUtils.isEmpty(pageList)) {
            return new Page<>();
        }
        fillMonitorInfo(pageList);
        // Rows are converted to DTOs and re-wrapped into a page with the query's total count, so
        // page metadata survives the mapping.
        return RedisQueryUtil.getListToPage(pageList.stream().map(ConsumeCriterionTotalDTO::install)
                .collect(Collectors.toList()), vehicleCriterionReq, (int) pageList.getTotal());
    }

    @Override
    public void exportVehicleConsumeCriterion(VehicleCriterionReq req, HttpServletResponse response) throws Exception {
        // Export applies no paging and reads every row for the given monitor ids. An empty result
        // returns without writing anything to the response stream.
        List<ConsumeCriterionTotalDetailDO> totalCriterionList = consumeCriterionDao.listVehicleTotalCriterionDetail(req.getMonitorIds());
        if (CollectionUtils.isEmpty(totalCriterionList)) {
            return;
        }
        fillMonitorInfo(totalCriterionList);
        List<ConsumeCriterionTotalDTO> resultList = new ArrayList<>();
        for (int index = 0; index < totalCriterionList.size(); index++) {
            ConsumeCriterionTotalDTO consumeCriterionTotalDTO = ConsumeCriterionTotalDTO.install(totalCriterionList.get(index));
            // Export rows are numbered from 1 in query order.
            consumeCriterionTotalDTO.setIndex(index + 1);
            resultList.add(consumeCriterionTotalDTO);
        }
        ExportExcelUtil.export(new ExportExcelParam(null, 1, resultList,
                ConsumeCriterionTotalDTO.class, null, response.getOutputStream()));
    }

    /**
     * 车辆名称和类型存于 Redis 的监控对象信息中
     */
    private void fillMonitorInfo(List<ConsumeCriterionTotalDetailDO> details) {
        // One Redis hash read per row. A missing field becomes null here, unlike the empty-string
        // fallback used for the logs.
        details.forEach(detail -> {
            Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(detail.getMonitorId()), "name", "vehicleTypeName");
            detail.setMonitorName(monitorInfo.get("name"));
            detail.setVehicleType(monitorInfo.get("vehicleTypeName"));
        });
    }

    @EventListener
    public void updateVehicleUnbound(VehicleDeleteEvent deleteEvent) {
        // Null ids are dropped before the query; an event with no usable ids does nothing.
        Set<String> monitorIds = deleteEvent.getIds().stream().filter(Objects::nonNull).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        // Baselines are read before the delete so their invoice paths are still known afterwards;
        // the rows are removed first and the files after.
        List<ConsumeCriterionDO> consumeCriterionDOS = consumeCriterionDao.listMonitorConsumeCriterion(monitorIds);
        if (CollectionUtils.isNotEmpty(consumeCriterionDOS)) {
            consumeCriterionDao.deleteVehicleConsumeCriterion(monitorIds);
            consumeCriterionDOS.forEach(data -> {
                if (StringUtils.isNotBlank(data.getInvoicePicture())) {
                    platformMediaService.deleteFile(data.getInvoicePicture());
                }
            });
        }
    }

    @Override
    public Set<String> getAllMediaPath() {
        // All stored invoice picture paths, with duplicates collapsed by the set; a null DAO
        // result becomes an empty set.
        return new HashSet<>(Optional.ofNullable(consumeCriterionDao.listAllInvoicePicture()).orElse(new ArrayList<>()));
    }
}
