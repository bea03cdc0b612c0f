/*
 * Base for forms and entities. Every new instance gets a random UUID id, a flag of 1, and creation
 * and update times set to the moment it was built. The creator and updater names stay null until
 * set.
 */
package com.zw.common.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * 表单及数据库实体基类
 */
@Data
public class BaseFormBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = UUID.randomUUID().toString();

    private Integer flag = 1;

    private Date createDataTime = new Date();

    private String createDataUsername;

    private Date updateDataTime = new Date();

    private String updateDataUsername;
}
