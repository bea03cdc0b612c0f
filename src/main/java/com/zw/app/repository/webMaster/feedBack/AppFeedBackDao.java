package com.zw.app.repository.webMaster.feedBack;

import com.alibaba.fastjson.JSONObject;
import com.zw.app.domain.webMaster.feedBack.FeedBack;
import com.zw.app.domain.webMaster.feedBack.FeedBackQuery;

import java.util.List;

/**
 *  app意见反馈DAO接口
 */
public interface AppFeedBackDao {
    /**
     * 查询列表的总条数
     * @param query 查询条件
     * @return 总条数
     */
    Integer getFeedBackTotal(FeedBackQuery query);

    /**
     * 查询反馈信息
     * @param query 查询条件
     * @return List<FeedBack> 反馈信息集合
     */
    List<FeedBack> searchFeedBack(FeedBackQuery query);


    /**
     *  反馈信息添加
     * @param jsons 参数
     * @return Boolean 反馈信息添加结果
     */
    Boolean addFeedBack(JSONObject jsons);
}
