/*
 * Describes one fingerprint send to a device: the vehicle, the driver's identity card number, and
 * the fingerprint's terminal ID and content. It also carries per-packet fields (package number and
 * package checksum) alongside whole-transfer totals. It inherits the control status and
 * Serializable from ForkliftDeviceMsg, so every field here, including the byte array, takes part
 * in Java serialization.
 */
package com.zw.forklift.dto.device;

/**
 * <p>
 * 下发叉车指纹信息
 *
 */
public class ForkliftSendFpMsg extends ForkliftDeviceMsg {

    /** 车辆唯一ID */
    private String number;

    /** 驾驶员身份证号，对应指纹信息 */
    private String driver;

    /** 指纹在音视频终端的ID */
    private Integer id;

    /** 指纹内容 */
    private byte[] data;

    /** 总数据长度 */
    private Integer totalLen;

    /** 分包总个数 */
    private Integer totalCount;

    /** 包序号 */
    private Integer packageNo;

    /** 包校验值 */
    private Integer packChecksum;

    /** 总校验值 */
    private Integer totalChecksum;

    public String getNumber() {
        return number;
    }

    public String getDriver() {
        return driver;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so writing into it changes this message's content.
     */
    public byte[] getData() {
        return data;
    }

    public Integer getTotalLen() {
        return totalLen;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * Nothing here links this to totalCount, so a value outside the packet count is stored as
     * given.
     */
    public Integer getPackageNo() {
        return packageNo;
    }

    public Integer getPackChecksum() {
        return packChecksum;
    }

    public Integer getTotalChecksum() {
        return totalChecksum;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDriver(String driver) {
        this.driver = driver;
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

    public void setPackageNo(Integer packageNo) {
        this.packageNo = packageNo;
    }

    public void setPackChecksum(Integer packChecksum) {
        this.packChecksum = packChecksum;
    }

    public void setTotalChecksum(Integer totalChecksum) {
        this.totalChecksum = totalChecksum;
    }
}
