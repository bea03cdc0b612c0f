/*
 * Declares the operations on vehicle refuel records: add, edit and delete one record, list records
 * a page at a time, export a filtered list, and total the refuelled volume for a query.
 */
package com.zw.xz.service.refuel;

import com.github.pagehelper.Page;
import com.zw.xz.dto.refuel.VehicleRefuelNumberDTO;
import com.zw.xz.dto.refuel.VehicleRefuelRecordDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordAddDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordEditDTO;
import com.zw.xz.dto.refuel.req.VehicleRefuelRecordQuery;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * List, export and count share one query type, so a filter added to it reaches all three; export
 * writes to the servlet response instead of returning data, hence its IOException.
 */
public interface VehicleRefuelRecordService {

    /**
     * 新增加油记录
     *
     * @param dto
     */
    void addVehicleRefuelRecord(VehicleRefuelRecordAddDTO dto);

    /**
     * 更新加油记录
     *
     * @param dto
     */
    void updateVehicleRefuelRecord(VehicleRefuelRecordEditDTO dto);

    /**
     * 删除加油记录
     *
     * @param id
     */
    void deleteById(String id);

    /**
     * 分页查询加油记录
     *
     * @param query
     * @return
     */
    Page<VehicleRefuelRecordDTO> listVehicleRefuelRecord(VehicleRefuelRecordQuery query);

    /**
     * 导出加油记录
     *
     * @param query
     */
    void exportVehicleRefuelRecord(VehicleRefuelRecordQuery query, HttpServletResponse response) throws IOException;

    /**
     * 查询加油数量
     *
     * @param query
     * @return
     */
    VehicleRefuelNumberDTO countVehicleRefuelNumber(VehicleRefuelRecordQuery query);

}
