package com.zw.talkback.service.playback;

import com.alibaba.fastjson.JSONArray;

import java.time.LocalDate;

/**
 * 监控对象轨迹回放
 */
public interface TalkBackTrackPlaybackService {

    /**
     * 根据日期，获取指定监控对象的任务及排班的电子围栏信息
     *
     * @param monitorId
     * @param queryBeginDate
     * @param queryEndDate
     * @return
     */
    JSONArray getMonitorTaskFenceByDate(String monitorId, LocalDate queryBeginDate, LocalDate queryEndDate);
}
