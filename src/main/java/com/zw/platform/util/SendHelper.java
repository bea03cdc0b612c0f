/*
 * Tracks parameter-send records through ParameterDao: one method looks up the id of the latest
 * record for a monitor, parameter name and type, and the other writes a record's status, creating
 * the record when no id is given.
 */
package com.zw.platform.util;

import com.zw.platform.domain.systems.Directive;
import com.zw.platform.repository.modules.ParameterDao;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 参数下发记录的状态
 */
@Component
public class SendHelper {

    @Autowired
    private ParameterDao parameterDao;

    /**
     * 上次下发该参数的记录id, 无记录为null
     */
    public String getLastSendParamID(String monitorId, String parameterName, String parameterType) {
        Directive directive = parameterDao.getLastDirective(monitorId, parameterName, parameterType);
        return directive == null ? null : directive.getId();
    }

    /**
     * 记录下发状态: 无记录id时新增记录
     *
     * @return 记录id
     */
    public String updateParameterStatus(String paramId, int msgSN, int status, String monitorId, String parameterType,
        String parameterName) {
        Directive directive = new Directive();
        // A blank id gets a fresh random UUID, and the same blankness test below chooses insert
        // over update, so both decisions stay in step.
        directive.setId(StringUtils.isBlank(paramId) ? UUID.randomUUID().toString() : paramId);
        directive.setMonitorObjectId(monitorId);
        directive.setParameterType(parameterType);
        directive.setParameterName(parameterName);
        directive.setStatus(status);
        directive.setSwiftNumber(msgSN);
        // Status, serial number and send time are overwritten on every update, so the row reflects
        // only the latest send.
        directive.setDownTime(new Date());
        if (StringUtils.isBlank(paramId)) {
            parameterDao.insertDirective(directive);
        } else {
            parameterDao.updateDirective(directive);
        }
        return directive.getId();
    }
}
