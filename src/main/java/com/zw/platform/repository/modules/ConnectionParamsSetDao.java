/*
 * MyBatis mapper that loads one forwarding platform's connection parameters by id.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.connectionparamsset_809.PlantParam;

/**
 * 809转发平台连接参数
 */
public interface ConnectionParamsSetDao {

    PlantParam getConnectionInfoById(String id);
}
