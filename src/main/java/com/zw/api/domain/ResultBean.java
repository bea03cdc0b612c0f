/*
 * Wraps an open-API reply as a success flag, a message and an optional payload; the two-argument
 * constructor leaves data null for replies without a payload.
 */
package com.zw.api.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 开放接口返回实体
 */
@Data
public class ResultBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private T data;

    public ResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public ResultBean(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }
}
