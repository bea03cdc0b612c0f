/*
 * Tests the media upload and download endpoints and the daily Quartz job that deletes old uploads.
 * upload() posts a file for the loginBg module and returns the stored path, and download() reads
 * it back by that path. Images are checked by decoding what comes back: a marked pixel and the
 * image size must survive being redrawn. Other files must come back unchanged. Each upload is
 * logged in a Redis list per day. The job test puts a file into yesterday's list, triggers the job
 * and waits until the file and the list are gone.
 */
package com.zw.platform;

import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.service.common.PlatformMediaService;
import net.sf.image4j.codec.ico.ICODecoder;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

class PlatformMediaFileControllerTest extends BaseTest {

    @Autowired
    private PlatformMediaService mediaService;

    @Autowired
    private Scheduler scheduler;

    /**
     * An 8×6 RGB image with a single red pixel at (2, 3), so a redrawn copy can be told apart from
     * an empty canvas.
     */
    private static byte[] image(String format) throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(2, 3, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private String upload(String name, byte[] content) throws Exception {
        String body = mockMvc.perform(multipart("/common/media/upload")
            .file(new MockMultipartFile("file", name, "application/octet-stream", content))
            .param("module", "loginBg").with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8);
        JSONObject result = JSONObject.parseObject(body);
        // On failure the response body is shown as the assertion message.
        assertTrue(result.getBoolean("success"), body);
        return result.getJSONObject("obj").getString("filePath");
    }

    private byte[] download(String url) throws Exception {
        return mockMvc.perform(get("/common/media/download").param("fileUrl", url).with(signedIn())).andReturn()
            .getResponse().getContentAsByteArray();
    }

    @Test
    void uploadRedrawsImagesAndDownloadStreamsThemBack() throws Exception {
        String pngUrl = upload("bg.png", image("png"));
        assertTrue(pngUrl.startsWith("/mediaserver/loginBg/") && pngUrl.endsWith(".png"), pngUrl);
        // Each upload is appended to the history list for the current day.
        assertTrue(RedisHelper.getList(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(LocalDate.now().toString()))
            .contains(pngUrl));
        byte[] png = download(pngUrl);
        // The download must match byte for byte the file stored at the path that getAccessUrl
        // resolves.
        assertArrayEquals(Files.readAllBytes(new File(mediaService.getAccessUrl(pngUrl)).toPath()), png);
        // getRGB returns ARGB, so masking with 0xFFFFFF drops the alpha bits and leaves 0xFF0000
        // for the red pixel.
        assertEquals(0xFF0000, ImageIO.read(new ByteArrayInputStream(png)).getRGB(2, 3) & 0xFFFFFF);

        // 无 ImageIO 写入器的 jfif 按 jpeg 写出, ico 由 image4j 写出
        BufferedImage jfif = ImageIO.read(new ByteArrayInputStream(download(upload("bg.jfif", image("jpg")))));
        // Width 8 shows the jfif upload came back as a readable image of the original size.
        assertEquals(8, jfif.getWidth());
        ByteArrayOutputStream ico = new ByteArrayOutputStream();
        // The ICO is built from a decoded PNG, and height 6 after download shows the icon was
        // kept.
        net.sf.image4j.codec.ico.ICOEncoder.write(ImageIO.read(new ByteArrayInputStream(image("png"))), ico);
        assertEquals(6, ICODecoder.read(new ByteArrayInputStream(download(upload("favicon.ico",
            ico.toByteArray())))).get(0).getHeight());

        // 其他文件原样保存
        byte[] text = "说明".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, download(upload("readme.txt", text)));
    }

    @Test
    void dailyJobDeletesYesterdaysUploads() throws Exception {
        // The file name starts with the current nanoTime, which keeps it unique across runs.
        String url = mediaService.uploadFile(new ByteArrayInputStream(new byte[] {1, 2, 3}),
            System.nanoTime() + "_old.bin", com.zw.platform.domain.enmu.UploadMediaModuleEnum.LOGIN_BACKGROUND);
        File file = new File(mediaService.getAccessUrl(url));
        assertTrue(file.exists());
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Listing the URL under yesterday's key is what marks the file for deletion by the job.
        RedisHelper.addToListTop(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(yesterday), url);

        scheduler.triggerJob(new JobKey("deleteLoginBgMediaJob"));
        // The job runs asynchronously. The loop polls up to 50 times at 100 ms, about 5 seconds,
        // and stops early once the file is gone.
        for (int i = 0; i < 50 && file.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(file.exists());
        // The job removes yesterday's history key as well as the files it lists.
        assertFalse(RedisHelper.isContainsKey(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(yesterday)));
        // Today's history list is deleted too, so uploads logged during this run do not remain.
        RedisHelper.delete(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(LocalDate.now().toString()));
    }
}
