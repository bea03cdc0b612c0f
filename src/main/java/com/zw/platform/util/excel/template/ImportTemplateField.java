/*
 * Describes one template column: header text, whether it is required, optional drop-down choices,
 * an example value and a sort number.
 */
package com.zw.platform.util.excel.template;

import lombok.Data;

import java.util.List;

/**
 * 导入模板字段
 */
@Data
public class ImportTemplateField {
    private String fieldName;

    private boolean required;

    private List<String> selectList;

    private String exampleValue;

    private int sort;
}
