/*
 * Answers Beijing-standard 809 requests in which an upstream platform asks for an alarm
 * attachment, sent as a 0x9F00 message with sub-type 0x9F01. handDownAlarmFileReq checks that the
 * sending platform is configured with the Beijing protocol and resolves the plate to a local
 * monitor. It then maps the file ID through Elasticsearch to media IDs and fetches the media
 * records over HTTP. Each outcome is answered with a 0x1F00 message of sub-type 0x1F01, built by
 * ackJingFileUrl or ackJingFileNotExist and written to the 809 server channel. Status 3 means no
 * such vehicle, 4 no such file, and 0 a downloadable URL.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.platform.basic.service.VehicleService;
import com.zw.platform.domain.connectionparamsset_809.PlantParam;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.multimedia.MediaInfo;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.repository.modules.ConnectionParamsSetDao;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudHBaseAccessEnum;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.body.SupervisionAlarmInfo;
import com.zw.protocol.msg.t809.body.module.AlarmFileAck;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 处理京标消息
 */
@Component
@ConditionalOnProperty(value = "protocol.beijing.enable", havingValue = "true")
public class JTT809BJHandler implements ZwMessageHandler {

    private static final Logger log = LogManager.getLogger(JTT809BJHandler.class);

    @Value("${fdfs.webServerUrl}")
    private String webServerUrl809;

    @Autowired
    private ServerParamList serverParamList;
    @Autowired
    private ConnectionParamsSetDao connectionParamsSetDao;
    @Autowired
    private VehicleService vehicleService;
    @Autowired
    private AdasElasticSearchUtil adasElasticSearchUtil;

