/*
 * Keeps vehicle maintenance records through VehicleMaintainDao and mirrors each vehicle's latest
 * record, as next-maintenance mileage and date JSON, into a Redis hash keyed by vehicle id.
 * initMaintainCache fills the hash from all records at startup. Add, update and delete write to
 * the DAO first and then rebuild the affected vehicles' entries from the DAO, so that order must
 * hold. Listing intersects the requested vehicles with the current user's, pages in SQL, and fills
 * plate, organisation, chassis and GPS mileage from Redis and MonitorUtils. Detail listing expands
 * each record's items JSON into rows and pages in memory, and both exports reuse these paths
 * without paging.
 */
package com.zw.xz.service.maintain.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.I18nExportExcel;
import com.zw.xz.constant.XiZangRedisKeyEnum;
import com.zw.xz.domain.VehicleMaintainDO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainDetailDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainDetailExportDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainExportDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainListDTO;
import com.zw.xz.dto.maintain.setting.VehicleMaintainPeriodDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainAddDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainDetailQuery;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainEditDTO;
import com.zw.xz.dto.maintain.setting.req.VehicleMaintainQuery;
import com.zw.xz.repository.VehicleMaintainDao;
import com.zw.xz.service.maintain.VehicleMaintainService;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 车辆维保记录; 每辆车最近一次维保的下次保养里程/日期缓存在 XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE
 */
@Service
public class VehicleMaintainServiceImpl implements VehicleMaintainService {

    @Autowired
    private VehicleMaintainDao maintainDao;

    /**
     * Supplies the vehicle ids the current user may see; every listing and export is limited to
     * them.
     */
    @Autowired
    private UserService userService;

    /**
     * 启动时按全部维保记录写入各车下次保养缓存
     */
    @EventListener(ApplicationReadyEvent.class)
    public void initMaintainCache() {
        // 按日期(无日期在前)、创建时间升序, 后者为最近一次维保
        Map<String, VehicleMaintainDO> lastMaintain = maintainDao.getAllMaintain().stream()
            .collect(Collectors.toMap(VehicleMaintainDO::getVehicleId, m -> m, (a, b) -> b));
        // Skipping the write when there are no records avoids sending an empty map to Redis.
        if (!lastMaintain.isEmpty()) {
            Map<String, String> values = new HashMap<>(lastMaintain.size());
            // Each vehicle's value is the same JSON form that refreshMaintainCache writes, built
            // by toPeriodJson.
            lastMaintain.forEach((vehicleId, maintain) -> values.put(vehicleId, toPeriodJson(maintain)));
            RedisHelper.addToHash(XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of(), values);
        }
    }

    @Override
    public void addVehicleMaintain(VehicleMaintainAddDTO addDTO) {
        // The id is left unset for the DAO to assign; the creating user comes from SystemHelper.
        VehicleMaintainDO maintainDO = new VehicleMaintainDO();
        maintainDO.setVehicleId(addDTO.getVehicleId());
        maintainDO.setDriverName(addDTO.getDriverName());
        maintainDO.setDate(addDTO.getDate());
        maintainDO.setMileage(addDTO.getMileage());
        maintainDO.setNextDate(addDTO.getNextDate());
        maintainDO.setItems(addDTO.getItems());
        maintainDO.setLaborCost(addDTO.getLaborCost());
        maintainDO.setExtendedPrice(addDTO.getExtendedPrice());
        maintainDO.setRemark(addDTO.getRemark());
        maintainDO.setType(addDTO.getType());
        maintainDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        maintainDao.addVehicleMaintain(maintainDO);
        // The refresh runs only after the insert, because it re-reads the vehicle's latest record
        // from the DAO and would otherwise miss the new one.
        refreshMaintainCache(addDTO.getVehicleId());
    }

