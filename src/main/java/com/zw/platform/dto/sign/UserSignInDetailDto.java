/*
 * Detail row for listing, joining a sign event with the user's real name and username.
 */
package com.zw.platform.dto.sign;

import lombok.Data;

/**
 * 人员签到明细列表
 */
@Data
public class UserSignInDetailDto {
    private String userDn;
    private String realName;
    private String username;
    private String signTime;
    private Byte category;
    private Float faceCompareResult;
    private Byte type;
}
