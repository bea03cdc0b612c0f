/*
 * Stores, fetches and deletes files on a FastDFS server and builds their web access addresses. The
 * constructor configures the client library once, through process-wide settings. Each operation
 * then runs through execute, which opens a fresh tracker connection, hands a StorageClient1 to the
 * given action and closes the connection afterwards. Library errors come back as IOException,
 * except on download, where any failure becomes null. Upload returns the stored file path, and
 * getWebAccessUrl prefixes that path with the configured server address.
 */
package com.zw.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * FastDFS 文件服务器(fastdfs-client-java): 上传、下载、删除; 文件路径形如 group1/M00/00/00/xxx.ext
 */
@Component
public class FastDFSClient {

    private final String webServerUrl;

    /**
     * ClientGlobal.initByProperties sets static, process-wide client settings, so every instance
     * and every later connection uses the tracker list and charset given here.
     */
    public FastDFSClient(@Value("${fdfs.trackerServer}") String trackerServer,
        @Value("${fdfs.webServerUrl}") String webServerUrl) throws IOException, MyException {
        Properties properties = new Properties();
        properties.setProperty(ClientGlobal.PROP_KEY_TRACKER_SERVERS, trackerServer);
        properties.setProperty(ClientGlobal.PROP_KEY_CHARSET, "UTF-8");
        ClientGlobal.initByProperties(properties);
        this.webServerUrl = webServerUrl;
    }

    private interface StorageAction<T> {
        T apply(StorageClient1 client) throws IOException, MyException;
    }

    /**
     * Opens a tracker connection for each call, so no connection is shared between threads.
     * MyException is wrapped in IOException so callers handle a single exception type, and the
     * finally block closes the connection on both success and failure.
     */
    private <T> T execute(StorageAction<T> action) throws IOException {
        TrackerServer trackerServer = new TrackerClient().getConnection();
        try {
            return action.apply(new StorageClient1(trackerServer, null));
        } catch (MyException e) {
            throw new IOException(e);
        } finally {
            trackerServer.close();
        }
    }

    /**
     * Takes the text after the last dot, so "a.b.jpg" gives "jpg". A name without a dot, or a null
     * name, gives null, and the file is then stored without an extension.
     */
    private static String extName(String fileName) {
        return fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : null;
    }

    /**
     * 上传文件, 返回文件路径
     */
    public String uploadFile(InputStream inputStream, long size, String fileName) throws IOException {
        // The whole stream is read into memory because upload_file1 takes a byte array. The size
        // only sets the initial buffer capacity, with a minimum of 16 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(size, 16));
        IOUtils.copy(inputStream, out);
        byte[] content = out.toByteArray();
        return execute(client -> client.upload_file1(content, extName(fileName), null));
    }

    /**
     * 上传表单文件, 返回文件路径
     *
     * @param withWebUrl 是否返回带文件服务器地址的访问路径
     */
    public String uploadFile(MultipartFile file, boolean withWebUrl) throws IOException {
        String path = uploadFile(file.getInputStream(), file.getSize(), file.getOriginalFilename());
        return withWebUrl ? getWebAccessUrl(path) : path;
    }

    /**
     * 下载文件, 失败时为 null
     */
    public byte[] downloadFile(String path) {
        // Connection and storage errors are swallowed here, so a null result can mean a missing
        // file or an unreachable server.
        try {
            return execute(client -> client.download_file1(path));
        } catch (IOException e) {
            return null;
        }
    }

    public void deleteFile(String path) throws IOException {
        execute(client -> client.delete_file1(path));
    }

    /**
     * 文件的http访问地址
     */
    public String getWebAccessUrl(String path) {
        // Plain concatenation with no separator added, so the configured base address must end
        // with whatever separator the stored path needs.
        return webServerUrl + path;
    }

    public String getAccessUrl(String path) {
        return getWebAccessUrl(path);
    }
}
