/*
 * Manages maintenance item records through MaintainItemDao. Add and edit first run
 * checkItemIsExist and throw a localized BusinessException on a name clash, then map the request
 * DTO to a MaintainItemDO stamped with the current username. Export reuses the paged listing with
 * paging widened to one page, maps the rows to export DTOs and writes them with I18nExportExcel to
 * the response.
 */
package com.zw.xz.service.maintain.impl;

import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.I18nExportExcel;
import com.zw.xz.domain.MaintainItemDO;
import com.zw.xz.dto.maintain.items.MaintainItemDTO;
import com.zw.xz.dto.maintain.items.MaintainItemExportDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemAddDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemEditDTO;
import com.zw.xz.dto.maintain.items.req.MaintainItemQuery;
import com.zw.xz.repository.MaintainItemDao;
import com.zw.xz.service.maintain.VehicleMaintainItemService;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehicleMaintainItemServiceImpl implements VehicleMaintainItemService {
    @Autowired
    private MaintainItemDao maintainItemDao;

    @Override
    public void addMaintainItem(MaintainItemAddDTO addDTO) {
        // Passing null as the id means any existing record with this name counts as a clash.
        boolean isExist = checkItemIsExist(addDTO.getItem(), null);
        if (isExist) {
            throw new BusinessException(LocalMsgUtil.getMessage("vehicle.maintain.item.exist"));
        }

        maintainItemDao.addMaintainItem(convertAddDO(addDTO));
    }

    private MaintainItemDO convertAddDO(MaintainItemAddDTO addDTO) {
        MaintainItemDO maintainItemDO = new MaintainItemDO();
        maintainItemDO.setItem(addDTO.getItem());
        maintainItemDO.setModel(addDTO.getModel());
        maintainItemDO.setPartNumber(addDTO.getPartNumber());
        maintainItemDO.setUnits(addDTO.getUnits());
        maintainItemDO.setPrice(addDTO.getPrice());
        // Stamps the current user as creator; the id stays unset on this object.
        maintainItemDO.setCreateDataUsername(SystemHelper.getCurrentUsername());

        return maintainItemDO;
    }

    @Override
    public void updateMaintainItem(MaintainItemEditDTO editDTO) {
        // Passing the edited record's own id lets it keep its current name without tripping the
        // check.
        boolean isExist = checkItemIsExist(editDTO.getItem(), editDTO.getId());
        if (isExist) {
            throw new BusinessException(LocalMsgUtil.getMessage("vehicle.maintain.item.exist"));
        }

        maintainItemDao.updateMaintainItemDO(convertEditDO(editDTO));
    }

    private MaintainItemDO convertEditDO(MaintainItemEditDTO editDTO) {
        MaintainItemDO maintainItemDO = new MaintainItemDO();
        maintainItemDO.setId(editDTO.getId());
        maintainItemDO.setItem(editDTO.getItem());
        maintainItemDO.setModel(editDTO.getModel());
        maintainItemDO.setPartNumber(editDTO.getPartNumber());
        maintainItemDO.setUnits(editDTO.getUnits());
        maintainItemDO.setPrice(editDTO.getPrice());
        // Stamps the editor's username; creator fields are left unset on this object.
        maintainItemDO.setUpdateDataUsername(SystemHelper.getCurrentUsername());

        return maintainItemDO;
    }

    @Override
    public void deleteMaintainItemById(String id) {
        maintainItemDao.deleteById(id);
    }

    @Override
    public boolean checkItemIsExist(String item, String id) {
        MaintainItemDO maintainItemInfo = maintainItemDao.getMaintainItemByName(item);
        if (Objects.isNull(maintainItemInfo)) {
            return false;
        }

        // Example: if "Oil filter" is stored with id a1, checking ("Oil filter", null) returns
        // true, ("Oil filter", a1) returns false because it is the same record, and ("Oil filter",
        // b2) returns true.
        return !Objects.equals(maintainItemInfo.getId(), id);
    }

    @Override
    public Page<MaintainItemDTO> listMaintainItemList(MaintainItemQuery query) {
        // PageHelperUtil.doSelect gets the query for its paging values and a supplier running the
        // DAO listing with the query's simple search parameter.
        return PageHelperUtil.doSelect(query, () -> maintainItemDao.listMaintainItems(query.getSimpleQueryParam()));
    }

    @Override
    public void exportMaintainItemList(MaintainItemQuery query, HttpServletResponse response) throws IOException {
        // Widens paging to page 1 with an Integer.MAX_VALUE limit so the paged listing returns
        // every matching row at once; this changes the caller's query object.
        query.setPage(1L);
        query.setLimit((long) Integer.MAX_VALUE);
        Page<MaintainItemDTO> maintainItemLists = listMaintainItemList(query);
        List<MaintainItemExportDTO> exportResult = maintainItemLists.stream().map(this::convertExportDTO).collect(Collectors.toList());
        // The exporter is built for MaintainItemExportDTO with the current locale and filled with
        // the rows before write sends it.
        I18nExportExcel<MaintainItemExportDTO> i18nExportExcel = new I18nExportExcel<>(MaintainItemExportDTO.class, SystemHelper.getLocale());
        i18nExportExcel.setDataList(exportResult);
        i18nExportExcel.write(response);
    }

    private MaintainItemExportDTO convertExportDTO(MaintainItemDTO itemDTO) {
        MaintainItemExportDTO exportDTO = new MaintainItemExportDTO();
        exportDTO.setItem(itemDTO.getItem());
        exportDTO.setModel(itemDTO.getModel());
        exportDTO.setPartNumber(itemDTO.getPartNumber());
        exportDTO.setUnits(itemDTO.getUnits());
        // Price is text in the list DTO; Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null, ending the export.
        exportDTO.setPrice(Double.parseDouble(itemDTO.getPrice()));

        return exportDTO;
    }
}
