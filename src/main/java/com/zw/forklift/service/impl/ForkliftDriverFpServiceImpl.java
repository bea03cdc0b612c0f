/*
 * Implements the fingerprint service as a Spring bean that passes each call to the fingerprint
 * DAO. Only adding a fingerprint id has logic of its own: it reads the driver's stored record
 * first and skips the insert when that record already holds a fingerprint id.
 */
package com.zw.forklift.service.impl;

import com.zw.forklift.domain.ForkliftFingerprintDO;
import com.zw.forklift.repository.ForkliftFingerprintDao;
import com.zw.forklift.service.ForkliftDriverFpService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 叉车指纹信息服务实现类
 */
@Service
public class ForkliftDriverFpServiceImpl implements ForkliftDriverFpService {

    @Autowired
    private ForkliftFingerprintDao fingerprintDao;

    @Override
    public void deleteFingerprintData(Long driverId) {
        fingerprintDao.deleteFingerprintData(driverId);
    }

    @Override
    public void addDriverFpId(Long driverId, Integer fingerprintId) {

        //添加指纹信息前判断数据库是否已存在指纹数据，如果已存在则直接返回不重复添加
        ForkliftFingerprintDO driverFPInfo = getDriverFingerprint(driverId);
        // A missing record, or one whose fingerprint id is null, falls through to the insert;
        // otherwise the method returns with no change.
        if (Objects.nonNull(driverFPInfo) && Objects.nonNull(driverFPInfo.getFingerprintId())) {
            return;
        }

        fingerprintDao.addFingerprint(driverId, fingerprintId);
    }

    @Override
    public void updateDriverFpData(Long driverId, Integer fingerprintId, byte[] fingerprintData) {
        fingerprintDao.updateFingerprintData(driverId, fingerprintId, fingerprintData);
    }

    @Override
    public ForkliftFingerprintDO getDriverFingerprint(Long driverId) {
        return fingerprintDao.getDriverFP(driverId);
    }
}
