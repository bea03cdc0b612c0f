package com.zw.forklift.third.service;

import com.zw.forklift.third.dto.ForkliftDetailDTO;

/**
 * Implementations are matched by ForkliftServiceFactory on getId, so each implementation's id must
 * be distinct.
 */
public interface ForkliftThirdService {

    /**
     * 服务id, 作为终端类型的唯一标识
     */
    String getId();

    /**
     * 获取对应的Token
     */
    String getToken();

    /**
     * 同步叉车设备的扩展信息给第三方
     *
     * @param forkliftDeviceDTO
     * @return void
     */
    void sendDeviceExSync(ForkliftDetailDTO forkliftDeviceDTO);

}
