/*
 * Holds a fence binding's id and the TTS template ids to send on entering the fence and on
 * speeding.
 */
package com.zw.platform.domain.functionconfig.form;

import lombok.Data;

/**
 * 围栏配置(围栏与监控对象的绑定): 进围栏/超速时下发的TTS消息模板id
 */
@Data
public class FenceConfigForm {
    private String id;
    private String sendTTSWhenIntoFence;
    private String sendTTSWhenOverSpeed;
}
