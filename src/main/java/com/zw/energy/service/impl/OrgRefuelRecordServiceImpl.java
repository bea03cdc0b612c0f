/*
 * Manages refuel records for monitored vehicles: it adds, edits, deletes, pages, totals and
 * exports them, and clears them when a monitor is unbound. Form values are parsed into
 * RefuelRecordDO objects and saved through RefuelRecordDao. Side effects run only after the DAO
 * call they depend on, except in deleteRefuelRecord, which removes the picture first. Invoice
 * picture files are removed through platformMediaService, and an operation log is written through
 * logSearchService using the monitor name and plate colour read from the MONITOR_INFO Redis hash.
 * Every date-range query runs from startDate at midnight to endDate at LocalTime.MAX, so each end
 * day is fully included.
 */
package com.zw.energy.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.OperationUtil;
import com.zw.energy.domian.RefuelRecordDO;
import com.zw.energy.dto.RefuelRecordDTO;
import com.zw.energy.dto.form.RefuelRecordForm;
import com.zw.energy.dto.param.MonitorRefuelRecordReq;
import com.zw.energy.repository.RefuelRecordDao;
import com.zw.energy.service.OrgRefuelRecordService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.service.common.MediaInfoService;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.common.RedisQueryUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * Implements IpAddressService to get the client address for log entries. It implements
 * MediaInfoService so getAllMediaPath can report which stored files are still referenced.
 */
@Service
public class OrgRefuelRecordServiceImpl implements OrgRefuelRecordService, IpAddressService, MediaInfoService {

    @Autowired
    private RefuelRecordDao refuelRecordDao;
    @Autowired
    private LogSearchService logSearchService;
    /**
     * Owns the invoice picture files: each method that replaces or removes a record's picture path
     * also deletes the old file here.
     */
    @Autowired
    private PlatformMediaService platformMediaService;

