/*
 * Default helpers for parameter entities. calBinaryData sets or clears one bit of an Integer or
 * Long mask from an enable flag. setValIfPresent writes a value into a named field by reflection,
 * searching the implementing class first and then each superclass.
 */
package com.zw.ws.entity.adas;

import java.lang.reflect.Field;

/**
 * 主动安全参数下发实体的公共计算: 使能位与按字段名设值
 */
public interface AdasParamCommonMethod {

    /**
     * 按使能值(1:开, 0:关)设置或清除 data 的第 bit 位; 使能值为空时不改变
     */
    default Integer calBinaryData(Integer data, Integer enable, int bit) {
        if (enable == null) {
            return data;
        }
        // Any enable other than 1 clears the bit, and data must not be null once enable is set;
        // for example, data 5 with enable 1 and bit 1 gives 7, and with enable 0 and bit 0 gives
        // 4.
        return enable == 1 ? data | (1 << bit) : data & ~(1 << bit);
    }

    default Long calBinaryData(Long data, Integer enable, int bit) {
        if (enable == null) {
            return data;
        }
        return enable == 1 ? data | (1L << bit) : data & ~(1L << bit);
    }

    /**
     * 值不为空且本实体有该字段时设值(字段名"null"表示该功能无此参数)
     */
    default void setValIfPresent(String fieldName, Integer value) {
        if (value == null || fieldName == null) {
            return;
        }
        // When no class up to Object declares the name, the loop ends and the object is left
        // unchanged.
        for (Class<?> type = getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                // Field.set rejects an Integer for a Long field, so the value is widened first.
                field.set(this, field.getType() == Long.class ? (Object) Long.valueOf(value) : value);
                return;
            } catch (NoSuchFieldException e) {
                // 在父类中继续查找
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
