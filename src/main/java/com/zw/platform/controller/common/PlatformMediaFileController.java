/*
 * Exposes endpoints under the common media path that pass uploaded multimedia files to
 * PlatformMediaService and stream stored files back to the caller. Upload maps the module string
 * to an UploadMediaModuleEnum and returns the service's result under "filePath". Download writes
 * the service's bytes straight into the response body.
 */
package com.zw.platform.controller.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.talkback.common.ControllerTemplate;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/common/media/")
public class PlatformMediaFileController {

    private static final Logger logger = LoggerFactory.getLogger(PlatformMediaFileController.class);

    @Autowired
    private PlatformMediaService mediaService;


    /**
     * 多媒体文件上传
     *
     * @param module 归属模块 枚举类：UploadMediaModuleEnum
     */
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean uploadFile(@RequestParam(value = "file", required = false) MultipartFile file, String module) {
        // The work runs inside ControllerTemplate.getResultBean, which is given the failure text
        // for this upload.
        return ControllerTemplate.getResultBean(() -> {
            JSONObject jsonObject = new JSONObject();
            // The file part is optional, so a request without one reaches the service as null.
            jsonObject.put("filePath", mediaService.uploadFile(file, UploadMediaModuleEnum.getModuleEnumByModule(module)));
            return jsonObject;
        }, "上传多媒体文件失败");
    }


    /**
     * 多媒体文件下载
     *
     * @param fileUrl  文件地址
     */
    @RequestMapping(value = "/download", method = RequestMethod.GET)
    @ResponseBody
    public void downLoadFile(HttpServletResponse response, String fileUrl) {
        try {
            byte[] bytes = mediaService.downLoadFile(fileUrl);
            // Try-with-resources closes the servlet output stream once the bytes are written.
            try (OutputStream os = response.getOutputStream()) {
            os.write(bytes);
            }
        } catch (Exception e) {
            // Failures from both the service call and the write end up here, and are logged with
            // the stack trace.
            logger.error("多媒体文件下载失败", e);
            // Once the response is committed, for example after a partial write, the servlet
            // container ignores this status change.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }


}
