package com.zw.energy.repository;

import com.zw.energy.domian.RefuelRecordDO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 加油记录dao
 */
public interface RefuelRecordDao {

    /**
     * 新增加油记录
     *
     * @param refuelRecordDO do
     * @return 是否成功
     */
    boolean insertRefuelRecord(RefuelRecordDO refuelRecordDO);

    /**
     * 修改加油记录
     *
     * @param updateRefuelDO do
     * @return 是否成功
     */
    boolean updateRefuelRecord(RefuelRecordDO updateRefuelDO);

    /**
     * 批量删除加油记录
     *
     * @param ids 加油记录id
     * @return 是否成功
     */
    boolean batchDelete(@Param("ids") Set<Long> ids);

    /**
     * 批量删除加油记录（物理删除）
     *
     * @param ids 加油记录id
     * @return 是否成功
     */
    boolean batchPhysicsDelete(@Param("ids") Set<Long> ids);

    /**
     * 获取加油记录
     *
     * @param ids 加油记录id
     */
    List<RefuelRecordDO> listRefuelRecordById(@Param("ids") Set<Long> ids);

    /**
     * 获取加油记录
     *
     * @param id 加油记录id
     */
    RefuelRecordDO getRefuelRecordById(Long id);

    /**
     * 获取一段时间内的加油记录
     *
     * @param monitorId 车辆监控对象
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return do
     */
    List<RefuelRecordDO> listMonitorRefuelRecord(@Param("monitorId") String monitorId,
                                                 @Param("startTime") LocalDateTime startTime,
                                                 @Param("endTime") LocalDateTime endTime);

    /**
     * 获取一段时间的加油量
     *
     * @param monitorId 车辆监控对象
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 加油量
     */
    Double getTotalRefuelingCapacity(@Param("monitorId") String monitorId,
                                     @Param("startTime") LocalDateTime startTime,
                                     @Param("endTime") LocalDateTime endTime);

    /**
     * 获取加油记录
     *
     * @param monitorIdList 车辆监控对象 id集合
     * @return do
     */
    List<RefuelRecordDO> listRefuelRecordByMonitorId(@Param("monitorIdList") Set<String> monitorIdList);

    /**
     * 获取所有票据附件
     *
     * @return do
     */
    List<String> listAllInvoicePicture();

}
