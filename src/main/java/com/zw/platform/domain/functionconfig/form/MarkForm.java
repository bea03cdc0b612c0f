/*
 * Input for adding or editing a mark; every instance gets a fresh random id, so an edit must
 * overwrite it with the existing id.
 */
package com.zw.platform.domain.functionconfig.form;

import lombok.Data;

import java.util.UUID;

/**
 * 标注新增/修改
 */
@Data
public class MarkForm {
    private String id = UUID.randomUUID().toString();
    private String name;
    private Double longitude;
    private Double latitude;
    private Integer markIcon;
    private String type;
    private String description;
    private String groupId;
}
