package com.zw.platform.repository.modules.regionmanagement;

import com.zw.platform.domain.regionmanagement.detail.TbAdministration;
import com.zw.platform.domain.regionmanagement.detail.TbCircle;
import com.zw.platform.domain.regionmanagement.detail.TbLineContent;
import com.zw.platform.domain.regionmanagement.detail.TbMark;
import com.zw.platform.domain.regionmanagement.detail.TbPolygon;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Looks up fence and landmark detail by id. Line and polygon shapes can return several rows for
 * one id; landmark and circle lookups return a single object.
 */
public interface TbFenceDetailDao {

    /**
     * 根据id 获取地标详情
     *
     * @param id 地标id
     * @return TbMark
     */
    TbMark findMarkById(@Param("id") String id);

    /**
     * 根据id 获取线段地标详情
     *
     * @param id 线段地标id
     * @return List<TbLineContent>
     */
    List<TbLineContent> findLineContentById(@Param("id") String id);

    /**
     * 根据id 获取圆形区域围栏详情
     *
     * @param id 圆形围栏id
     * @return TbCircle
     */
    TbCircle getCircleById(@Param("id") String id);

    /**
     * 根据id 获取多边形围栏详情
     *
     * @param id 多边形围栏id
     * @return List<TbPolygon>
     */
    List<TbPolygon> getPolygonById(@Param("id") String id);

    /**
     * Returns every administrative-region detail row stored under the given id, as a list.
     */
    List<TbAdministration> getAdministrationById(@Param("id") String id);
}
