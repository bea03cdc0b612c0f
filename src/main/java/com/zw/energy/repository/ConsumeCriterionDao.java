package com.zw.energy.repository;

import com.zw.energy.domian.ConsumeCriterionDO;
import com.zw.energy.domian.ConsumeCriterionTotalDetailDO;
import com.zw.energy.domian.TotalConsumeCriterionDO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 能耗标准dao
 */
public interface ConsumeCriterionDao {

    /**
     * 新增车辆能耗基准
     *
     * @param consumeCriterionDO do
     * @return 是否成功
     */
    boolean insertConsumeCriterion(ConsumeCriterionDO consumeCriterionDO);

    /**
     * 修改车辆能耗基准
     *
     * @param updateCriterionDO do
     * @return 是否成功
     */
    boolean updateConsumeCriterion(ConsumeCriterionDO updateCriterionDO);

    /**
     * 新增车辆能耗汇总基准
     *
     * @param totalCriterionDO 汇总基准do
     * @return 是否成功
     */
    boolean insertTotalCriterion(TotalConsumeCriterionDO totalCriterionDO);

    /**
     * 修改车辆能耗汇总基准
     *
     * @param totalCriterionDO 汇总基准do
     * @return 是否成功
     */
    boolean updateTotalCriterion(TotalConsumeCriterionDO totalCriterionDO);

    /**
     * 根据id删除车辆能耗汇总基准
     *
     * @param id 汇总基准id
     */
    void deleteTotalCriterionById(Long id);

    /**
     * 删除车辆能耗基准
     *
     * @param monitorIds 车辆监控对象
     */
    void deleteVehicleConsumeCriterion(@Param("monitorIds") Set<String> monitorIds);

    /**
     * 根据id获取车辆能耗汇总基准
     *
     * @param id id
     * @return 汇总基准do
     */
    TotalConsumeCriterionDO getTotalCriterionById(Long id);

    /**
     * 获取车辆能耗基准
     *
     * @param monitorId 车辆监控对象
     * @return do
     */
    ConsumeCriterionDO getMonitorConsumeCriterion(String monitorId);

    /**
     * 获取车辆能耗基准
     *
     * @param monitorIds 车辆监控对象
     * @return do
     */
    List<ConsumeCriterionDO> listMonitorConsumeCriterion(@Param("monitorIds") Set<String> monitorIds);

    /**
     * 获取车辆能耗统计列表
     *
     * @param vehicleIds 车辆监控对象
     * @return do
     */
    List<ConsumeCriterionTotalDetailDO> listVehicleTotalCriterionDetail(@Param("vehicleIds") Set<String> vehicleIds);

    /**
     * 获取车辆能耗统计列表
     *
     * @param vehicleIds 车辆监控对象
     * @return do
     */
    List<ConsumeCriterionTotalDetailDO> getCriterionDetail(@Param("vehicleIds") Set<String> vehicleIds);

    /**
     * 获取所有发票附件
     *
     * @return do
     */
    List<String> listAllInvoicePicture();

}
