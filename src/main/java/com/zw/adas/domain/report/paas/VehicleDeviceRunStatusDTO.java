package com.zw.adas.domain.report.paas;

import lombok.Data;

/**
 * 终端设备运行状态(VehicleDeviceStateService 尚无实现)
 */
@Data
public class VehicleDeviceRunStatusDTO {
}
