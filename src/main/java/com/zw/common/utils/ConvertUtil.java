/*
 * Reads a single bit of an int or a long, counting from the lowest bit at index 0.
 */
package com.zw.common.utils;

/**
 * 数值的二进制位
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * 第index位(从0起)的值
     */
    public static Integer binaryIntegerWithOne(int value, int index) {
        // The unsigned shift brings the wanted bit to position 0. For example, value 6 (binary
        // 110) with index 1 gives 1, and with index 0 gives 0.
        return (value >>> index) & 1;
    }

    public static Integer binaryLongWithOne(long value, int index) {
        return (int) ((value >>> index) & 1);
    }
}
