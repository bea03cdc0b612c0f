package com.zw.app.domain.alarm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 视频报警设置类型对应的明细报警位置: 设置类型(或存储器组) + 两位序号,
 * 序号为 JT/T 1078 视频报警附加信息中对应的位(从1起).
 */
public enum AlarmTypePosEnum {
    /**
     * 视频信号丢失: 逻辑通道1~32 (附加信息0x15)
     */
    POS_125(125, 32),
    /**
     * 视频信号遮挡: 逻辑通道1~32 (附加信息0x16)
     */
    POS_126(126, 32),
    /**
     * 存储器故障-主存储器1~12 (附加信息0x17 位0~11)
     */
    POS_1271(1271, 12),
    /**
     * 存储器故障-灾备存储装置1~4 (附加信息0x17 位12~15)
     */
    POS_1272(1272, 4),
    /**
     * 异常驾驶行为: 疲劳、打电话、抽烟 (附加信息0x18 位0~2)
     */
    POS_130(130, 3);

    private final int settingType;

    private final int count;

    AlarmTypePosEnum(int settingType, int count) {
        this.settingType = settingType;
        this.count = count;
    }

    public Collection<Integer> getPos() {
        List<Integer> pos = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            pos.add(settingType * 100 + i);
        }
        return pos;
    }
}
