/*
 * Contract for building a flat list of tree nodes from an organization tree request.
 */
package com.zw.platform.service.tree;

import com.zw.platform.dto.req.OrgTreeReq;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.util.List;

public interface NewTreeService {

    List<TreeNodeEntity> getNewStructureTree(OrgTreeReq req);
}
