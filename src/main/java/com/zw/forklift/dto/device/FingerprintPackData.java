/*
 * Holds one fingerprint's content for a vehicle, together with the same content split into
 * numbered packets and some whole-transfer totals. The packets sit in a map from packet number to
 * packet bytes, and the totals cover length, packet count and checksum. Each setter stores its
 * argument as given and each getter returns the stored reference, so the byte array and the map
 * are shared with callers rather than copied. Keeping the totals consistent with the map is left
 * to whoever fills the object.
 */
package com.zw.forklift.dto.device;

import java.util.Map;

/**
 * <p>
 * 指纹分包数据
 *
 */
public class FingerprintPackData {

    /** 车辆唯一ID */
    private String number;

    /** 指纹在音视频终端的ID */
    private Integer id;

    /** 指纹内容 */
    private byte[] data;

    /** 总数据长度 */
    private Integer totalLen;

    /** 分包总个数 */
    private Integer totalCount;

    /** 总校验值 */
    private Integer totalChecksum;

    /** 分包数据与包序号映射关系 */
    private Map<Integer, byte[]> packDataMap;

    public String getNumber() {
        return number;
    }

    public Integer getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public Integer getTotalLen() {
        return totalLen;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getTotalChecksum() {
        return totalChecksum;
    }

    public Map<Integer, byte[]> getPackDataMap() {
        return packDataMap;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTotalLen(Integer totalLen) {
        this.totalLen = totalLen;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalChecksum(Integer totalChecksum) {
        this.totalChecksum = totalChecksum;
    }

    public void setPackDataMap(Map<Integer, byte[]> packDataMap) {
        this.packDataMap = packDataMap;
    }
}
