/*
 * Runs PageHelper paged queries from a BaseQueryBean, and copies page metadata into an empty page.
 */
package com.zw.platform.util;

import com.github.pagehelper.ISelect;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.zw.common.domain.BaseQueryBean;

/**
 * 分页查询工具
 */
public class PageHelperUtil {
    private PageHelperUtil() {
    }

    public static <T> Page<T> doSelect(BaseQueryBean query, ISelect select) {
        // startPage arms paging on the current thread, and doSelectPage runs the select, so the
        // first query inside it is the one paged.
        return PageHelper.startPage(query.getPage().intValue(), query.getLimit().intValue()).doSelectPage(select);
    }

    /**
     * 复制分页信息(不含数据)
     */
    public static <T> Page<T> copyPage(Page<?> page) {
        Page<T> result = new Page<>(page.getPageNum(), page.getPageSize());
        result.setTotal(page.getTotal());
        return result;
    }
}
