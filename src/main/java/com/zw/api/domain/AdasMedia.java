package com.zw.api.domain;

/**
 * 开放接口告警返回类型(SwaggerAlarmService 的签名类型)
 */
public class AdasMedia {
}
