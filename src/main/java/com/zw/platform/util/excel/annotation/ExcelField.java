package com.zw.platform.util.excel.annotation;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel 导入导出字段注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {
    /**
     * 标题
     */
    String title();

    /**
     * 字段类型(0:导出导入;1:仅导出;2:仅导入)
     */
    int type() default 0;

    /**
     * 对齐方式
     */
    HorizontalAlignment align() default HorizontalAlignment.CENTER;

    /**
     * 排序(升序)
     */
    int sort() default 0;

    /**
     * 字段类型(用于单元格格式)
     */
    Class<?> fieldType() default Class.class;

    /**
     * 值是否需要国际化
     */
    boolean i18nFlag() default false;

    /**
     * 是否合并相同单元格
     */
    boolean mergedRegion() default false;

    /**
     * 是否必填(导入模板)
     */
    boolean required() default false;
}
