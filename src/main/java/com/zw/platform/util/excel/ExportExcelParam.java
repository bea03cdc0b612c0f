package com.zw.platform.util.excel;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.OutputStream;
import java.util.List;

/**
 * 通用导出参数
 */
@Data
@AllArgsConstructor
public class ExportExcelParam<T> {
    /**
     * 标题(为空时无标题行)
     */
    private String title;

    /**
     * 导出类型(1:导出)
     */
    private int type;

    /**
     * 导出数据
     */
    private List<T> dataList;

    /**
     * 导出实体类
     */
    private Class<?> cls;

    /**
     * 自定义表头(为空时取注解标题)
     */
    private List<String> headers;

    /**
     * 输出流
     */
    private OutputStream outputStream;
}
