/*
 * Pushes forklift handover data to an external platform whenever a monitor-device binding is
 * created, or is updated so that its monitor or device changes. Each event goes through
 * sendForklift and then assembleEntity, which looks up the vehicle and device and returns null as
 * soon as a check fails. The check fails if either record is missing, the vehicle type name is not
 * in the factory's platform list, the brand is blank, or any required device field is blank or the
 * version is invalid. A built DTO goes to the service that the factory returns for the vehicle
 * type.
 */
package com.zw.forklift.third;

import com.zw.common.utils.DateUtil;
import com.zw.forklift.third.dto.ForkliftDetailDTO;
import com.zw.forklift.third.service.ForkliftServiceFactory;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.DeviceDTO;
import com.zw.platform.basic.dto.VehicleDTO;
import com.zw.platform.basic.event.ConfigAddEvent;
import com.zw.platform.basic.event.ConfigUpdateEvent;
import com.zw.platform.basic.service.DeviceService;
import com.zw.platform.basic.service.VehicleService;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * @Description: 基础信息工具类
 * @ClassName: ForkliftBasicInfoSyncUtil
 */
@Component
public class ForkliftBasicInfoSyncUtil {

    @Autowired
    private DeviceService deviceService;

    @Autowired
    private VehicleService vehicleService;

    @Autowired
    private ForkliftServiceFactory serviceFactory;

    /**
     * These are the accepted device remark values, which are read as the version number. Checking
     * against this list first means Integer.valueOf in assembleEntity cannot fail: a remark of "3"
     * gives edition 3, while "5" or "v3" skips the sync.
     */
    private static final List<String> EDITION_ARRAY = Arrays.asList("1", "2", "3", "4");

    /**
     * 监听新增的绑定关系
     *
     * @param configAddEvent 新增事件
     */
    @EventListener
    public void listenConfigAdd(ConfigAddEvent configAddEvent) {
        sendForklift(configAddEvent.getBindDTO(), true);
    }

    /**
     * 监听绑定关系修改
     *
     * @param updateEvent 修改事件
     */
    @EventListener
    public void listenConfigUpdate(ConfigUpdateEvent updateEvent) {
        BindDTO curBindDTO = updateEvent.getCurBindDTO();
        BindDTO oldBindDTO = updateEvent.getOldBindDTO();
        // An update is sent only when the monitor id or the device id differs, so an edit to other
        // binding fields sends nothing. The current binding is sent with isAdd false, so its
        // update bind date becomes the handover time.
        if (!Objects.equals(curBindDTO.getId(), oldBindDTO.getId()) || !Objects.equals(curBindDTO.getDeviceId(), oldBindDTO.getDeviceId())) {
            sendForklift(curBindDTO, false);
        }
    }

    /**
     * 发送信息到其他平台
     *
     * @param bindDTO 绑定参数
     * @param isAdd   是否是新增
     */
    private void sendForklift(BindDTO bindDTO, boolean isAdd) {
        // The platform list is fetched again on every event and used only as a filter inside
        // assembleEntity.
        List<String> platformId = serviceFactory.getPlatformId();
        ForkliftDetailDTO forkliftDetailDTO = assembleEntity(bindDTO, isAdd, platformId);
        // A null result means some precondition failed; the event is dropped without logging.
        if (Objects.isNull(forkliftDetailDTO)) {
            return;
        }
        // The vehicle type name picks the service, and assembleEntity has already confirmed that
        // it is in the platform list.
        serviceFactory.getService(forkliftDetailDTO.getVehicleType()).sendDeviceExSync(forkliftDetailDTO);
    }

    /**
     * 组装实体类用来传送
     *
     * @param bindDTO     绑定参数
     * @param isAdd       是否是新增
     * @param platformIds 平台id
     * @return 组装后的实体类
     */
    private ForkliftDetailDTO assembleEntity(BindDTO bindDTO, boolean isAdd, List<String> platformIds) {
        String monitorId = bindDTO.getId();
        VehicleDTO vehicleDTO = vehicleService.getById(monitorId);
        // 未查到车辆
        if (Objects.isNull(vehicleDTO)) {
            return null;
        }
        // 不同步的叉车平台
        if (!platformIds.contains(vehicleDTO.getVehicleTypeName())) {
            return null;
        }
        // 没有叉车品牌
        if (StringUtils.isBlank(vehicleDTO.getBrandModel())) {
            return null;
        }
        String deviceId = bindDTO.getDeviceId();
        DeviceDTO deviceDTO = deviceService.findById(deviceId);
        // 交接表中要用到的参数为空或版本号无效
        if (Objects.isNull(deviceDTO) || StringUtils.isBlank(deviceDTO.getInstallCompany()) || StringUtils.isBlank(deviceDTO.getContacts()) || StringUtils.isBlank(deviceDTO.getRemark()) || !EDITION_ARRAY.contains(deviceDTO.getRemark())) {
            return null;
        }
        ForkliftDetailDTO detailDTO = new ForkliftDetailDTO();
        detailDTO.setCardNo(bindDTO.getName());
        // Both the new and the old registration number are filled with the device number.
        detailDTO.setNewRegNo(bindDTO.getDeviceNumber());
        detailDTO.setRegNo(bindDTO.getDeviceNumber());
        detailDTO.setTransforUnit(deviceDTO.getInstallCompany());
        detailDTO.setTransforUser(deviceDTO.getContacts());
        // 绑定时间
        if (isAdd) {
            detailDTO.setTransforTime(DateUtil.formatDateTo(bindDTO.getBindDate(), "yyyy-MM-dd"));
        } else {
            detailDTO.setTransforTime(DateUtil.formatDateTo(bindDTO.getUpdateBindDate(), "yyyy-MM-dd"));
        }
        detailDTO.setEdition(Integer.valueOf(deviceDTO.getRemark()));
        // Every record built here is sent with status 1.
        detailDTO.setStatus(1);
        detailDTO.setBrand(vehicleDTO.getBrandModel());
        detailDTO.setVehicleType(vehicleDTO.getVehicleTypeName());
        return detailDTO;
    }

}
