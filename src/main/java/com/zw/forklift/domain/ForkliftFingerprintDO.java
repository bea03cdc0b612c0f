/*
 * Holds one driver's fingerprint ID and fingerprint bytes, keyed by driver ID. The array is stored
 * and returned by reference, so the writer and the reader share the same bytes.
 */
package com.zw.forklift.domain;

/**
 * @FileName 指纹接收参数
 */
public class ForkliftFingerprintDO {

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 指纹ID
     */
    private Integer fingerprintId;

    /**
     * 指纹数据
     */
    private byte[] fingerprintData;

    public Long getDriverId() {
        return driverId;
    }

    public Integer getFingerprintId() {
        return fingerprintId;
    }

    /**
     * No copy is made, so changing the returned array alters this object's data.
     */
    public byte[] getFingerprintData() {
        return fingerprintData;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setFingerprintId(Integer fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public void setFingerprintData(byte[] fingerprintData) {
        this.fingerprintData = fingerprintData;
    }
}
