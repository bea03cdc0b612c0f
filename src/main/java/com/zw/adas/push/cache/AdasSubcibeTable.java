package com.zw.adas.push.cache;

import org.springframework.stereotype.Component;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ADAS附件上传订阅表: key 终端手机号_附件id, value 上传token
 */
@Component
public class AdasSubcibeTable extends ConcurrentHashMap<String, Object> {
}
