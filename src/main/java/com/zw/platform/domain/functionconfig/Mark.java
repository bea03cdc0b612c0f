/*
 * Carries a map mark's position, icon, type and description, plus the uuid of the enterprise that
 * owns it and that enterprise's name for display; Lombok @Data generates the accessors.
 */
package com.zw.platform.domain.functionconfig;

import lombok.Data;

/**
 * 标注
 */
@Data
public class Mark {
    private String id;
    private String name;
    private Double longitude;
    private Double latitude;
    /**
     * 图标 0 第一种 1 第二种
     */
    private Integer markIcon;
    private String type;
    private String description;
    /**
     * 所属企业uuid
     */
    private String groupId;
    private String groupName;
}
