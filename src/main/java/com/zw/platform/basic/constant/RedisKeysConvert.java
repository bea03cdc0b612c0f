package com.zw.platform.basic.constant;

import com.zw.platform.basic.core.RedisKey;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Key enums: a pattern with %s placeholders and the database index
 */
public interface RedisKeysConvert {

    String getPattern();

    int getDbIndex();

    /**
     * Each call formats the pattern with args, so the number of args must match the placeholders
     * in the pattern.
     */
    default RedisKey of(Object... args) {
        return new RedisKey(String.format(getPattern(), args), getDbIndex());
    }

    /**
     * Each element fills the pattern as a single argument, giving one key per element in iteration
     * order.
     */
    default List<RedisKey> ofs(Collection<?> args) {
        return args.stream().map(this::of).collect(Collectors.toList());
    }
}
