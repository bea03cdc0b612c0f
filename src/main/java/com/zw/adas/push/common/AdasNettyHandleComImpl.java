/*
 * Handles the terminal's upload-complete reply (0x9212) by linking the file to its risk event. The
 * alarm number is cut from the file name and the vehicle's bound name is read from Redis.
 * AdasElasticSearchUtil then finds the risk event and stores a media document for it. Any missing
 * piece logs a warning and drops the message.
 */
package com.zw.adas.push.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.msg.Message;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 主动安全附件上传的协议处理.
 * 0x9212 文件上传完成应答 msgBody: fileName (附件名称 文件类型_通道号_报警类型_序号_报警编号.后缀), fileType,
 * uploadResult (0 完成, 1 需要补传). 上传完成的附件记入风险多媒体索引, 关联报警编号所属的风险事件.
 */
@Service
public class AdasNettyHandleComImpl {
    private static final Logger log = LogManager.getLogger(AdasNettyHandleComImpl.class);

    @Autowired
    private AdasElasticSearchUtil adasElasticSearchUtil;

    public void deal9212Message(Message message) throws IOException {
        JSONObject body = ((JSONObject) message.getData()).getJSONObject("msgBody");
        String fileName = body.getString("fileName");
        // fastjson's getIntValue gives 0 for a missing uploadResult, so such a reply counts as
        // complete.
        if (body.getIntValue("uploadResult") != 0 || StringUtils.isBlank(fileName)) {
            return;
        }
        String monitorId = message.getDesc().getMonitorId();
        // Drops the extension, then splits on underscores. For example, 01_2_65_0_abc.jpg gives
        // five parts, with abc as the alarm number in parts[4].
        String[] parts = StringUtils.substringBeforeLast(fileName, ".").split("_");
        BindDTO bindInfo = VehicleUtil.getBindInfoByRedis(monitorId);
        if (parts.length < 5 || bindInfo == null) {
            log.warn("无法关联的附件: {} {}", monitorId, fileName);
            return;
        }
        String riskEventId = adasElasticSearchUtil.getRiskEventIdByAttachId(bindInfo.getName(), parts[4]);
        if (riskEventId == null) {
            log.warn("附件{}没有对应的风险事件", fileName);
            return;
        }
        // A random id is drawn each call, so a repeated reply for the same file adds another media
        // document instead of overwriting one.
        String id = UUID.randomUUID().toString();
        Map<String, Object> media = new HashMap<>(8);
        media.put("id", id);
        media.put("risk_event_id", riskEventId);
        media.put("vehicle_id", monitorId);
        media.put("media_name", fileName);
        media.put("media_type", body.getInteger("fileType"));
        media.put("upload_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // A write failure propagates as IOException, unlike the lookup above, which logs and
        // returns null.
        adasElasticSearchUtil.index(AdasElasticSearchUtil.ADAS_MEDIA, id, media);
    }
}
