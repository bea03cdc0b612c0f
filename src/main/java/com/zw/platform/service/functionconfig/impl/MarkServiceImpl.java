/*
 * Looks up single map marks and imports marks from a spreadsheet. A lookup adds the name of the
 * owning organization to the mark. An import reads the rows into DTOs, and the validation writes
 * at most one error message into each row, plus its coordinates converted to GCJ02. If any row has
 * an error, the whole list goes to ImportErrorUtil and nothing is saved. Otherwise each row
 * becomes a form owned by the current user's organization, reuses the id of an existing mark with
 * the same name, and is upserted in batches; new names also get a fence record.
 */
package com.zw.platform.service.functionconfig.impl;

import com.google.common.collect.Lists;
import com.zw.common.SystemHelper;
import com.zw.common.annotation.MethodLog;
import com.zw.common.domain.Coordinates;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.CoordinatesUtil;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.functionconfig.Mark;
import com.zw.platform.domain.functionconfig.form.ManageFenceFrom;
import com.zw.platform.domain.functionconfig.form.MarkForm;
import com.zw.platform.dto.fence.MarkExportDTO;
import com.zw.platform.repository.modules.MarkDao;
import com.zw.platform.service.functionconfig.MarkService;
import com.zw.platform.util.excel.ImportErrorUtil;
import com.zw.platform.util.excel.ImportExcel;
import com.zw.platform.util.imports.lock.ImportModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 标注(标记)管理
 */
@Service
public class MarkServiceImpl implements MarkService {

    /**
     * Allowed type values; a blank or unknown type in a row is replaced by the first entry.
     */
    private static final List<String> markTypes = Lists.newArrayList("普通标记", "线路点");

    /**
     * Allowed icon values; convertMarkForm maps the first to markIcon 0 and any other to 1.
     */
    private static final List<String> iconTypes = Lists.newArrayList("第一种", "第二种");

    @Autowired
    private MarkDao markDao;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private UserService userService;

    @Override
    @MethodLog(name = "根据id查询标注", description = "根据id查询标注")
    public Mark findMarkById(String id) {
        // 根据标注id查询标注
        Mark mark = markDao.findMarkById(id);
        // 查询所属组织名称
        if (mark != null) {
            // A missing mark is returned as null, and groupName stays unset when the organization
            // cannot be found.
            String orgId = mark.getGroupId();
            OrganizationLdap org = organizationService.getOrganizationByUuid(orgId);
            if (org != null) {
                mark.setGroupName(org.getName());
            }
        }
        return mark;
    }


    @Override
    public JsonResultBean importMarks(MultipartFile file, Integer coordinates) throws Exception {
        // Null or values above 4 are rejected, but negative values, 3 and 4 pass and later fall to
        // the WGS84 branch of convertCoordinates.
        if (coordinates == null || coordinates > 4) {
            return new JsonResultBean(false, "未知坐标系");
        }
        ImportExcel importExcel = new ImportExcel(file, 1, 0);
        // The header row must have at least 3 cells, or the file is treated as the wrong template.
        if (importExcel.getRow(0).getLastCellNum() < 3) {
            return new JsonResultBean(false, "导入模板不正确！");
        }
        List<MarkExportDTO> importList = importExcel.getDataListNew(MarkExportDTO.class);
        if (CollectionUtils.isEmpty(importList)) {
            return new JsonResultBean(false, "导入数据不能为空");
        }
        // On failure no mark is written, even for the rows that passed.
        boolean hasError = checkParam(importList, coordinates);
        if (hasError) {
            ImportErrorUtil.putDataToRedis(importList, ImportModule.FENCE_MARK);
            return new JsonResultBean(false);
        }
        // Existing marks keyed by name; if names repeat, the merge keeps the first mark seen, so
        // its id is the one reused.
        Map<String, Mark> allMarks = markDao.listAllMark().stream()
                .collect(Collectors
                        .toMap(Mark::getName, Function.identity(), (key1, key2) -> key1));
        // Every imported row, new or matched to an existing mark, is assigned to the current
        // user's organization.
        String orgId = userService.getCurrentUserOrg().getUuid();
        List<MarkForm> addMarkForms = new ArrayList<>();
        List<ManageFenceFrom> fenceInfos = new ArrayList<>();
        importList.forEach(markDTO -> {
            MarkForm markForm = convertMarkForm(markDTO);
            if (allMarks.containsKey(markForm.getName())) {
                markForm.setId(allMarks.get(markForm.getName()).getId());
            } else {
                ManageFenceFrom fenceForm = new ManageFenceFrom();
                // The form's own id is used as the fence shape and the type is fixed, linking the
                // new mark into the fence records.
                fenceForm.setShape(markForm.getId());
                fenceForm.setType("zw_m_marker");
                fenceInfos.add(fenceForm);
            }
            markForm.setGroupId(orgId);
            addMarkForms.add(markForm);
        });
        // Marks are written before fence records, in chunks of 100; for example 250 forms give
        // calls of 100, 100 and 50.
        Lists.partition(addMarkForms, 100).forEach(markForms -> markDao.insertUpdateMark(markForms, SystemHelper.getCurrentUsername()));
        Lists.partition(fenceInfos, 100).forEach(fences -> markDao.insertFenceInfo(fences, SystemHelper.getCurrentUsername()));
        return new JsonResultBean();
    }

