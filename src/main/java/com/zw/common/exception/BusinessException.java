/*
 * Unchecked exception whose message is meant to be shown to the user as it is.
 */
package com.zw.common.exception;

/**
 * 业务异常(提示信息直接返回给用户)
 */
public class BusinessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
