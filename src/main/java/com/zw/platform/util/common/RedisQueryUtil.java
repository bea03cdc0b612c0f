/*
 * Wraps one page of rows already in memory into a PageHelper Page that carries the page number,
 * page size and the given total.
 */
package com.zw.platform.util.common;

import com.github.pagehelper.Page;
import com.zw.common.domain.BaseQueryBean;

import java.util.List;

/**
 * 内存中已取好的一页数据 -> 分页结果
 */
public class RedisQueryUtil {

    private RedisQueryUtil() {
    }

    /**
     * @param list  当前页数据
     * @param query 分页参数
     * @param total 总条数
     */
    public static <T> Page<T> getListToPage(List<T> list, BaseQueryBean query, int total) {
        // The limit is capped at Integer.MAX_VALUE before the int cast, so the cast cannot wrap to
        // a negative number.
        Page<T> page = new Page<>(query.getPage().intValue(), (int) Math.min(query.getLimit(), Integer.MAX_VALUE));
        page.addAll(list);
        page.setTotal(total);
        return page;
    }
}
