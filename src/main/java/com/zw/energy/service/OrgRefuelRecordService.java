package com.zw.energy.service;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.energy.dto.RefuelRecordDTO;
import com.zw.energy.dto.form.RefuelRecordForm;
import com.zw.energy.dto.param.MonitorRefuelRecordReq;

import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * 加油记录
 */
public interface OrgRefuelRecordService {

    /**
     * 新增加油记录
     *
     * @param refuelRecordForm 加油记录前端请求参数
     */
    boolean insertRefuelRecord(RefuelRecordForm refuelRecordForm);

    /**
     * 修改加油记录
     *
     * @param refuelRecordForm 加油记录前端请求参数
     */
    boolean updateRefuelRecord(RefuelRecordForm refuelRecordForm);

    /**
     * 批量删除加油记录
     *
     * @param ids 加油记录id
     */
    boolean deleteRefuelRecordByBatch(Set<Long> ids);

    /**
     * 删除加油记录
     *
     * @param id 加油记录id
     */
    void deleteRefuelRecord(Long id);

    /**
     * 获取加油记录
     *
     * @param recordReq 加油记录请求参数
     */
    Page<RefuelRecordDTO> pageMonitorRefuelRecord(MonitorRefuelRecordReq recordReq);

    /**
     * 获取一段时间的加油量
     *
     * @param refuelRecordParam 加油记录请求参数
     * @return 综合百公里油耗
     */
    JSONObject getTotalRefuelingCapacity(MonitorRefuelRecordReq refuelRecordParam);

    /**
     * 导出加油记录
     *
     * @param refuelRecordParam 加油记录请求参数
     */
    void export(MonitorRefuelRecordReq refuelRecordParam, HttpServletResponse response) throws Exception;
}
