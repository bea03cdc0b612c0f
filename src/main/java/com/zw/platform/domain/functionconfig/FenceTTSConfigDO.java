/*
 * Links a fence configuration to a message template; type chooses when the template is sent.
 */
package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * 围栏绑定(围栏配置)的TTS下发模板: type 0 进围栏时下发, 1 超速时下发
 */
@Data
public class FenceTTSConfigDO {
    private String fenceConfigId;
    private String messageTemplateId;
    private Integer type;
    private String createDataUsername;
}
