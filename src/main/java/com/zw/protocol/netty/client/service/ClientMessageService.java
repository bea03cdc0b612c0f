package com.zw.protocol.netty.client.service;

import com.zw.protocol.msg.Message;

/**
 * Each handler takes one decoded Message and returns nothing, so an implementation answers or
 * stores the result itself.
 */
public interface ClientMessageService {


    /**
     * 通用应答回复
     *
     * @param message 数据
     */
    void currencyAnswer(Message message);

    /**
     * 保存设置相关的日志
     *
     * @param message 保存相关参数设置
     */
    void saveDataPermeanceLog(Message message);

    /**
     * 处理远程升级应答
     *
     * @param message           数据体
     */
    void handleRemoteUpgradePermeanceData(Message message);

    /**
     * 保存车辆参数应答
     *
     * @param message 数据体
     */
    void saveDevieParamAckLog(Message message);

    /**
     * 保存视频参数应答
     *
     * @param message 数据体
     */
    void saveVideoParamAckLog(Message message);

    /**
     * 保存乘客登出
     *
     * @param message 数据体
     */
    void saveRiderShipAckLog(Message message);

}
