/*
 * One sign-in or sign-out event row, with method, face match score, month and enterprise,
 * buildable through Lombok's builder.
 */
package com.zw.platform.dto.sign;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人员签到明细(每次签到/签退一行)
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserSignInDetailDo {
    private String id;
    /**
     * 用户uuid
     */
    private String userDn;
    private String signTime;
    /**
     * 0 普通 1 人脸
     */
    private Byte category;
    /**
     * Boxed, so the score can stay null.
     */
    private Float faceCompareResult;
    private Integer month;
    private String orgId;
    /**
     * 1 签到 0 签退
     */
    private Byte type;
}
