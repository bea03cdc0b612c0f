/*
 * Gzips text encoded as UTF-8 and carries the compressed bytes in a string. The reverse method
 * unzips raw bytes and decodes them with the charset the caller gives.
 */
package com.zw.platform.util.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * gzip 压缩/解压；压缩结果以 ISO-8859-1 字符串承载字节(与缓存中的存放方式一致)
 */
public class ZipUtil {

    private ZipUtil() {
    }

    public static String compress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream here writes its trailer into out, so out must be read only after
        // this block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // ISO-8859-1 maps each byte 0-255 to exactly one char, so the string holds the gzip bytes
        // unchanged and getBytes with the same charset gets them back.
        return out.toString(StandardCharsets.ISO_8859_1.name());
    }

    public static String uncompress(byte[] bytes, String charset) throws IOException {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(IOUtils.toByteArray(gzip), charset);
        }
    }
}
