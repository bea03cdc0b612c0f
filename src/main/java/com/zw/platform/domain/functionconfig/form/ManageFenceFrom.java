package com.zw.platform.domain.functionconfig.form;

import lombok.Data;

import java.util.UUID;

/**
 * 围栏信息: shape 为具体图形(标注、线、圆...)的id, type 为图形类别(如 zw_m_marker)
 */
@Data
public class ManageFenceFrom {
    private String id = UUID.randomUUID().toString();
    private String shape;
    private String type;
}
