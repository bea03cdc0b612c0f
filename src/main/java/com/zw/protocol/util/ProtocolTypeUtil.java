/*
 * Compares a device type string with the one ProtocolEnum.T808_2019 holds; a null argument gives
 * false.
 */
package com.zw.protocol.util;

import com.zw.platform.domain.enmu.ProtocolEnum;

/**
 * 终端通讯类型判断
 */
public final class ProtocolTypeUtil {

    private ProtocolTypeUtil() {
    }

    /**
     * 是否JT/T808-2019终端
     */
    public static boolean checkDeviceType2019(String deviceType) {
        return ProtocolEnum.T808_2019.getDeviceType().equals(deviceType);
    }
}
