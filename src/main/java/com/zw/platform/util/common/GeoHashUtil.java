/*
 * Decodes a geohash into the centre latitude and longitude of its cell, reading at most hashLength
 * characters.
 */
package com.zw.platform.util.common;

/**
 * GeoHash 解码(base32)；hashLength 为解码时取用的精度(字符数)
 */
public class GeoHashUtil {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    /**
     * Shared by all callers; volatile makes a setHashLength change visible to decodes running on
     * other threads.
     */
    private static volatile int hashLength = 12;

    private GeoHashUtil() {
    }

    public static void setHashLength(int length) {
        hashLength = length;
    }

    /**
     * @return [纬度, 经度]，为所取精度下格子的中心
     */
    public static double[] decode(String geohash) {
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        boolean even = true;
        int length = Math.min(hashLength, geohash.length());
        for (int i = 0; i < length; i++) {
            int cd = BASE32.indexOf(geohash.charAt(i));
            if (cd < 0) {
                throw new IllegalArgumentException("invalid geohash: " + geohash);
            }
            // Each character supplies five bits, high bit first, alternating longitude and
            // latitude halvings: "s" is 24, bits 11000, which narrows longitude to 0..45 and
            // latitude to 0..45, so the centre is 22.5, 22.5.
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lngRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if ((cd & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        return new double[] {(latRange[0] + latRange[1]) / 2, (lngRange[0] + lngRange[1]) / 2};
    }
}
