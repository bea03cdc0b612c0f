/*
 * Runtime-retained method annotation, so name and description can be read by reflection; both
 * default to an empty string.
 */
package com.zw.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法日志说明: 方法名称与描述
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodLog {
    String name() default "";

    String description() default "";
}
