package com.zw.platform.basic.core;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 平台配置项
 */
@Getter
@Component
public class ConfigHelper {

    /**
     * 平台多媒体文件存放目录
     */
    @Value("${platform.media.path}")
    private String platformMediaPath;

    /**
     * 平台多媒体文件访问路径前缀
     */
    @Value("${platform.media.call.path}")
    private String platformMediaCallPath;
}
