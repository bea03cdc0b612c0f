package com.zw.app.repository.monitor;

/**
 * 监控管理Mysql数据库操作接口层
 */
public interface MonitorManagementMysqlDao {

    /**
     * 根据监控对象id获取油箱配置类型
     *
     * @param vid 监控对象id(车id)
     * @return 油箱配置类型
     */
    String getOilBoxType(String vid);

    /**
     * 根据监控对象id获取油耗标定里油箱编号
     *
     * @param vid 监控对象id(车id)
     * @return 油耗标定里油箱编号
     */
    String getOilWearId(String vid);
}
