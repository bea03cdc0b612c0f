/*
 * Paging parameters shared by query beans. The page number starts at 1, the page size defaults to
 * 20, and an optional fuzzy search text can be added.
 */
package com.zw.common.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询基础实体
 */
@Data
public class BaseQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 页码(从1开始)
     */
    private Long page = 1L;

    /**
     * 每页条数
     */
    private Long limit = 20L;

    /**
     * 模糊查询参数
     */
    private String simpleQueryParam;

    /**
     * 起始行(从0开始)
     */
    public Long getStart() {
        // Converts a 1-based page into a 0-based row offset. For example, page 3 with limit 20
        // gives (3 - 1) * 20 = 40.
        return (page - 1) * limit;
    }
}