    @Override
    public void handle(Message message) {
        Integer messageType = message.getDesc().getMessageType();

        // Only 809-protocol messages are handled; everything else returns at once.
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_T809_PROTOCOL)) {
            return;
        }
        Integer msgID = message.getDesc().getMsgID();

        switch (msgID) {
            case 0x9F00: // 客户下载多媒体文件请求
                handDownAlarmFileReq(message);
                break;
        }
    }

    /**
     * 处理京标0x9F01: 客户下载多媒体文件请求消息
     *
     * @param message   接收到的消息
     */
    private void handDownAlarmFileReq(Message message) {
        // The raw JSON is converted to a T809Message so the head's serial number is available for
        // the reply.
        T809Message t809ReqMessage = ((JSONObject)message.getData()).toJavaObject(T809Message.class);
        JSONObject t809ReqMsgBody = (JSONObject)t809ReqMessage.getMsgBody();
        if(t809ReqMsgBody == null){
            return;
        }
        Integer dataType = t809ReqMsgBody.getInteger("dataType");
        // A 0x9F00 message with no body, or with any other sub-type, gets no reply.
        if (dataType != 0x9F01){ // 客户下载多媒体文件请求
            return;
        }
        MsgDesc desc = message.getDesc();
        String plateFormId = desc.getT809PlatId ();
        //根据809id获取809配置信息
        PlantParam plantParam = connectionParamsSetDao.getConnectionInfoById(plateFormId);
        // Unknown platforms and platforms on other protocols are only logged, and nothing is sent
        // back.
        if(plantParam == null || Jtt809Protocol.BEI_JING != Jtt809Protocol.get(plantParam.getProtocolType())){
            log.info("处理京标0x9F01消息失败,809转发平台不存在");
            return;
        }

        JSONObject t809MsgBodyData = t809ReqMsgBody.getJSONObject("data");
        String vehicleNo = t809ReqMsgBody.getString("vehicleNo");         // 车牌号
        Integer vehicleColor = t809ReqMsgBody.getInteger("vehicleColor"); // 车牌颜色
        // The local plate may carry a colour suffix; getMonitorId handles this.
        String monitorId = getMonitorId(vehicleNo, vehicleColor);       // 查出车牌号与颜色对应平台的监控ID

        // Status 3 tells the requester that there is no alarm for this vehicle.
        if (StringUtils.isBlank(monitorId)) {
            ackJingFileNotExist(plantParam, t809ReqMessage, 3);
            log.info("处理京标0x9F01, 未找到车辆信息: {} {}, 回复:不存在该车的报警", vehicleNo, vehicleColor);
            return;
        }

        String fileId = t809MsgBodyData.getString("fileId");  // 附件ID

        // 根据fileId去查询到多媒体文件
        List<MediaInfo> riskMedias = listAdasMediaById(getBjMedias(vehicleNo, fileId));

        // Empty when Elasticsearch finds no risk event or media IDs for the attachment, or when
        // the HTTP lookup returns no media records.
        if (CollectionUtils.isEmpty(riskMedias)) {   // 未查询到多媒体文件信息
            log.info("处理京标0x9F01, 未根据附件id[{}]查询到附件详情, 回复:请求的附件不存在", fileId);
            ackJingFileNotExist(plantParam, t809ReqMessage, 4);
            return;
        }

        // One reply is sent per media record, so a risk event with three media files produces
        // three 0x1F00 messages. A record without a URL is answered with status 4, while the
        // others still get their URL.
        riskMedias.forEach(mediaInfo -> {
            if(StringUtils.isBlank(mediaInfo.getMediaUrl())){
                ackJingFileNotExist(plantParam, t809ReqMessage, 4);
            }else{
                ackJingFileUrl(plantParam, t809ReqMessage, mediaInfo);
            }
        });
    }

    /**
     * 根据车牌与车牌颜色去匹配当前平台车牌如果一致则不需要拼接, 如果不一致，根据颜色拼接“-蓝”、“-黄”再去匹配
     *
     * @param vehicleNo     809上报车牌号
     * @param vehicleColor  获得的809车牌颜色
     * @return              获得监控ID
     */
    private String getMonitorId( String vehicleNo, Integer vehicleColor){
        // First tries the plate as given. On a miss, colour 1 appends -蓝 and colour 2 appends -黄
        // before one retry, e.g. plate X with colour 2 is retried as X-黄. Other colours retry the
        // same plate, and null is returned if both lookups miss.
        String vehicleId = vehicleService.getIdByBrandAndColor(vehicleNo, vehicleColor);
        if(vehicleId == null){
            switch (vehicleColor){
                case 1: vehicleNo += "-蓝";break;
                case 2: vehicleNo += "-黄";break;
                default:
            }
            vehicleId = vehicleService.getIdByBrandAndColor(vehicleNo, vehicleColor);
        }
        return vehicleId;
    }

    /**
     * 拼成规定格式, 并回复809多媒体URL到平台
     *
     * @param plantParam        转发对象的连接信息
     * @param t809ReqMessage    接收的809消息
     * @param mediaInfo         根据fileId查询出的平台多媒体信息
     */
    private void ackJingFileUrl(PlantParam plantParam, T809Message t809ReqMessage, MediaInfo mediaInfo) {
        // The body is round-tripped through JSON to get a JSONObject whatever the body's runtime
        // type.
        JSONObject t809ReqMsgBody = JSON.parseObject(JSON.toJSONString(t809ReqMessage.getMsgBody()));

        AlarmFileAck alarmFileAck = new AlarmFileAck();         // 报警附件ack(包体内容)
        alarmFileAck.setSourceDataType(t809ReqMsgBody.getInteger("dataType")); // 源数据子业务类型标识
        alarmFileAck.setSourceMsgSn(t809ReqMessage.getMsgHead().getMsgSn());   // 源消息流水号
        alarmFileAck.setServerStatus(0); // 服务器状态信息, 0:附件可下载, 3:不存在该车的报警, 4:请求的附件文件不存在
        alarmFileAck.setUrlType(2);      // url类型
        // The full URL is the fdfs.webServerUrl prefix followed by the stored media path.
        alarmFileAck.setFileUrl(webServerUrl809 + mediaInfo.getMediaUrl());       // 附件下载地址信息
        // The URL length is counted in GBK bytes, so each Chinese character adds two; a
        // 30-character ASCII URL gives 30.
        alarmFileAck.setUrlLength(alarmFileAck.getFileUrl().getBytes(Charset.forName("GBK")).length); // 附件下载地址数据长度
        alarmFileAck.setUsername("");           // 用户名
        alarmFileAck.setPassword("");           // 密码

        SupervisionAlarmInfo supervisionAlarmInfo = new SupervisionAlarmInfo(); // 上报报警信息 (包头)
        supervisionAlarmInfo.setVehicleColor(t809ReqMsgBody.getInteger("vehicleColor"));
        supervisionAlarmInfo.setData(MsgUtil.objToJson(alarmFileAck));          // 消息正文
        supervisionAlarmInfo.setDataType(0x1F01);                                // 子业务类型缺省为0x1F01回复809
        // The data length is the character count of the ack's JSON text, not a byte count.
        supervisionAlarmInfo.setDataLength(JSONObject.toJSONString(alarmFileAck).length());  // 消息内容长度
        supervisionAlarmInfo.setVehicleNo(t809ReqMsgBody.getString("vehicleNo"));            // 车牌号
        supervisionAlarmInfo.setSourceDataType(t809ReqMsgBody.getInteger("dataType"));       // 源数据子业务类型标识
        supervisionAlarmInfo.setSourceMsgSn(t809ReqMessage.getMsgHead().getMsgSn());         // 源消息流水号

        // The reply is addressed with the forward platform's center ID and IP from its connection
        // record.
        Integer msgGNSSCenterId = plantParam.getCenterId();                      // 部标连接ID
        String serverIp = plantParam.getIp();                                    // 809 IP
        T809Message t809AckMsg = MsgUtil.getT809Message(0x1F00, serverIp, msgGNSSCenterId, supervisionAlarmInfo);
        Message t809Message = MsgUtil.getMsg(0x1F00, t809AckMsg).assembleDesc809(plantParam.getId());
        // Every reply goes out on the single channel registered under the 809 server ID, and
        // assembleDesc809 carries the target platform's ID.
        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809()).writeAndFlush(t809Message);
    }

    /**
     * 完成文档中服务器状态信息, 0:附件可下载, 3:不存在该车的报警, 4:请求的附件文件不存在, 的回复
     *
     * @param plantParam        转发对象的连接信息
     * @param t809ReqMessage    接收的809消息
     * @param serverStatus      服务器状态信息
     */
    private void ackJingFileNotExist(PlantParam plantParam, T809Message t809ReqMessage, Integer serverStatus) {
        // Builds the same reply as ackJingFileUrl, except the status comes from the caller and the
        // URL is empty with length 0.
        JSONObject t809ReqMsgBody = JSON.parseObject(JSON.toJSONString(t809ReqMessage.getMsgBody()));

        AlarmFileAck alarmFileAck = new AlarmFileAck();         // 报警附件ack(包体内容)
        alarmFileAck.setSourceDataType(t809ReqMsgBody.getInteger("dataType")); // 源数据子业务类型标识
        alarmFileAck.setSourceMsgSn(t809ReqMessage.getMsgHead().getMsgSn());   // 源消息流水号
        // Callers pass 3 when the vehicle is not found and 4 when the file or its URL is missing.
        alarmFileAck.setServerStatus(serverStatus); // 服务器状态信息, 0:附件可下载, 3:不存在该车的报警, 4:请求的附件文件不存在
        alarmFileAck.setUrlType(2);      // url类型
        alarmFileAck.setFileUrl("");           // 附件下载地址信息
        alarmFileAck.setUrlLength(0);           // 附件下载地址数据长度
        alarmFileAck.setUsername("");           // 用户名
        alarmFileAck.setPassword("");           // 密码

        SupervisionAlarmInfo supervisionAlarmInfo = new SupervisionAlarmInfo();                 // 上报报警信息 (包头)
        supervisionAlarmInfo.setVehicleColor(t809ReqMsgBody.getInteger("vehicleColor"));
        supervisionAlarmInfo.setData(MsgUtil.objToJson(alarmFileAck));          // 消息正文
        supervisionAlarmInfo.setDataType(0x1F01);                                // 子业务类型缺省为0x1F01回复809
        supervisionAlarmInfo.setDataLength(JSONObject.toJSONString(alarmFileAck).length());   // 消息内容长度
        supervisionAlarmInfo.setVehicleNo(t809ReqMsgBody.getString("vehicleNo"));       // 车牌号
        supervisionAlarmInfo.setSourceDataType(t809ReqMsgBody.getInteger("dataType")); // 源数据子业务类型标识
        supervisionAlarmInfo.setSourceMsgSn(t809ReqMessage.getMsgHead().getMsgSn());   // 源消息流水号

        Integer msgGNSSCenterId = plantParam.getCenterId();             // 部标连接ID
        String serverIp = plantParam.getIp();                                   // 809 IP

        T809Message t809AckMsg = MsgUtil.getT809Message(0x1F00, serverIp, msgGNSSCenterId, supervisionAlarmInfo);
        Message t809Message = MsgUtil.getMsg(0x1F00, t809AckMsg).assembleDesc809(plantParam.getId());
        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809()).writeAndFlush(t809Message);
    }

    /**
     * 根据Id列表查询出多媒体信息
     *
     * @param mediaIds      多媒体id列表
     * @return              多媒体信息列表
     */
    private List<MediaInfo> listAdasMediaById(List<String> mediaIds) {
        // A null or empty ID list skips the HTTP call and returns a new empty list.
        if (CollectionUtils.isEmpty(mediaIds)) {
            return new ArrayList<>();
        }

        Map<String, String> params = new HashMap<>(2);
        // The IDs are sent as one JSON array string under mediaIds, e.g. ["a","b"].
        params.put("mediaIds", JSON.toJSONString(mediaIds));
        String result = HttpClientUtil.send(PaasCloudHBaseAccessEnum.LIST_RISK_MEDIA, params);
        return PaasCloudUrlUtil.getResultListData(result, MediaInfo.class);
    }

    /**
     * 根据附件id, 获取到es存储的多媒体id
     *
     * @param vehicleNo 车牌号
     * @param attachId  多媒体附件id
     * @return          多媒体id列表
     */
    private List<String> getBjMedias(String vehicleNo, String attachId){
        // Resolves the attachment to its risk event. A null result means nothing matched, and an
        // empty list is returned.
        String riskEventId = adasElasticSearchUtil.getRiskEventIdByAttachId(vehicleNo, attachId);

        if(riskEventId != null){
            // 查询risk_event_id = riskEventId的多媒体
            LinkedList<String> fields = Lists.newLinkedList();
            // Only the id field is requested. Both condition maps are left empty, and the filter
            // is passed as risk_event_id with the found event ID.
            fields.add("id");
            Map<String, Object> whereEqCondi = Maps.newHashMap();
            Map<String, Object> whereUneqCondi = Maps.newHashMap();

            return adasElasticSearchUtil.esGetIdsByIds(fields, whereEqCondi, whereUneqCondi,
                    AdasElasticSearchUtil.ADAS_MEDIA, "risk_event_id",riskEventId);
        }
        return new LinkedList<>();
    }
}
