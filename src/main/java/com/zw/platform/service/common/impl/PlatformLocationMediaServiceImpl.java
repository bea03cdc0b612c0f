/*
 * Stores uploaded media under a configured local directory, records each stored file's public URL
 * in a per-day Redis list, and maps those URLs back to disk paths for download and deletion. Both
 * upload methods build the disk folder as getStoreWorkFileDir plus the module's patch. The
 * returned URL is the configured call path plus the same patch and file name, so getAccessUrl can
 * strip the call path and rebuild the disk path.
 */
package com.zw.platform.service.common.impl;

import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.ConfigHelper;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.image4j.codec.ico.ICOEncoder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PlatformLocationMediaServiceImpl implements PlatformMediaService {
    private static final Logger logger = LoggerFactory.getLogger(PlatformLocationMediaServiceImpl.class);

    @Autowired
    private ConfigHelper configHelper;


    /**
     * Suffixes are matched exactly against this list; any other suffix is copied byte for byte
     * without re-encoding.
     */
    private static final List<String> validImageSuffix = Arrays.asList("png", "jpg", "jpeg", "pjpeg", "pjp", "jfif", "ico");

    @Override
    public String uploadFile(MultipartFile file, UploadMediaModuleEnum module) throws Exception {
        String directoryPath = getStoreWorkFileDir() + module.getPatch();
        Files.createDirectories(Paths.get(directoryPath));
        String suffix = getSuffix(file.getOriginalFilename());
        // Name form is <epoch millis>_<yyyyMMddHHmmss>.<suffix>; only the client's suffix is kept,
        // never its original file name.
        String fileName = System.currentTimeMillis()
                + "_" + DateUtil.format(new Date(), "yyyyMMddHHmmss")
                + "." + suffix;
        // 判断是否是图片
        String accessPath = directoryPath + "/" + fileName;
        if (validImageSuffix.contains(suffix)) {
            // What gets written is the image returned by redrawImage, not the uploaded bytes.
            BufferedImage bufferedImage = redrawImage(getBufferedImage(file.getInputStream(), suffix), suffix);

            try (OutputStream os = Files.newOutputStream(Paths.get(accessPath));) {
                if ("ico".equals(suffix)) {
                    ICOEncoder.write(bufferedImage, os);
                } else {
                    // Only "png" keeps PNG encoding; jpg, jpeg, pjpeg, pjp and jfif are all
                    // written as JPEG while the file keeps its original suffix.
                    ImageIO.write(bufferedImage, "png".equals(suffix) ? "png" : "jpeg", os);
                }
            } catch (IOException e) {
                // Image write failures surface as BusinessException, while the plain copy below
                // lets IOException propagate.
                throw new BusinessException("多媒体文件上传失败");
            }
        } else {
            try (FileOutputStream fileOutputStream = new FileOutputStream(accessPath);
                InputStream inputStream = file.getInputStream()) {
                IOUtils.copy(inputStream, fileOutputStream);
            }
        }
        // For module patch P and name N the URL is callPath + P + "/" + N, and this same string is
        // pushed into the day's upload history.
        String pathUrl = configHelper.getPlatformMediaCallPath() + module.getPatch() + "/" + fileName;
        saveFileUploadHistory(pathUrl);
        return pathUrl;
    }

    @Override
    public String uploadFile(InputStream stream, String originalFilename, UploadMediaModuleEnum module) throws Exception {
        String directoryPath = getStoreWorkFileDir() + module.getPatch();
        Files.createDirectories(Paths.get(directoryPath));
        // The caller's name is used as is, so a second upload with the same name and module
        // truncates and replaces the earlier file.
        String accessPath = directoryPath + "/" + originalFilename;
        try (FileOutputStream fileOutputStream = new FileOutputStream(accessPath);) {
            IOUtils.copy(stream, fileOutputStream);
            String pathUrl = configHelper.getPlatformMediaCallPath() + module.getPatch() + "/" + originalFilename;
            saveFileUploadHistory(pathUrl);
            return pathUrl;
        }
    }


    /**
     * 获取上传文件的文件夹路径
     *
     * @return 上传文件的文件夹路径
     */
    public String getStoreWorkFileDir() {
        // 生产使用部署到统一路径, 本地环境为仅window处于开发
        String path;
        // On Windows hosts the configured media path gets a "D:" prefix, e.g. /media becomes
        // D:/media; elsewhere it is used unchanged.
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            path = "D:" + configHelper.getPlatformMediaPath();
        } else {
            path = configHelper.getPlatformMediaPath();
        }
        return path;
    }

    @Override
    public String getAccessUrl(String filePath) {
        // A URL containing the call path has every occurrence removed, leaving patch and file name
        // to append to the store directory; a bare path starting with / only loses that first
        // slash, e.g. /a/b.png becomes a/b.png.
        if (filePath.contains(configHelper.getPlatformMediaCallPath())) {
            filePath = filePath.replace(configHelper.getPlatformMediaCallPath(), "");
        } else if (filePath.startsWith("/")) {
            filePath = filePath.substring(filePath.indexOf("/") + 1);
        }
        return getStoreWorkFileDir() + filePath;
    }

    @Override
    public byte[] downLoadFile(String url) throws Exception {
        // 读取文件
        try (FileInputStream fileInputStream = new FileInputStream(getAccessUrl(url));) {
            // The whole file is buffered in memory before returning.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            IOUtils.copy(fileInputStream, outputStream);
            return outputStream.toByteArray();
        }
    }

    @Override
    public boolean deleteFile(String url) {
        try {
            File file = new File(getAccessUrl(url));
            // Returns false, without logging, when the file is absent or cannot be removed; only
            // an exception is logged.
            return file.delete();
        } catch (Exception e) {
            logger.error("删除用户多媒体文件失败,路径: {}", url);
            return false;
        }
    }

    @Override
    public void deleteFile(List<String> urlList) {
        if (CollectionUtils.isEmpty(urlList)) {
            return;
        }
        // Blank entries are skipped and each per-file boolean result is discarded.
        urlList.stream().filter(StringUtils::isNotBlank).forEach(this::deleteFile);
    }

    @Override
    public void saveFileUploadHistory(String pathUrl) {
        if (StringUtils.isBlank(pathUrl)) {
            return;
        }
        String date = LocalDateTime.now().format(DateUtil.getFormatter("yyyy-MM-dd"));
        // Entries go to the head of a Redis list keyed by the current day as yyyy-MM-dd, so each
        // day's list holds that day's uploads newest first.
        RedisHelper.addToListTop(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(date), pathUrl);
    }

}
