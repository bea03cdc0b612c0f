/*
 * Generic tree node linked to its parent by id, with a title and type.
 */
package com.zw.platform.dto.tree;

import lombok.Data;

/**
 * 树节点
 */
@Data
public class TreeNodeEntity {
    private String id;
    private String title;
    private String parentId;
    private String type;
}
