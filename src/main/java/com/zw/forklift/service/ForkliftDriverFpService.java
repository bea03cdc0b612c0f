package com.zw.forklift.service;

import com.zw.forklift.domain.ForkliftFingerprintDO;

/**
 * 叉车指纹信息服务类
 */
public interface ForkliftDriverFpService {
    //删除驾驶员指纹信息
    void deleteFingerprintData(Long driverId);

    //添加驾驶员指纹id
    void addDriverFpId(Long driverId, Integer fingerprintId);

    //更新驾驶员指纹信息
    void updateDriverFpData(Long driverId, Integer fingerprintId, byte[] fingerprintData);

    //获取驾驶员指纹信息
    ForkliftFingerprintDO getDriverFingerprint(Long driverId);
}
