package com.zw.platform.domain.sign.query;

import lombok.Data;

/**
 * 人脸签到/签退: 用户头像与现场照片(FastDFS地址), type 1 签到 其他 签退
 */
@Data
public class FaceMatchQuery {
    private String headShotUrl;
    private String photoUrl;
    private Integer type;
}
