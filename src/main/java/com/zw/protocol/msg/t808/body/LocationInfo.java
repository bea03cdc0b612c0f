/*
 * Holds a reported position's longitude, latitude and GPS time.
 */
package com.zw.protocol.msg.t808.body;

import lombok.Data;

/**
 * 808 位置信息消息体(最后位置缓存中的 msgBody)
 */
@Data
public class LocationInfo {
    private Double longitude;

    private Double latitude;

    private String gpsTime;
}
