package com.zw.platform.domain.core;

import lombok.Data;

/**
 * 资源 (ResourceService 的参数与返回类型)
 */
@Data
public class Resource {
}
