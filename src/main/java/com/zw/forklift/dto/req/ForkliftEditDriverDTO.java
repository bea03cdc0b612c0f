package com.zw.forklift.dto.req;

import lombok.Data;

/**
 * 修改驾驶员信息表单
 */
@Data
public class ForkliftEditDriverDTO {
    /** 驾驶员ID */
    private Long driverId;
    /** 姓名 */
    private String name;
    /** 身份证号 */
    private String identityCard;
    /** 所属企业 */
    private String orgId;
}
