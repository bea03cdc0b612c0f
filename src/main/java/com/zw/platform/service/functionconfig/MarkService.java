package com.zw.platform.service.functionconfig;

import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.functionconfig.Mark;

import org.springframework.web.multipart.MultipartFile;

/**
* @Description 地标
*/
public interface MarkService {

    /**
     * Looks up one landmark by id. Bulk creation goes through importMarks, which reads an Excel
     * file.
     */
    Mark findMarkById(String id);

    /**
    * @Description 区域维护导入excel
     * @param excelFile
     * @param coordinates
     * @return com.zw.common.domain.JsonResultBean
    */
    JsonResultBean importMarks(MultipartFile excelFile, Integer coordinates) throws Exception;

}
