/*
 * Declares storage, lookup, download and deletion of platform media files, plus default helpers
 * for image uploads. The helpers chain: getSuffix picks the lowercase extension, getBufferedImage
 * decodes the stream by that extension, and redrawImage copies the decoded pixels into a fresh
 * image.
 */
package com.zw.platform.service.common;

import com.zw.common.exception.BusinessException;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.image4j.codec.ico.ICODecoder;
import org.springframework.web.multipart.MultipartFile;

/**
 * 平台多媒体文件(本地存储)
 */
public interface PlatformMediaService {

    String uploadFile(MultipartFile file, UploadMediaModuleEnum module) throws Exception;

    String uploadFile(InputStream stream, String originalFilename, UploadMediaModuleEnum module) throws Exception;

    /**
     * 访问地址 -> 本地文件路径
     */
    String getAccessUrl(String filePath);

    byte[] downLoadFile(String url) throws Exception;

    boolean deleteFile(String url);

    void deleteFile(List<String> urlList);

    /**
     * 记入当天的上传记录
     */
    void saveFileUploadHistory(String pathUrl);

    /**
     * 文件后缀(小写, 不含点)
     */
    default String getSuffix(String fileName) {
        // With no dot there is no extension, so "README" and null both give an empty string.
        if (fileName == null || !fileName.contains(".")) {
            return "";
        }
        // Takes the text after the last dot, so "a.tar.GZ" gives "gz" and "photo." gives an empty
        // string.
        return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * 读入图片
     */
    default BufferedImage getBufferedImage(InputStream stream, String suffix) throws IOException {
        BufferedImage image;
        if ("ico".equals(suffix)) {
            // The JDK's ImageIO has no ICO reader, so icons go through image4j, and only the first
            // frame of a multi-size icon is kept.
            List<BufferedImage> images = ICODecoder.read(stream);
            image = images.isEmpty() ? null : images.get(0);
        } else {
            // ImageIO.read returns null when no installed reader accepts the data, and the check
            // below turns that into a BusinessException.
            image = ImageIO.read(stream);
        }
        if (image == null) {
            throw new BusinessException("不是有效的图片文件");
        }
        return image;
    }

    /**
     * 重绘图片(只留像素): png/ico 保留透明, 其余为RGB
     */
    default BufferedImage redrawImage(BufferedImage source, String suffix) {
        int type = "png".equals(suffix) || "ico".equals(suffix) ? BufferedImage.TYPE_INT_ARGB
            : BufferedImage.TYPE_INT_RGB;
        BufferedImage target = new BufferedImage(source.getWidth(), source.getHeight(), type);
        Graphics2D graphics = target.createGraphics();
        // Drawing into a fresh buffer carries over pixels only and leaves behind any metadata of
        // the decoded source.
        graphics.drawImage(source, 0, 0, null);
        graphics.dispose();
        return target;
    }
}
