package com.zw.talkback.repository;

import com.zw.talkback.domain.basicinfo.PeopleLeaveDO;
import org.apache.ibatis.annotations.Param;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 人员请假(离岗)
 */
public interface PeopleLeaveDao {

    /** 离岗开始时间在区间内的请假 */
    List<PeopleLeaveDO> getPeopleLeaveInfoByStartTime(@Param("startTime") LocalDateTime startTime,
        @Param("endTime") LocalDateTime endTime);

    /** 离岗结束时间在区间内的请假 */
    List<PeopleLeaveDO> getPeopleLeaveInfoByEndTime(@Param("startTime") LocalDateTime startTime,
        @Param("endTime") LocalDateTime endTime);

    /** 记入当前离岗人员 */
    void addPeopleOnLeave(@Param("peopleId") String peopleId);

    /** 移出当前离岗人员 */
    void deletePeopleOnLeave(@Param("peopleId") String peopleId);

    /** 写入请假的实际结束时间(当前时间) */
    void updatePeopleLeaveEnd(@Param("leaveId") Long leaveId);
}