    @Override
    public boolean insertRefuelRecord(RefuelRecordForm addForm) {
        RefuelRecordDO refuelRecordDO = new RefuelRecordDO();
        refuelRecordDO.setMonitorId(addForm.getMonitorId());
        refuelRecordDO.setRefuelingTime(addForm.getRefuelingTime());
        // A blank capacity is stored as 0.0, for example "" gives 0.0 and "35.5" gives 35.5, while
        // a blank dashboard mileage is left unset.
        refuelRecordDO.setRefuelingCapacity(StringUtils.isBlank(addForm.getRefuelingCapacity()) ?
                0.0 : Double.parseDouble(addForm.getRefuelingCapacity()));
        if (StringUtils.isNotBlank(addForm.getVehicleDashboardTotalMile())){
            refuelRecordDO.setVehicleDashboardTotalMile(Double.parseDouble(addForm.getVehicleDashboardTotalMile()));
        }
        refuelRecordDO.setInvoicePicture(addForm.getInvoicePicture());

        // Only the creation fields are stamped here; the update fields are set by
        // updateRefuelRecord.
        refuelRecordDO.setCreateDataTime(LocalDateTime.now());
        refuelRecordDO.setCreateDataUsername(SystemHelper.getCurrentUsername());

        boolean result = refuelRecordDao.insertRefuelRecord(refuelRecordDO);
        if (result){
            // The name is read again from Redis, so the log shows the monitor's current name, not
            // a value from the form.
            Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(addForm.getMonitorId()), "name", "plateColor");
            String msg = String.format("新增 %s 加油记录", monitorInfo.get("name"));
            logSearchService.addLog(getIpAddress(), msg, "3", "企业加油记录", monitorInfo.get("name"), monitorInfo.get("plateColor"));
        }
        return result;
    }

    @Override
    public boolean updateRefuelRecord(RefuelRecordForm updateForm) {
        // The stored record is loaded first because the update object carries no monitor id or old
        // picture path, and both are needed after the update. An unknown id returns false without
        // writing anything.
        RefuelRecordDO oldRecord = refuelRecordDao.getRefuelRecordById(updateForm.getId());
        if (Objects.isNull(oldRecord)) {
            return false;
        }
        RefuelRecordDO refuelRecordDO = new RefuelRecordDO();
        refuelRecordDO.setId(updateForm.getId());
        refuelRecordDO.setRefuelingTime(updateForm.getRefuelingTime());
        refuelRecordDO.setRefuelingCapacity(StringUtils.isBlank(updateForm.getRefuelingCapacity()) ?
                0.0 : Double.parseDouble(updateForm.getRefuelingCapacity()));
        if (StringUtils.isNotBlank(updateForm.getVehicleDashboardTotalMile())) {
            refuelRecordDO.setVehicleDashboardTotalMile(Double.parseDouble(updateForm.getVehicleDashboardTotalMile()));
        }
        refuelRecordDO.setInvoicePicture(updateForm.getInvoicePicture());

        refuelRecordDO.setUpdateDataTime(new Date());
        refuelRecordDO.setUpdateDataUsername(SystemHelper.getCurrentUsername());

        boolean result = refuelRecordDao.updateRefuelRecord(refuelRecordDO);
        if (result){
            // The old file is deleted only if it existed and the path changed. For example, old
            // "a.jpg" and new "b.jpg" deletes a.jpg, a null new path also deletes it, and an
            // unchanged path keeps it. This runs after a successful update, so a failed update
            // never loses the file.
            if (StringUtils.isNotBlank(oldRecord.getInvoicePicture()) &&
                    !Objects.equals(oldRecord.getInvoicePicture(), updateForm.getInvoicePicture())){
                platformMediaService.deleteFile(oldRecord.getInvoicePicture());
            }
            Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(oldRecord.getMonitorId()), "name", "plateColor");
            String msg = String.format("修改 %s 加油记录", monitorInfo.get("name"));
            logSearchService.addLog(getIpAddress(), msg, "3", "企业加油记录", monitorInfo.get("name"), monitorInfo.get("plateColor"));
        }
        return result;
    }

    @Override
    public boolean deleteRefuelRecordByBatch(Set<Long> ids) {
        // Ids with no stored record are dropped here, so only records that exist are deleted. If
        // none exist, it returns false.
        List<RefuelRecordDO> refuelRecordDOS = refuelRecordDao.listRefuelRecordById(ids);
        if (CollectionUtils.isEmpty(refuelRecordDOS)) {
            return false;
        }
        boolean result = refuelRecordDao.batchDelete(refuelRecordDOS.stream().map(RefuelRecordDO::getId).collect(Collectors.toSet()));
        if (!result) {
            return false;
        }
        // Files are removed only after the rows were deleted, so a failed delete leaves the
        // pictures in place.
        refuelRecordDOS.forEach(record -> {
            if (StringUtils.isNotBlank(record.getInvoicePicture())) {
                platformMediaService.deleteFile(record.getInvoicePicture());
            }
        });
        // Blank monitor ids are filtered out so no Redis key is built for them.
        Set<String> monitorIds = refuelRecordDOS.stream().map(RefuelRecordDO::getMonitorId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        Map<String, String> vehicleNameMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "name", "id");
        // At this point the rows are already gone, so an empty Redis lookup only skips the log
        // entry and the method still reports success.
        if (MapUtils.isEmpty(vehicleNameMap)) {
            return true;
        }
        String msg = "车辆: <br/>" + String.join(",", vehicleNameMap.keySet());
        logSearchService.addLog(getIpAddress(), msg, "3", "batch", "批量删除车辆加油记录");
        return true;
    }

    @Override
    public void deleteRefuelRecord(Long id) {
        // A missing record ends the call quietly with no log entry.
        RefuelRecordDO refuelRecordDO = refuelRecordDao.getRefuelRecordById(id);
        if (Objects.isNull(refuelRecordDO)) {
            return;
        }
        // Unlike the batch delete, the picture file is removed before the row. The DAO result is
        // not checked, so the log is written whenever the record was found.
        if (StringUtils.isNotBlank(refuelRecordDO.getInvoicePicture())){
            platformMediaService.deleteFile(refuelRecordDO.getInvoicePicture());
        }
        refuelRecordDao.batchDelete(Collections.singleton(id));
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(refuelRecordDO.getMonitorId()), "name", "plateColor");
        String msg = String.format("删除 %s 加油记录", monitorInfo.get("name"));
        logSearchService.addLog(getIpAddress(), msg, "3", "企业加油记录", monitorInfo.get("name"), monitorInfo.get("plateColor"));
    }

    @Override
    public Page<RefuelRecordDTO> pageMonitorRefuelRecord(MonitorRefuelRecordReq req) {
        // PageHelperUtil applies the paging in req to the query run inside the lambda. Passing the
        // same start and end date covers that one whole day, from 00:00 to the last nanosecond.
        Page<RefuelRecordDO> refuelRecordList = PageHelperUtil.doSelect(req,
                () -> refuelRecordDao.listMonitorRefuelRecord(req.getMonitorId(),
                        LocalDateTime.of(req.getStartDate(), LocalTime.MIDNIGHT), LocalDateTime.of(req.getEndDate(), LocalTime.MAX)));

        // An empty result returns a fresh empty Page rather than a converted one.
        if (CollectionUtils.isEmpty(refuelRecordList)) {
            return new Page<>();
        }

        // All rows belong to req's monitor, so name and vehicle type are fetched once and shared
        // by every converted row.
        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(req.getMonitorId()), "name", "vehicleTypeName");
        String monitorName = monitorInfo.get("name");
        String vehicleType = monitorInfo.get("vehicleTypeName");

        // The converted list is wrapped with the total count from the query. The total is cast to
        // int, so it is expected to fit.
        return RedisQueryUtil.getListToPage(refuelRecordList.stream().map(data -> entityDOConvertDTO(data, monitorName, vehicleType)).collect(Collectors.toList()),
                req, (int) refuelRecordList.getTotal());
    }

    /**
     * 实体转化
     *
     * @param doEntity
     * @return
     */
    private RefuelRecordDTO entityDOConvertDTO(RefuelRecordDO doEntity, String monitorName, String vehicleType) {
        RefuelRecordDTO recordDTO = new RefuelRecordDTO();
        recordDTO.setKey(doEntity.getId().toString());
        recordDTO.setId(doEntity.getId().toString());
        if (doEntity.getRefuelingTime() != null){
            recordDTO.setRefuelingTime(doEntity.getRefuelingTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }
        if (doEntity.getRefuelingCapacity() != null){
            recordDTO.setRefuelingCapacity(OperationUtil.doubleConvertToString(doEntity.getRefuelingCapacity()));
        }
        if (doEntity.getVehicleDashboardTotalMile() != null){
            recordDTO.setVehicleDashboardTotalMile(OperationUtil.doubleConvertToString(doEntity.getVehicleDashboardTotalMile()));
        }
        if (doEntity.getCreateDataTime() != null){
            recordDTO.setCreateDataTime(doEntity.getCreateDataTime().format(DateUtil.getFormatter("yyyy-MM-dd HH:mm:ss")));
        }
        recordDTO.setInvoicePicture(doEntity.getInvoicePicture());
        recordDTO.setMonitorName(monitorName);
        recordDTO.setVehicleType(vehicleType);
        return recordDTO;
    }


    @Override
    public JSONObject getTotalRefuelingCapacity(MonitorRefuelRecordReq req) {
        // With no matching rows the DAO sum may be null, and it is then treated as 0.0. The value
        // is passed with one decimal place to preservedDecimalPlace.
        Double totalCapacity = OperationUtil.preservedDecimalPlace(Optional.ofNullable(refuelRecordDao.getTotalRefuelingCapacity(req.getMonitorId(),
                LocalDateTime.of(req.getStartDate(), LocalTime.MIDNIGHT), LocalDateTime.of(req.getEndDate(), LocalTime.MAX))).orElse(0.0), false, 1);
        JSONObject result = new JSONObject();
        // The total is returned as a string under the key "count".
        result.put("count", OperationUtil.doubleConvertToString(totalCapacity));
        return result;
    }

    @Override
    public void export(MonitorRefuelRecordReq req, HttpServletResponse response) throws Exception {

        // Uses the same date range as the paged query, but with no paging, so every matching row
        // is exported.
        List<RefuelRecordDO> refuelRecordDOS = refuelRecordDao.listMonitorRefuelRecord(req.getMonitorId(),
                LocalDateTime.of(req.getStartDate(), LocalTime.MIDNIGHT), LocalDateTime.of(req.getEndDate(), LocalTime.MAX));

        // With no rows it returns without writing anything to the response.
        if (CollectionUtils.isEmpty(refuelRecordDOS)){
            return;
        }

        Map<String, String> monitorInfo = RedisHelper.getHashMap(RedisKeyEnum.MONITOR_INFO.of(req.getMonitorId()), "name", "vehicleTypeName");
        String monitorName = monitorInfo.get("name");
        String vehicleType = monitorInfo.get("vehicleTypeName");

        List<RefuelRecordDTO> exportDataList = refuelRecordDOS.stream().map(data -> entityDOConvertDTO(data, monitorName, vehicleType)).collect(Collectors.toList());
        // Columns come from RefuelRecordDTO, and the workbook is written straight to the response
        // output stream.
        ExportExcelUtil.export(new ExportExcelParam(null, 1, exportDataList, RefuelRecordDTO.class, null, response.getOutputStream()));
    }

    @EventListener
    public void updateVehicleUnbound(ConfigUnBindEvent event) {
        Set<String> monitorIds = event.getUnbindList().stream().map(MonitorBaseDTO::getId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        List<RefuelRecordDO> monitorRefuelRecordDOS = refuelRecordDao.listRefuelRecordByMonitorId(monitorIds);
        if (CollectionUtils.isEmpty(monitorRefuelRecordDOS)) {
            return;
        }
        boolean result = refuelRecordDao.batchPhysicsDelete(monitorRefuelRecordDOS.stream().map(RefuelRecordDO::getId).collect(Collectors.toSet()));
        // Picture files are deleted only when the record delete succeeded.
        if (result) {
            monitorRefuelRecordDOS.forEach(record -> {
                if (StringUtils.isNotBlank(record.getInvoicePicture())) {
                    platformMediaService.deleteFile(record.getInvoicePicture());
                }
            });
        }
    }

    @Override
    public Set<String> getAllMediaPath() {
        // A null list from the DAO is treated as empty, and the set drops duplicate paths shared
        // by several records.
        return new HashSet<>(Optional.ofNullable(refuelRecordDao.listAllInvoicePicture()).orElse(new ArrayList<>()));
    }
}
