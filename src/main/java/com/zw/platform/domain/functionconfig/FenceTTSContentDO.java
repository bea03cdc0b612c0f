/*
 * Holds one TTS message template, with its type and content, attached to a fence configuration.
 */
package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * 围栏配置的TTS模板及其内容
 */
@Data
public class FenceTTSContentDO {
    private String fenceConfigId;
    private String messageTemplateId;
    private Integer type;
    private String content;
}