    @Override
    public void updateVehicleMaintain(VehicleMaintainEditDTO editDTO) {
        // Loading the stored record first rejects unknown ids before any write and keeps the old
        // vehicle id, which the edit may change.
        VehicleMaintainDO oldMaintain = getExistMaintain(editDTO.getId());
        VehicleMaintainDO maintainDO = new VehicleMaintainDO();
        maintainDO.setId(editDTO.getId());
        maintainDO.setVehicleId(editDTO.getVehicleId());
        maintainDO.setDriverName(editDTO.getDriverName());
        maintainDO.setDate(editDTO.getDate());
        maintainDO.setMileage(editDTO.getMileage());
        maintainDO.setNextDate(editDTO.getNextDate());
        maintainDO.setItems(editDTO.getItems());
        maintainDO.setLaborCost(editDTO.getLaborCost());
        maintainDO.setExtendedPrice(editDTO.getExtendedPrice());
        maintainDO.setRemark(editDTO.getRemark());
        maintainDO.setUpdateDataUsername(SystemHelper.getCurrentUsername());
        maintainDao.updateVehicleMaintain(maintainDO);
        // The old vehicle is refreshed so that, when a record moves to another vehicle, its cached
        // entry falls back to its remaining latest record or to empty.
        refreshMaintainCache(oldMaintain.getVehicleId());
        // A blank vehicle id in the edit skips the second refresh.
        if (StringUtils.isNotBlank(editDTO.getVehicleId())) {
            refreshMaintainCache(editDTO.getVehicleId());
        }
    }

    @Override
    public void deleteById(String id) {
        // The record is read before deleting because its vehicle id is needed for the refresh
        // after the row is gone.
        VehicleMaintainDO oldMaintain = getExistMaintain(id);
        maintainDao.deleteById(id);
        refreshMaintainCache(oldMaintain.getVehicleId());
    }

    private VehicleMaintainDO getExistMaintain(String id) {
        VehicleMaintainDO maintain = maintainDao.getVehicleMaintainById(id);
        // Callers rely on this exception to stop before touching the DAO or the cache.
        if (Objects.isNull(maintain)) {
            throw new BusinessException("维保记录不存在");
        }
        return maintain;
    }

    private void refreshMaintainCache(String vehicleId) {
        // Latest means whatever the DAO returns for the vehicle; null means the vehicle has no
        // records left.
        VehicleMaintainDO lastMaintain = maintainDao.getVehicleLastMaintain(vehicleId);
        Map<String, String> value = new HashMap<>(2);
        // 没有维保记录时置空(读取方跳过空值)
        value.put(vehicleId, Objects.isNull(lastMaintain) ? "" : toPeriodJson(lastMaintain));
        RedisHelper.addToHash(XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of(), value);
    }

    private String toPeriodJson(VehicleMaintainDO maintain) {
        VehicleMaintainPeriodDTO period = new VehicleMaintainPeriodDTO();
        // Blank mileage becomes null rather than 0; the next date is copied as stored.
        period.setNextMaintainMileage(parseDouble(maintain.getMileage()));
        period.setNextMaintainPeriod(maintain.getNextDate());
        return JSON.toJSONString(period);
    }

    @Override
    public Page<VehicleMaintainListDTO> listVehicleMaintain(VehicleMaintainQuery query) {
        Set<String> vehicleIds = getQueryVehicleIds(query.getVehicleIds());
        // An empty intersection returns an empty page without running the query.
        if (vehicleIds.isEmpty()) {
            return new Page<>();
        }
        // PageHelperUtil applies the query's page and limit to the DAO select, so only that page
        // of records is fetched.
        Page<VehicleMaintainListDTO> page = PageHelperUtil.doSelect(query,
            () -> maintainDao.listVehicleMaintainRecord(vehicleIds, query.getStartDate(), query.getEndDate()));
        // Enrichment runs after paging, so the Redis and mileage lookups cover only the vehicles
        // on this page.
        assembleVehicleInfo(page);
        return page;
    }

    private Set<String> getQueryVehicleIds(Set<String> queryVehicleIds) {
        // The user's ids are copied into a new set so that retainAll does not change the set the
        // user service returned. Example: user {A,B,C} and request {B,D} give {B}; a null or empty
        // request gives {A,B,C}.
        Set<String> vehicleIds = new HashSet<>(userService.getCurrentVehicleIds());
        if (CollectionUtils.isNotEmpty(queryVehicleIds)) {
            vehicleIds.retainAll(queryVehicleIds);
        }
        return vehicleIds;
    }

