package com.zw.forklift.domain;

import lombok.Data;

import java.util.Date;

/**
 * 叉车驾驶员持久化对象
 */
@Data
public class ForkliftDriverDO {
    /** 驾驶员ID */
    private Long id;
    /** 姓名 */
    private String name;
    /** 身份证号 */
    private String identityCard;
    /** 所属企业(uuid) */
    private String orgId;
    /** 创建时间 */
    private Date createDataTime = new Date();
}
