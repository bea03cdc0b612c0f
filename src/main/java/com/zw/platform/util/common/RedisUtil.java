/*
 * Builds a PageHelper Page from one page of data, taking the total from the length of a Redis
 * list.
 */
package com.zw.platform.util.common;

import com.github.pagehelper.Page;
import com.zw.common.domain.BaseQueryBean;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;

import java.util.List;

/**
 * Redis 缓存结果的分页
 */
public class RedisUtil {
    private RedisUtil() {
    }

    /**
     * 以缓存在 list 中的一页数据组装分页结果, 总条数为该 list 的长度
     */
    public static <T> Page<T> queryPageList(List<T> pageData, BaseQueryBean query, RedisKey listKey) {
        Page<T> page = new Page<>(query.getPage().intValue(), query.getLimit().intValue());
        // The total ignores pageData's size: with 10 rows given and 95 entries in the list, the
        // total is 95.
        page.setTotal(RedisHelper.getList(listKey).size());
        page.addAll(pageData);
        return page;
    }
}