    private void assembleVehicleInfo(List<VehicleMaintainListDTO> maintains) {
        if (maintains.isEmpty()) {
            return;
        }
        Set<String> vehicleIds = maintains.stream().map(VehicleMaintainListDTO::getVehicleId).collect(Collectors.toSet());
        // Vehicle info and GPS mileage are fetched in two batch calls for all vehicles on the
        // page, then looked up per row by vehicle id.
        Map<String, Map<String, String>> vehicleInfoMap = RedisHelper.batchGetHashMap(
            RedisKeyEnum.MONITOR_INFO.ofs(vehicleIds), "id", "id", "name", "orgName", "chassisNumber");
        Map<String, Double> gpsMileageMap = MonitorUtils.getMonitorGpsMileageMap(vehicleIds);
        for (VehicleMaintainListDTO maintain : maintains) {
            // A vehicle absent from Redis gets an empty plate, organisation and chassis rather
            // than null; absent mileage becomes an empty string.
            Map<String, String> vehicleInfo = vehicleInfoMap.getOrDefault(maintain.getVehicleId(), new HashMap<>());
            maintain.setPlateNumber(vehicleInfo.getOrDefault("name", ""));
            maintain.setOrgName(vehicleInfo.getOrDefault("orgName", ""));
            maintain.setChassisNumber(vehicleInfo.getOrDefault("chassisNumber", ""));
            Double gpsMileage = gpsMileageMap.get(maintain.getVehicleId());
            maintain.setGpsMileage(Objects.isNull(gpsMileage) ? "" : String.valueOf(gpsMileage));
        }
    }

    @Override
    public void exportVehicleMaintain(VehicleMaintainQuery query, HttpServletResponse response) throws IOException {
        // Page 1 with a limit of Integer.MAX_VALUE makes a single page hold every matching record;
        // this overwrites the caller's paging fields.
        query.setPage(1L);
        query.setLimit((long) Integer.MAX_VALUE);
        List<VehicleMaintainExportDTO> exportList = new ArrayList<>();
        for (VehicleMaintainListDTO maintain : listVehicleMaintain(query)) {
            VehicleMaintainExportDTO exportDTO = new VehicleMaintainExportDTO();
            exportDTO.setPlateNumber(maintain.getPlateNumber());
            exportDTO.setOrgName(maintain.getOrgName());
            exportDTO.setChassisNumber(maintain.getChassisNumber());
            exportDTO.setDriverName(maintain.getDriverName());
            exportDTO.setDate(maintain.getDate());
            exportDTO.setGpsMileage(maintain.getGpsMileage());
            exportDTO.setMileage(maintain.getMileage());
            exportDTO.setNextDate(maintain.getNextDate());
            exportDTO.setLaborCost(maintain.getLaborCost());
            // The extended price becomes a Double for the sheet; blank gives null and non-numeric
            // text throws NumberFormatException.
            exportDTO.setExtendedPrice(parseDouble(maintain.getExtendedPrice()));
            exportList.add(exportDTO);
        }
        I18nExportExcel<VehicleMaintainExportDTO> exportExcel =
            new I18nExportExcel<>(VehicleMaintainExportDTO.class, SystemHelper.getLocale());
        exportExcel.setDataList(exportList);
        exportExcel.write(response);
    }

    @Override
    public Page<VehicleMaintainDetailDTO> listVehicleMaintainDetail(VehicleMaintainDetailQuery query) {
        // Detail rows come from expanding JSON, so paging is done in memory over the full list
        // rather than in SQL.
        List<VehicleMaintainDetailDTO> details = listAllDetail(query);
        int pageSize = query.getLimit().intValue();
        int pageNum = query.getPage().intValue();
        Page<VehicleMaintainDetailDTO> page = new Page<>(pageNum, pageSize);
        page.setTotal(details.size());
        // Example: with 25 rows and a limit of 10, page 3 takes rows 20 to 24, and page 4 starts
        // at min(25, 30) = 25 and is empty. The page must be at least 1, because page 0 gives a
        // start of -10 and subList throws.
        int from = Math.min(details.size(), (pageNum - 1) * pageSize);
        page.addAll(details.subList(from, Math.min(details.size(), from + pageSize)));
        return page;
    }

