/*
 * MyBatis mapper for answer files of statistics requests: batch listing, single lookup, insert,
 * update and delete.
 */
package com.zw.platform.repository.modules.zxd;

import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticDetailDO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 报警统计请求的应答文件
 */
public interface AlarmMonthStatisticDetailDao {

    /**
     * 请求(msgIds)的全部应答文件
     */
    List<AlarmStatisticDetailDO> listDetailByIds(@Param("msgIds") Set<Long> msgIds);

    AlarmStatisticDetailDO getDetailByDetailId(@Param("id") Long id);

    /**
     * Returns the affected row count.
     */
    int saveAlarmStatisticDetail(AlarmStatisticDetailDO detailDO);

    /**
     * 修改, fileUrl 为空时不改文件
     */
    boolean updateAlarmStatisticDetail(AlarmStatisticDetailDO detailDO);

    /**
     * Deletes one file record and returns the rows removed.
     */
    int deleteDetailById(@Param("id") Long id);
}
