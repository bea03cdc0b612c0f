/*
 * Serializable base for table row beans. It declares no fields.
 */
package com.zw.common.domain;

import java.io.Serializable;

/**
 * 页面表格行数据的基类
 */
public class ViewTableKeyBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
