/*
 * Declares the maintenance item operations: add, edit, delete by id, a name-uniqueness check,
 * paged listing, and an export written to an HTTP response that can fail with IOException.
 */
package com.zw.xz.service.maintain;

import com.github.pagehelper.Page;
import com.zw.xz.dto.maintain.items.MaintainItemDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemAddDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemEditDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemQuery;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public interface VehicleMaintainItemService {
    void addMaintainItem(MaintainItemAddDTO addDTO);

    void updateMaintainItem(MaintainItemEditDTO editDTO);

    void deleteMaintainItemById(String id);

    /**
     * The id is that of the record being edited, or null when adding.
     */
    boolean checkItemIsExist(String item, String id);

    Page<MaintainItemDTO> listMaintainItemList(MaintainItemQuery query);

    void exportMaintainItemList(MaintainItemQuery query, HttpServletResponse response) throws IOException;
}
