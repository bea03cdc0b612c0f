/*
 * Plain holder for one driver row as four strings: name, identity, groupName and fpId. It has no
 * checks or defaults, so every field stays null until its setter is called.
 */
package com.zw.forklift.domain;

/**
 * @FileName 叉车驾驶员列表导出实体类
 */
public class ForkliftDriverListDO {

    /**
     * 姓名
     */
    private String name;

    /**
     * 身份证号
     */
    private String identity;

    /**
     * 所属企业
     */
    private String groupName;

    /**
     * 指纹ID
     */
    private String fpId;

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * fpId is kept as a String here, whereas the driver DTOs hold a fingerprint ID as an Integer.
     */
    public String getFpId() {
        return fpId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }
}
