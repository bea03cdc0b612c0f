/*
 * MyBatis mapper for per-object 809 forwarding configs.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.connectionparamsset_809.T809ForwardConfig;
import org.apache.ibatis.annotations.Param;

import java.util.Collection;
import java.util.List;

/**
 * 监控对象809转发设置
 */
public interface ConnectionParamsConfigDao {

    /**
     * Both collections are bound by name for the mapper SQL to filter on.
     */
    List<T809ForwardConfig> getByMonitorIdAndProtocol(@Param("monitorIds") Collection<String> monitorIds,
        @Param("protocols") Collection<String> protocols);
}