    /**
     * 维保记录按维保项目展开成明细行
     */
    private List<VehicleMaintainDetailDTO> listAllDetail(VehicleMaintainDetailQuery query) {
        Set<String> vehicleIds = getQueryVehicleIds(query.getVehicleIds());
        if (vehicleIds.isEmpty()) {
            return new ArrayList<>();
        }
        // All matching records are read without paging; the caller either pages or exports the
        // expanded rows.
        List<VehicleMaintainListDTO> maintains =
            maintainDao.listVehicleMaintainRecord(vehicleIds, query.getStartDate(), query.getEndDate());
        // One batch read maps vehicle id to plate number; vehicles without cached info get an
        // empty plate.
        Map<String, String> plateNumbers = RedisHelper.batchGetHashMap(
            RedisKeyEnum.MONITOR_INFO.ofs(vehicleIds), "id", "name");
        List<VehicleMaintainDetailDTO> details = new ArrayList<>();
        for (VehicleMaintainListDTO maintain : maintains) {
            // Records with no items add no rows, so they are absent from both the detail page and
            // its total.
            if (StringUtils.isBlank(maintain.getItems())) {
                continue;
            }
            for (VehicleMaintainDetailDTO detail : JSON.parseArray(maintain.getItems(), VehicleMaintainDetailDTO.class)) {
                // The key is the parent record id, so all rows expanded from one record share it.
                detail.setKey(maintain.getId());
                detail.setPlateNumber(plateNumbers.getOrDefault(maintain.getVehicleId(), ""));
                detail.setDate(maintain.getDate());
                details.add(detail);
            }
        }
        return details;
    }

    @Override
    public void exportVehicleMaintainDetail(VehicleMaintainDetailQuery query, HttpServletResponse response)
        throws IOException {
        // The export takes every expanded row and ignores page and limit.
        List<VehicleMaintainDetailExportDTO> exportList = new ArrayList<>();
        for (VehicleMaintainDetailDTO detail : listAllDetail(query)) {
            VehicleMaintainDetailExportDTO exportDTO = new VehicleMaintainDetailExportDTO();
            exportDTO.setPlateNumber(detail.getPlateNumber());
            exportDTO.setDate(detail.getDate());
            exportDTO.setItem(detail.getItem());
            exportDTO.setModel(detail.getModel());
            exportDTO.setPartNumber(detail.getPartNumber());
            exportDTO.setUnits(detail.getUnits());
            // Price and count are parsed to Double; blank gives null and non-numeric text throws
            // NumberFormatException.
            exportDTO.setPrice(parseDouble(detail.getPrice()));
            exportDTO.setNumber(detail.getNumber());
            exportDTO.setCount(parseDouble(detail.getCount()));
            exportList.add(exportDTO);
        }
        I18nExportExcel<VehicleMaintainDetailExportDTO> exportExcel =
            new I18nExportExcel<>(VehicleMaintainDetailExportDTO.class, SystemHelper.getLocale());
        exportExcel.setDataList(exportList);
        exportExcel.write(response);
    }

    /**
     * 按车辆最近一次维保的周期(维保日期到下次保养日期的天数)推算从nowDate起的下次保养日期, 下次保养里程沿用最近一次维保的
     */
    @Override
    public VehicleMaintainPeriodDTO getVehicleMaintainPeriod(String vehicleId, LocalDate nowDate) {
        VehicleMaintainPeriodDTO period = new VehicleMaintainPeriodDTO();
        VehicleMaintainDO lastMaintain = maintainDao.getVehicleLastMaintain(vehicleId);
        // With no record, the returned DTO has null mileage and a null period.
        if (Objects.isNull(lastMaintain)) {
            return period;
        }
        period.setNextMaintainMileage(parseDouble(lastMaintain.getMileage()));
        // If either date is missing, the period stays null while the mileage is still set.
        if (Objects.nonNull(lastMaintain.getDate()) && Objects.nonNull(lastMaintain.getNextDate())) {
            // Example: a last record whose next date is 90 days after its date, with nowDate N,
            // gives N plus 90 days; a next date earlier than the date gives a negative span and a
            // result before nowDate.
            long periodDays = ChronoUnit.DAYS.between(lastMaintain.getDate(), lastMaintain.getNextDate());
            period.setNextMaintainPeriod(nowDate.plusDays(periodDays));
        }
        return period;
    }

    /**
     * Shared parser for numbers stored as text; Double.valueOf throws NumberFormatException on
     * non-numeric input.
     */
    private static Double parseDouble(String value) {
        return StringUtils.isBlank(value) ? null : Double.valueOf(value);
    }
}
