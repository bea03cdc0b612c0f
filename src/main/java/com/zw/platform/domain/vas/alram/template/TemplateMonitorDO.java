/*
 * Binds an alarm template to a monitored object, with the template's protocol number and the first
 * directive record id.
 */
package com.zw.platform.domain.vas.alram.template;

import lombok.Data;

/**
 * 报警模板与监控对象的绑定
 */
@Data
public class TemplateMonitorDO {

    private Integer id;

    private String templateId;

    private String monitorId;

    /**
     * 模板的协议编号
     */
    private Integer deviceType;

    /**
     * 首次下发的参数记录id
     */
    private String directiveId;
}
