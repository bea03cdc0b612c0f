/*
 * Adds nothing to BaseQueryBean except its own serialVersionUID.
 */
package com.zw.common.domain;

/**
 * 分页查询基础实体
 */
public class NewBaseQueryBean extends BaseQueryBean {
    private static final long serialVersionUID = 1L;
}
