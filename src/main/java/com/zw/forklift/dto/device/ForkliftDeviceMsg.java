/*
 * Serializable base message for forklift devices, carrying only a nullable control status that the
 * fingerprint send message inherits.
 */
package com.zw.forklift.dto.device;

import java.io.Serializable;

/**
 * <p>
 * 叉车设备消息
 *
 */
public class ForkliftDeviceMsg implements Serializable {

    /** 控制状态 */
    private Integer control;

    public Integer getControl() {
        return control;
    }

    public void setControl(Integer control) {
        this.control = control;
    }

}
