/*
 * Writes a list of beans to an Excel file under the web application's real root "file/" directory,
 * uploads that file through FastDFSClient, and reports the result in an OfflineExportInfo. Status
 * 2 carries the stored path, size and finish time; status 3 marks a failed export or upload. The
 * local file is deleted whether the upload succeeds or fails. The local path comes from the
 * current HTTP request through SystemHelper, so callers must be on a request thread.
 */
package com.zw.platform.util;

import com.zw.common.FastDFSClient;
import com.zw.common.SystemHelper;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 离线导出，数据生成到服务器本地，再上传到文件服务器。
 */
@Component
public class LocalOfflineExportUtil {

    @Autowired
    private FastDFSClient fastDFSClient;

    /**
     * If local generation fails, the returned info has only status 3 set, and no upload is
     * attempted.
     */
    public OfflineExportInfo addLocalOfflineExport(List<?> exportList, String fileName) {
        OfflineExportInfo instance = new OfflineExportInfo();
        // 生成本地文件
        String filePatch = exportDataToLocal(fileName, exportList);
        if (StringUtils.isBlank(filePatch)) {
            instance.setStatus(3);
            return instance;
        }

        File localFile = new File(filePatch);

        try (InputStream inputStream = Files.newInputStream(localFile.toPath());) {
            // 上传文件服务器
            String fastDFSPath = fastDFSClient.uploadFile(inputStream, localFile.length(), localFile.getName());

            instance.setRealPath(fastDFSPath);
            instance.setFileSize((int) localFile.length());
            instance.setFinishTime(new Date());
            instance.setStatus(2);

            // 删除本地文件
            localFile.delete();
        } catch (Exception e) {
            // A failed upload still removes the local file, so failed exports leave no leftovers
            // on the server.
            instance.setStatus(3);
            localFile.delete();
        }
        return instance;
    }

    /**
     * 生成导出数据到本地文件
     * 
     * @param fileName
     * @param exportList 导出数据，为空时导出失败
     * @return 文件路径，失败时为空字符串
     */
    private static String exportDataToLocal(String fileName, List<?> exportList) {
        // 获取服务器相对路径
        String filePath = SystemHelper.getRequest().getSession().getServletContext().getRealPath("/") + "file/"
                + fileName;
        // The "file/" directory is created when missing. With a plain name such as "a.xls",
        // resolving it against the parent gives the same path as filePath.
        try (OutputStream fileOutputStream = Files.newOutputStream(Files.createDirectories(Paths.get(filePath)
                .getParent()).resolve(fileName));) {
            // The Excel bean type is taken from the first element. An empty list throws at get(0)
            // and a null list throws at stream(); both are caught and return "".
            Class<?> exportExcelBeanType = exportList.stream().map(Object::getClass).collect(Collectors.toList())
                    .get(0);

            // 导出生成 Excel
            ExportExcelUtil.export(
                    new ExportExcelParam(null, 1, exportList, exportExcelBeanType, null, fileOutputStream));

            return filePath;

        } catch (Exception e) {
            // The empty string is the failure signal that addLocalOfflineExport checks with
            // isBlank.
            return "";
        }
    }
}
