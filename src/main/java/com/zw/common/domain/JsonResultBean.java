/*
 * General response body with a success flag, a message and a payload. Every constructor that takes
 * no flag sets success to true. Only an explicit false, passed in or set later, marks a failure.
 */
package com.zw.common.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 通用结果返回实体
 */
@Data
public class JsonResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private Object obj;

    public JsonResultBean() {
        this.success = true;
    }

    public JsonResultBean(boolean success) {
        this.success = success;
    }

    public JsonResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public JsonResultBean(Object obj) {
        this.success = true;
        this.obj = obj;
    }

    public JsonResultBean(Object obj, String msg) {
        this.success = true;
        this.obj = obj;
        this.msg = msg;
    }
}
