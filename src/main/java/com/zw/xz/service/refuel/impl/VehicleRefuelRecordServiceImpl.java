/*
 * Implements the refuel record service over a DAO, copying vehicle and driver names from Redis
 * hashes into each record when it is saved. Add and edit check the given vehicle and driver ids
 * against Redis and throw BusinessException when a lookup comes back empty. Listing, export and
 * totals narrow the request to the current user's permitted vehicles and turn day-only dates into
 * whole-day time bounds on the query. Export reuses the listing path with one unbounded page.
 */
package com.zw.xz.service.refuel.impl;

import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.OperationUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.I18nExportExcel;
import com.zw.xz.domain.VehicleRefuelRecordDO;
import com.zw.xz.dto.refuel.VehicleRefuelNumberDTO;
import com.zw.xz.dto.refuel.VehicleRefuelRecordDTO;
import com.zw.xz.dto.refuel.VehicleRefuelRecordExportDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordAddDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordEditDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordQuery;
import com.zw.xz.repository.VehicleRefuelRecordDao;
import com.zw.xz.service.refuel.VehicleRefuelRecordService;

import java.io.IOException;
import java.time.LocalDateTime;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehicleRefuelRecordServiceImpl implements VehicleRefuelRecordService {

    /**
     * Every read and write of refuel records in this class goes through this DAO.
     */
    @Autowired
    private VehicleRefuelRecordDao refuelRecordDao;

    /**
     * Supplies the ids of vehicles the current user may access, used to scope listing and totals.
     */
    @Autowired
    private UserService userService;

    @Override
    public void addVehicleRefuelRecord(VehicleRefuelRecordAddDTO dto) {
        // The record is built and checked before the insert, so an unknown vehicle or driver
        // throws before anything is written.
        refuelRecordDao.addVehicleRefuelRecord(convertAddDTO(dto));
    }

    /**
     * Copies plate number, vehicle type and organisation name from the vehicle's hash, and the
     * driver name from the driver's hash, so the stored row keeps these names and not only ids;
     * the plate number comes from the hash's name field.
     */
    private VehicleRefuelRecordDO convertAddDTO(VehicleRefuelRecordAddDTO dto) {
        // 校验车辆和驾驶员是否存在，是则赋值
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(dto.getVehicleId()), "name", "orgName","vehicleTypeName");
        // A null or empty hash means there is no cached entry for this vehicle id, which is
        // treated as the vehicle not existing.
        if (Objects.isNull(monitorInfo) || monitorInfo.isEmpty()) {
            throw new BusinessException("车辆不存在");
        }

        Map<String, String> driverInfo = RedisHelper.getHashMap(RedisKeyEnum.PROFESSIONAL_INFO.of(dto.getDriverId()), "name");
        if (Objects.isNull(driverInfo) || driverInfo.isEmpty()) {
            throw new BusinessException("驾驶员不存在");
        }

        VehicleRefuelRecordDO refuelRecordDO = new VehicleRefuelRecordDO();
        // 保存车辆相关信息
        refuelRecordDO.setVehicleId(dto.getVehicleId());
        refuelRecordDO.setPlateNumber(monitorInfo.get("name"));
        refuelRecordDO.setVehicleType(monitorInfo.get("vehicleTypeName"));
        refuelRecordDO.setOrgName(monitorInfo.get("orgName"));
        // 保存加油信息
        refuelRecordDO.setTime(dto.getTime());
        refuelRecordDO.setVolume(dto.getVolume());
        refuelRecordDO.setMileage(dto.getMileage());
        // 保存驾驶员相关信息
        refuelRecordDO.setDriverId(dto.getDriverId());
        refuelRecordDO.setDriverName(driverInfo.get("name"));
        // 保存地点信息
        refuelRecordDO.setSite(dto.getSite());

        // Only the creator name is filled in here; this method sets no creation time.
        refuelRecordDO.setCreateDataUsername(SystemHelper.getCurrentUsername());
        return refuelRecordDO;
    }

    @Override
    public void updateVehicleRefuelRecord(VehicleRefuelRecordEditDTO dto) {
        // The stored record is needed both to reject unknown ids and to compare its vehicle id
        // with the requested one.
        VehicleRefuelRecordDO refuelInfo = refuelRecordDao.getById(dto.getId());
        if (Objects.isNull(refuelInfo)) {
            throw new BusinessException("加油记录不存在");
        }
        refuelRecordDao.updateVehicleRefuelRecord(convertEditDTO(dto, refuelInfo));
    }

    private VehicleRefuelRecordDO convertEditDTO(VehicleRefuelRecordEditDTO dto, VehicleRefuelRecordDO refuelInfo) {
        // A fresh object holding only the id and the fields being changed is built, so vehicle and
        // driver fields stay null when they are not changed.
        VehicleRefuelRecordDO updateRecordInfo = new VehicleRefuelRecordDO();
        updateRecordInfo.setId(dto.getId());

        // 车辆ID和原始数据中车辆ID不一致时，校验重新获取车辆相关信息
        if (!refuelInfo.getVehicleId().equals(dto.getVehicleId())) {
            Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(dto.getVehicleId()), "name", "orgName","vehicleTypeName");
            if (Objects.isNull(monitorInfo) || monitorInfo.isEmpty()) {
                throw new BusinessException("车辆不存在");
            }

            updateRecordInfo.setVehicleId(dto.getVehicleId());
            updateRecordInfo.setPlateNumber(monitorInfo.get("name"));
            updateRecordInfo.setVehicleType(monitorInfo.get("vehicleTypeName"));
            updateRecordInfo.setOrgName(monitorInfo.get("orgName"));
        }

        // A blank driver id leaves the driver fields null instead of failing; a non-blank one must
        // resolve in Redis.
        if (StringUtils.isNotBlank(dto.getDriverId())) {
            Map<String, String> driverInfo = RedisHelper.getHashMap(RedisKeyEnum.PROFESSIONAL_INFO.of(dto.getDriverId()), "name");
            if (Objects.isNull(driverInfo) || driverInfo.isEmpty()) {
                throw new BusinessException("驾驶员不存在");
            }
            updateRecordInfo.setDriverId(dto.getDriverId());
            updateRecordInfo.setDriverName(driverInfo.get("name"));
        }

        // Unlike the vehicle and driver fields, these are copied unconditionally, nulls included.
        updateRecordInfo.setTime(dto.getTime());
        updateRecordInfo.setMileage(dto.getMileage());
        updateRecordInfo.setVolume(dto.getVolume());
        updateRecordInfo.setSite(dto.getSite());
        updateRecordInfo.setUpdateDataUsername(SystemHelper.getCurrentUsername());
        return updateRecordInfo;
    }

    @Override
    public void deleteById(String id) {
        refuelRecordDao.deleteById(id);
    }

    @Override
    public Page<VehicleRefuelRecordDTO> listVehicleRefuelRecord(VehicleRefuelRecordQuery query) {
        // 获取用户拥有的车辆信息
        Set<String> userVehicleId = Optional.ofNullable(userService.getCurrentVehicleIds()).orElse(new HashSet<>());

        // 保留查询条件中的车辆信息
        if (CollectionUtils.isNotEmpty(query.getVehicleIds())) {
            // Narrows permitted ids to the requested ones, e.g. permitted {A, B, C} and requested
            // {B, D} give {B}; with no requested ids every permitted vehicle is listed.
            userVehicleId.retainAll(query.getVehicleIds());
        }

        // Skips the DAO when the user has no permitted vehicle or none of the requested ones.
        if (CollectionUtils.isEmpty(userVehicleId)) {
            return new Page<>();
        }
        // Bounds are set only when both dates are present: start date S becomes S 00:00:00 and end
        // date E becomes E 23:59:59, so the whole end day is included; otherwise whatever bounds
        // the query already holds are passed on.
        if (StringUtils.isNotBlank(query.getStartDate()) && StringUtils.isNotBlank(query.getEndDate())) {
            query.setQueryStartTime(LocalDateTime.parse(query.getStartDate() + " 00:00:00", DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
            query.setQueryEndTime(LocalDateTime.parse(query.getEndDate() + " 23:59:59", DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }
        return PageHelperUtil.doSelect(query, () -> refuelRecordDao.listVehicleRefuelRecord(userVehicleId, query.getQueryStartTime(), query.getQueryEndTime()));
    }

    @Override
    public void exportVehicleRefuelRecord(VehicleRefuelRecordQuery query, HttpServletResponse response) throws IOException {
        // Page 1 with a limit of Integer.MAX_VALUE asks the listing path for every matching row at
        // once while keeping its permission and date handling.
        query.setPage(1L);
        query.setLimit((long) Integer.MAX_VALUE);
        List<VehicleRefuelRecordDTO> vehicleRefuelRecordDTOS = listVehicleRefuelRecord(query);
        // The returned Page is a List, so it can be streamed directly.
        List<VehicleRefuelRecordExportDTO> exportDTOList = vehicleRefuelRecordDTOS.stream().map(this::convertExportDTO).collect(Collectors.toList());

        I18nExportExcel<VehicleRefuelRecordExportDTO> i18nExportExcel = new I18nExportExcel<>(VehicleRefuelRecordExportDTO.class, SystemHelper.getLocale());
        i18nExportExcel.setDataList(exportDTOList);
        i18nExportExcel.write(response);
    }

    /**
     * Copies only display fields; vehicle, driver and record ids are left out of the exported row.
     */
    private VehicleRefuelRecordExportDTO convertExportDTO(VehicleRefuelRecordDTO dto) {
        VehicleRefuelRecordExportDTO exportDTO = new VehicleRefuelRecordExportDTO();
        exportDTO.setPlateNumber(dto.getPlateNumber());
        exportDTO.setVehicleType(dto.getVehicleType());
        exportDTO.setOrgName(dto.getOrgName());
        exportDTO.setTime(dto.getTime());
        exportDTO.setVolume(dto.getVolume());
        exportDTO.setMileage(dto.getMileage());
        exportDTO.setDriverName(dto.getDriverName());
        exportDTO.setSite(dto.getSite());
        exportDTO.setCreateDataTime(dto.getCreateDataTime());
        return exportDTO;
    }

    @Override
    public VehicleRefuelNumberDTO countVehicleRefuelNumber(VehicleRefuelRecordQuery query) {
        // 判断车辆权限是否为空
        Set<String> currentVehicleIds = userService.getCurrentVehicleIds();
        // No permitted vehicles gives a total of "0" without querying.
        if (CollectionUtils.isEmpty(currentVehicleIds)) {
            return new VehicleRefuelNumberDTO("0");
        }

        // 查询车辆范围与权限车辆范围作交集，查询范围为空，加油记录为0升
        Set<String> queryVehicleIds = Optional.ofNullable(query.getVehicleIds()).orElse(new HashSet<>());
        queryVehicleIds.retainAll(currentVehicleIds);
        if (CollectionUtils.isEmpty(queryVehicleIds)) {
            return new VehicleRefuelNumberDTO("0");
        }

        // Same whole-day expansion as in listing, mutating the query.
        if (StringUtils.isNotBlank(query.getStartDate()) && StringUtils.isNotBlank(query.getEndDate())) {
            query.setQueryStartTime(LocalDateTime.parse(query.getStartDate() + " 00:00:00", DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
            query.setQueryEndTime(LocalDateTime.parse(query.getEndDate() + " 23:59:59", DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }

        // A null sum from the DAO is treated as 0 before OperationUtil formats it as a string.
        Double totalVolume = Optional.ofNullable(refuelRecordDao.countVehicleRefuelNumber(queryVehicleIds, query.getQueryStartTime(), query.getQueryEndTime())).orElse(0d);
        return new VehicleRefuelNumberDTO(OperationUtil.doubleConvertToString(totalVolume));
    }
}
