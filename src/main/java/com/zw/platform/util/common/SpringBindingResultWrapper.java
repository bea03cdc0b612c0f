/*
 * Joins the default messages of all field and global validation errors into one comma-separated
 * string, keeping each distinct message once in first-seen order.
 */
package com.zw.platform.util.common;

import java.util.stream.Collectors;

import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 * 参数校验结果转换
 */
public class SpringBindingResultWrapper {

    private SpringBindingResultWrapper() {
    }

    /**
     * 校验错误信息, 多条以逗号分隔
     */
    public static String warpErrors(BindingResult bindingResult) {
        return bindingResult.getAllErrors().stream().map(ObjectError::getDefaultMessage).distinct()
            .collect(Collectors.joining(","));
    }
}
