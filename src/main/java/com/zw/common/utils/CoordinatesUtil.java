/*
 * Converts WGS84 or BD09 coordinates to GCJ02. A result is returned only when it falls inside a
 * fixed longitude and latitude box. Each conversion ends in inChina, which returns null outside
 * the box and otherwise rounds both values to six decimals. wgs84ToGcj02 also checks its input
 * against the box before converting.
 */
package com.zw.common.utils;

import com.zw.common.domain.Coordinates;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 坐标系转换: WGS84 / BD09 转 GCJ02(火星坐标), 超出中国范围的坐标返回 null
 */
public class CoordinatesUtil {
    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordinatesUtil() {
    }

    /**
     * 坐标是否在中国范围之外
     */
    public static boolean gcj02OutOfChina(Double lon, Double lat) {
        // A plain rectangle check on longitude and latitude, not a border test, so some points
        // near the box edges count as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * 经纬度保留6位小数
     */
    public static Double getStandardValue(Double value) {
        // Rounds half up to six decimals. For example, 116.3974449 becomes 116.397445.
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 百度坐标(BD09)转GCJ02
     */
    public static Coordinates bd09ToGCJ02(Double lon, Double lat) {
        // A single-step inverse: removes the fixed offsets and the small sine and cosine
        // corrections once.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return inChina(z * Math.cos(theta), z * Math.sin(theta));
    }

    /**
     * 百度坐标(BD09)转GCJ02: 以GCJ02转BD09的公式反复逼近, 比 bd09ToGCJ02 更精确
     */
    public static Coordinates bd092ToGCJ02(Double lon, Double lat) {
        // Starts from the offset-only guess. Each of exactly 10 rounds runs the forward
        // GCJ02-to-BD09 formula on the guess and adds the difference from the input. There is no
        // convergence test.
        double gcjLon = lon - 0.0065;
        double gcjLat = lat - 0.006;
        for (int i = 0; i < 10; i++) {
            double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * X_PI);
            double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * X_PI);
            gcjLon += lon - (z * Math.cos(theta) + 0.0065);
            gcjLat += lat - (z * Math.sin(theta) + 0.006);
        }
        return inChina(gcjLon, gcjLat);
    }

    /**
     * WGS84转GCJ02
     */
    public static Coordinates wgs84ToGcj02(Double lon, Double lat) {
        // Points outside the box are returned unchanged as null, with no shift applied.
        if (gcj02OutOfChina(lon, lat)) {
            return null;
        }
        // The polynomials are evaluated relative to longitude 105 and latitude 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Scales the polynomial offsets into degrees of latitude and longitude, using radius terms
        // that depend on the point's latitude and are built from A and EE.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return inChina(lon + dLon, lat + dLat);
    }

    /**
     * Applies the box test to the converted point, then rounds it to six decimals.
     */
    private static Coordinates inChina(double lon, double lat) {
        if (gcj02OutOfChina(lon, lat)) {
            return null;
        }
        return new Coordinates(getStandardValue(lon), getStandardValue(lat));
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
