package com.zw.platform.service.sendTxt;

import java.util.Set;

/**
 * 下发给终端的指令
 */
public interface SendTxtService {

    /**
     * 查询指定终端参数(0x8106)
     */
    void terminalParameters(String deviceId, String simCardNumber, Integer msgSN, String deviceType,
        Set<Integer> paramIds);
}
