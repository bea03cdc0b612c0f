/*
 * Plain data holder for a group: its id, name and owning organization id.
 */
package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * 分组
 */
@Data
public class GroupDTO {
    private String id;
    private String name;
    private String orgId;
}
