package com.zw.forklift.repository;

import com.zw.forklift.domain.ForkliftFingerprintDO;

import org.apache.ibatis.annotations.Param;

/**
 * 指纹数据库操作类
 */
public interface ForkliftFingerprintDao {

    //删除指纹数据
    void deleteFingerprintData(Long driverId);

    //新增驾驶员指纹ID
    void addFingerprint(@Param("driverId") Long driverId, @Param("fpId") Integer fpId);

    //更新驾驶员指纹数据
    void updateFingerprintData(@Param("driverId") Long driverId, @Param("fpId") Integer fpId, @Param("data") byte[] fpData);

    //根据id获取指纹数据
    ForkliftFingerprintDO getDriverFP(Long driverId);
}
