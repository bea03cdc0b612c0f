package com.zw.common.utils;

import java.math.BigDecimal;
import java.util.Objects;

public class OperationUtil {
    /**
     * 基本数字运算：加法
     * @param numberOne 数字一
     * @param numberTwo 数字二
     * @param isRound ture四舍五入,false无条件去除
     * @param decimalPlaces 保留的小数位数
     * @return 两个数相加之和
     */
    public static Double doubleAdd(final Double numberOne, final Double numberTwo, boolean isRound, final int decimalPlaces) {
        if (Objects.isNull(numberOne) && Objects.isNull(numberTwo)) {
            //两个数值均为null，则结果为0
            return 0D;
        }
        // If only one value is null, the other is returned as is, without setScale.
        if (Objects.isNull(numberOne)) {
            return numberTwo;
        }
        if (Objects.isNull(numberTwo)) {
            return numberOne;
        }
        // String.valueOf gives the shortest decimal form of the double, so 0.1 + 0.2 becomes
        // exactly 0.3 rather than 0.30000000000000004. NaN or infinite inputs make the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(String.valueOf(numberOne));
        BigDecimal b2 = new BigDecimal(String.valueOf(numberTwo));
        return b1.add(b2).setScale(decimalPlaces, getRoundingMode(isRound)).doubleValue();
    }

    /**
     * 基本数字运算：减法
     * @param minuend 被减数
     * @param minus 减数
     * @param isRound ture四舍五入，false向下取整
     * @param decimalPlaces 保留的小数位数
     * @return 两个数相减之差
     */
    public static Double doubleSubtraction(final double minuend, final double minus, boolean isRound, final int decimalPlaces) {
        BigDecimal minuendNum = new BigDecimal(String.valueOf(minuend));
        BigDecimal minusNum = new BigDecimal(String.valueOf(minus));
        return minuendNum.subtract(minusNum).setScale(decimalPlaces, getRoundingMode(isRound)).doubleValue();
    }

    /**
     * 基本数字运算：乘法
     * @param factorOne 因数一
     * @param factorTwo 因数二
     * @param isRound ture四舍五入,false向下取整
     * @param decimalPlaces 留的小数位数
     * @return 两个数的乘积
     */
    public static Double doubleMultiplication(final double factorOne, final double factorTwo, boolean isRound, final int decimalPlaces) {
        BigDecimal bigDecimalOne = new BigDecimal(String.valueOf(factorOne));
        BigDecimal bigDecimalTwo = new BigDecimal(String.valueOf(factorTwo));
        return bigDecimalOne.multiply(bigDecimalTwo).setScale(decimalPlaces, getRoundingMode(isRound)).doubleValue();
    }

    /**
     * 除法的基本运算
     * @param numerator 被除数
     * @param denominator 除数
     * @param isRound ture四舍五入,false向下取整
     * @param decimalPlaces 保留的小数位数
     * @return 两个数相除之商
     */
    public static Double doubleDivision(final double numerator, final double denominator, boolean isRound, int decimalPlaces) {

        // A zero denominator (including -0.0) or NaN fails both comparisons and yields 0.
        if (denominator > 0 || denominator < 0) {
            // A negative scale is clamped to 0 here only. The other methods pass it straight to
            // setScale.
            decimalPlaces = decimalPlaces < 0 ? 0 : decimalPlaces;
            BigDecimal bigDecimalNumerator = new BigDecimal(String.valueOf(numerator));//实例化一个被除数对象
            BigDecimal bigDecimalDenominator = new BigDecimal(String.valueOf(denominator));//实例化一个除数对象
            return bigDecimalNumerator.divide(bigDecimalDenominator,decimalPlaces,getRoundingMode(isRound)).doubleValue();//返回运算结果
        }
        return 0D;

    }


    /**
     * ROUND_DOWN truncates toward zero, so -1.29 at one place gives -1.2, not -1.3.
     */
    private static int getRoundingMode(boolean isRound) {
        int roundingMode;
        if (isRound) {
            roundingMode = BigDecimal.ROUND_HALF_UP;
        } else {
            roundingMode = BigDecimal.ROUND_DOWN;
        }
        return roundingMode;
    }

    /**
     * 计算类型是百分比的比率值
     * @param numerator 被除数
     * @param denominator 除数
     * @param isRound ture四舍五入,false向下取整
     * @param decimalPlaces 保留的小数位数
     * @return 结果值*100
     */
    public static Double calculateRate(double numerator,double denominator,boolean isRound,int decimalPlaces) {
        if (denominator > 0 || denominator < 0) {
            int roundingMode;
            if (isRound) {
                roundingMode = BigDecimal.ROUND_HALF_UP;
            } else {
                roundingMode = BigDecimal.ROUND_DOWN;
            }
            // Divides with two extra digits, scales by 100, then sets the final scale. For
            // example, 1/3 with 2 places gives 0.3333, then 33.3300, then 33.33.
            return new BigDecimal(String.valueOf(numerator)).divide(new BigDecimal(String.valueOf(denominator)), decimalPlaces + 2, roundingMode).multiply(BigDecimal.valueOf(100L)).setScale(decimalPlaces, roundingMode).doubleValue();
        }
        return 0D;
    }

    /**
     * 浮点型保留精度
     * 注意：null或NAN会转换为0
     * @param pendingDecimal 待处理数
     * @param isRound ture四舍五入,false向下取整
     * @param decimalPlaces 保留的小数位数
     * @return 保留精度后的值
     */
    public static Double preservedDecimalPlace(Double pendingDecimal, boolean isRound, int decimalPlaces) {
        // Only null and NaN become 0. Infinity still makes the BigDecimal constructor throw.
        if (Objects.isNull(pendingDecimal) || Double.isNaN(pendingDecimal)) {
            pendingDecimal = 0D;
        }
        int roundingMode;
        if (isRound) {
            roundingMode = BigDecimal.ROUND_HALF_UP;
        } else {
            roundingMode = BigDecimal.ROUND_DOWN;
        }
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(pendingDecimal));
        return bigDecimal.setScale(decimalPlaces, roundingMode).doubleValue();
    }

    /**
     * 去除上面浮点型计算时带来的多余的0
     * @param number 带0的数字
     * @return 消掉0的大小
     */
    public static String doubleConvertToString(Double number) {
        // A null number becomes "null" and throws NumberFormatException. For example, 12.50 gives
        // "12.5", and toPlainString keeps 100.0 as "100" rather than "1E+2".
        BigDecimal bd = new BigDecimal(String.valueOf(number));
        return bd.stripTrailingZeros().toPlainString();
    }

}
