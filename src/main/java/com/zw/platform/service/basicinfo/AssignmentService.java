package com.zw.platform.service.basicinfo;

/**
 * 分组
 */
public interface AssignmentService {

    /**
     * 监控对象所属分组id(逗号分隔)
     */
    String getAssignsByMonitorId(String monitorId);
}
