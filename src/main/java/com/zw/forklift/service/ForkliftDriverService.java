/*
 * Defines the driver management service: adding drivers (also through a face device), editing and
 * renaming them, deleting them singly or in batch, paged listing for mobile and web views, export
 * to an HTTP response, fingerprint reporting and building a driver tree. Paged methods return
 * PageHelper Page objects, which are lists that also carry page totals.
 */
package com.zw.forklift.service;

import com.github.pagehelper.Page;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.dto.ForkliftDriverDTO;
import com.zw.forklift.dto.ForkliftMobileDriverDTO;
import com.zw.forklift.dto.req.ForkliftAddDriverDTO;
import com.zw.forklift.dto.req.ForkliftDriverListQuery;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift.dto.req.ForkliftEditDriverDTO;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * @Description : 驾驶员信息Service
 */
public interface ForkliftDriverService {

    //新增驾驶员信息
    void addDriverInfo(ForkliftAddDriverDTO addDriverDTO);

    //修改驾驶员信息
    void updateDriverInfo(ForkliftEditDriverDTO editDriverDTO);

    //修改驾驶员姓名
    void updateDriverName(Long driverId, String newName);

    // 删除驾驶员
    void deleteDriverByViolence(Long driverId);

    //删除驾驶员
    void deleteDriver(Long driverId);

    //批量删除驾驶员
    void deleteDriverByBatch(Set<Long> driverIds);

    //新增驾驶员信息(人脸识别设备)
    void addDriverByFaceDevice(ForkliftAddDriverDTO addDriverDTO);

    /**
     * Returns one page of drivers in the mobile shape, filtered by the given query.
     */
    Page<ForkliftMobileDriverDTO> listMobileDriver(ForkliftDriverListQuery query);

    /**
     * 查询驾驶员
     *
     * @param query 查询条件
     */
    Page<ForkliftDriverDTO> listDriver(ForkliftDriverListQuery query);

    /**
     * Per the DAO, an identity card number identifies at most one driver.
     */
    ForkliftDriverDO getDriverByIdentityCard(String identityCard);

    //上传上报驾驶员指纹
    void reportDriverFp(Long driverId);

    //导出驾驶员列表
    void exportDriverList(ForkliftDriverListQuery query, HttpServletResponse response) throws IOException;

    //删除人脸设备驾驶员， 同时删除驾驶员在绑定信息中人脸设备以及驾驶员录入信息
    void deleteFaceDriver(Long driverId, String monitorId);

    //驾驶员树
    List<TreeNodeEntity> listDriverTreeNode(ForkliftDriverTreeReq driverTreeReq);
}
