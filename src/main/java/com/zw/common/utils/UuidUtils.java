/*
 * Converts textual UUIDs to their 16-byte binary form, one at a time or for a whole collection.
 */
package com.zw.common.utils;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * uuid 字符串与16字节数组的转换
 */
public final class UuidUtils {
    private UuidUtils() {
    }

    public static byte[] getBytesFromStr(String uuid) {
        // Malformed text makes UUID.fromString throw IllegalArgumentException, so one bad entry
        // fails the whole batchTransition call.
        UUID value = UUID.fromString(uuid);
        // ByteBuffer is big-endian by default, so the most significant 8 bytes come first, in the
        // same order as the hex digits.
        return ByteBuffer.allocate(16).putLong(value.getMostSignificantBits())
            .putLong(value.getLeastSignificantBits()).array();
    }

    public static List<byte[]> batchTransition(Collection<String> uuids) {
        return uuids.stream().map(UuidUtils::getBytesFromStr).collect(Collectors.toList());
    }
}
