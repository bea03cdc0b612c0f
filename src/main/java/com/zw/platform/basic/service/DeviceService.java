/*
 * Service contract that looks up a single terminal's DeviceDTO by its id.
 */
package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.DeviceDTO;

/**
 * 终端
 */
public interface DeviceService {

    DeviceDTO findById(String id);
}
