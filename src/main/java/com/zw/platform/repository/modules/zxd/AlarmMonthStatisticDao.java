/*
 * MyBatis mapper for superior-platform statistics requests: list by request time and answer state,
 * fetch one, and record the latest answer.
 */
package com.zw.platform.repository.modules.zxd;

import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticMsgDO;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 上级平台报警统计请求
 */
public interface AlarmMonthStatisticDao {

    List<AlarmStatisticMsgDO> listAlarmStatisticMessage(@Param("queryStartTime") LocalDateTime queryStartTime,
        @Param("queryEndTime") LocalDateTime queryEndTime, @Param("ackStatus") Integer ackStatus);

    AlarmStatisticMsgDO getStatisticMsgById(@Param("id") Long id);

    /**
     * Sets who answered and when on the request with this id.
     */
    int updateAckInfo(@Param("id") Long id, @Param("username") String username, @Param("ackTime") LocalDateTime ackTime);
}