    private MarkForm convertMarkForm(MarkExportDTO exportDTO) {
        MarkForm markForm = new MarkForm();
        markForm.setName(exportDTO.getName());
        markForm.setLongitude(exportDTO.getLon());
        markForm.setLatitude(exportDTO.getLat());
        // The icon was already normalized during validation, so only the first value gives 0 and
        // every other gives 1.
        markForm.setMarkIcon("第一种".equals(exportDTO.getIcon()) ? 0 : 1);
        markForm.setType(exportDTO.getType());
        markForm.setDescription(exportDTO.getRemark());
        return markForm;
    }

    private boolean checkParam(List<MarkExportDTO> importList, Integer coordinates) {
        validExportMarkData(importList, coordinates);
        // Rows that arrived from the reader with an error already set also count, because
        // validExportMarkData leaves their message in place.
        Set<String> errors = importList.stream().map(MarkExportDTO::getErrorMsg)
                .filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        return CollectionUtils.isNotEmpty(errors);
    }

    private void validExportMarkData(List<MarkExportDTO> importList, Integer coordinates) {
        importList.forEach(markExportDTO -> {
            // Each check returns at its first failure, so a row keeps only its first error
            // message.
            if (StringUtils.isNotBlank(markExportDTO.getErrorMsg())) {
                return;
            }
            // 校验名称
            String name = markExportDTO.getName();
            if (StringUtils.isBlank(name)) {
                markExportDTO.setErrorMsg("标注名称不能为空");
                return;
            }
            // The length is counted in Java chars, so an 11-character name is rejected.
            if (name.length() > 10) {
                markExportDTO.setErrorMsg("标注名称长度不能超过10位");
                return;
            }
            // 校验经度
            String longitude = markExportDTO.getLongitude();
            if (StringUtils.isBlank(longitude)) {
                markExportDTO.setErrorMsg("经度不能为空");
                return;
            }
            try {
                Double.parseDouble(longitude);
            } catch (NumberFormatException e) {
                markExportDTO.setErrorMsg("经度不是正确的数字");
                return;
            }
            // 校验纬度
            String latitude = markExportDTO.getLatitude();
            if (StringUtils.isBlank(latitude)) {
                markExportDTO.setErrorMsg("纬度不能为空");
                return;
            }
            try {
                Double.parseDouble(latitude);
            } catch (NumberFormatException e) {
                markExportDTO.setErrorMsg("纬度不是正确的数字");
                return;
            }
            // Both strings already parsed successfully above, so these parses cannot throw; a null
            // result means the point lies outside China.
            Coordinates lonLat = convertCoordinates(Double.parseDouble(longitude), Double.parseDouble(latitude), coordinates);
            if (Objects.isNull(lonLat)) {
                markExportDTO.setErrorMsg("经纬度不合法(不在中国境内)");
                return;
            }
            // The converted values go into lon and lat, separate from the raw longitude and
            // latitude strings; convertMarkForm reads only the converted ones.
            markExportDTO.setLon(lonLat.getLongitude());
            markExportDTO.setLat(lonLat.getLatitude());

            // 校验说明
            String remark = markExportDTO.getRemark();
            // An over-long remark is cut to its first 150 chars instead of being reported as an
            // error.
            if (StringUtils.isNotBlank(remark) && remark.length() > 150) {
                markExportDTO.setRemark(remark.substring(0, 150));
            }
            String type = markExportDTO.getType();
            if (StringUtils.isBlank(type) || !markTypes.contains(type)) {
                markExportDTO.setType("普通标记");
            }
            String iconType = markExportDTO.getIcon();
            if (StringUtils.isBlank(iconType) || !iconTypes.contains(iconType)) {
                markExportDTO.setIcon("第一种");
            }

        });
    }

    /**
     * 根据坐标系将经纬度转换为GCJ02坐标
     *
     * @param coordinates 0:gcj02 1:bd09坐标系 2:bd092坐标系 其他:wgs84
     * @return 转换后的坐标, 不在中国境内时可能为null
     */
    private Coordinates convertCoordinates(Double lon, Double lat, Integer coordinates) {
        // Value 0 means the input is already GCJ02, so the point is only checked against China and
        // standardized; the Integer is unboxed here, so it relies on importMarks having rejected
        // null.
        if (coordinates == 0) {
            if (CoordinatesUtil.gcj02OutOfChina(lon, lat)) {
                return null;
            } else {
                return new Coordinates(CoordinatesUtil.getStandardValue(lon), CoordinatesUtil.getStandardValue(lat));
            }
        }
        // Any value other than 1 or 2, such as 3, 4 or a negative number, is treated as WGS84.
        switch (coordinates) {
            case 1:
                return CoordinatesUtil.bd09ToGCJ02(lon, lat);
            case 2:
                return CoordinatesUtil.bd092ToGCJ02(lon, lat);
            default:
                return CoordinatesUtil.wgs84ToGcj02(lon, lat);
        }
    }

}
