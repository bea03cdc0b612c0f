/*
 * A plain T809 message body whose Lombok @Data accessors carry the fields of an alarm-file upload
 * reply, from the source message reference to the file URL and login details.
 */
package com.zw.protocol.msg.t809.body.module;

import com.zw.protocol.msg.t809.T809MsgBody;

import lombok.Data;

/**
 * <p>
 * class description：报警文件信息上传
 */
@Data
public class AlarmFileAck implements T809MsgBody {

    private Integer sourceDataType;
    private Integer sourceMsgSn;
    private Integer serverStatus;
    private Integer urlType;
    private String fileUrl;
    private Integer urlLength;
    private String username;
    private String password;
    private String dataStandby;
}
