/*
 * Serves the FastDFS tracker and storage commands on one local port, with each connection handled
 * by its own daemon thread that reads frame headers and dispatches to handle, and files written
 * under the folder by group and remote name.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * Stand-in for the FastDFS tracker and storage servers behind com.zw.common.FastDFSClient.
 * Speaks the part of the FastDFS binary protocol the Java client uses on one port: the tracker queries
 * (store 101, fetch 102, update 103, answered with this same address), and the storage upload (11),
 * delete (12) and download (14); active test (111) and quit (82). Files are kept in a folder.
 * Run: java stubs.FastDfsStub [port=22122] [folder=target/fastdfs]
 */
public class FastDfsStub {
    private static final byte RESP = 100;
    private static final int GROUP_LEN = 16;
    private static final String GROUP = "group1";

    private static FastDfsStub started;

    private final ServerSocket server;
    private final Path folder;

    public FastDfsStub(int port, Path folder) throws IOException {
        this.folder = folder;
        Files.createDirectories(folder);
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "fastdfs-stub");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the stand-in once per JVM (tests); a server already on the port is used as is.
     */
    public static synchronized void ensureStarted(int port, Path folder) {
        if (started != null) {
            return;
        }
        try {
            started = new FastDfsStub(port, folder);
        } catch (IOException alreadyListening) {
            started = null;
        }
    }

    public Path getFolder() {
        return folder;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> serve(socket), "fastdfs-stub-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                long length = in.readLong();
                byte cmd = in.readByte();
                in.readByte();
                byte[] body = new byte[(int) length];
                in.readFully(body);
                if (cmd == 82) {
                    return;
                }
                handle(cmd, body, out);
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    private void handle(byte cmd, byte[] body, OutputStream out) throws IOException {
        switch (cmd) {
            case 101:
                reply(out, (byte) 0, storageAddress(true));
                break;
            case 102:
            case 103:
                reply(out, (byte) 0, storageAddress(false));
                break;
            case 111:
                reply(out, (byte) 0, new byte[0]);
                break;
            case 11:
                reply(out, (byte) 0, upload(body));
                break;
            case 12:
                reply(out, Files.deleteIfExists(file(body, 0)) ? (byte) 0 : (byte) 2, new byte[0]);
                break;
            case 14:
                // The 16 skipped bytes are the file offset and byte count of a FastDFS download;
                // this stub ignores them and always returns the whole file, unlike a real storage
                // server, which returns only the requested range.
                Path path = file(body, 16);
                if (Files.exists(path)) {
                    reply(out, (byte) 0, Files.readAllBytes(path));
                } else {
                    reply(out, (byte) 2, new byte[0]);
                }
                break;
            default:
                reply(out, (byte) 22, new byte[0]);
        }
    }

    private byte[] storageAddress(boolean withPathIndex) {
        ByteBuffer buffer = ByteBuffer.allocate(GROUP_LEN + 15 + 8 + (withPathIndex ? 1 : 0));
        buffer.put(fixed(GROUP, GROUP_LEN));
        buffer.put(fixed("127.0.0.1", 15));
        buffer.putLong(server.getLocalPort());
        return buffer.array();
    }

    private byte[] upload(byte[] body) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(body);
        // The store path index byte is read and ignored here, whereas a real storage server uses
        // it to choose the store path.
        buffer.get();
        long size = buffer.getLong();
        byte[] ext = new byte[6];
        buffer.get(ext);
        String extName = new String(ext, StandardCharsets.UTF_8).trim();
        byte[] content = new byte[(int) size];
        buffer.get(content);
        String remote = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "")
            + (extName.isEmpty() ? "" : "." + extName);
        Path path = folder.resolve(GROUP).resolve(remote);
        Files.createDirectories(path.getParent());
        Files.write(path, content);
        ByteBuffer result = ByteBuffer.allocate(GROUP_LEN + remote.length());
        result.put(fixed(GROUP, GROUP_LEN));
        result.put(remote.getBytes(StandardCharsets.UTF_8));
        return result.array();
    }

    private Path file(byte[] body, int offset) {
        String group = new String(body, offset, GROUP_LEN, StandardCharsets.UTF_8).trim();
        String remote = new String(body, offset + GROUP_LEN, body.length - offset - GROUP_LEN, StandardCharsets.UTF_8);
        Path path = folder.resolve(group).resolve(remote).normalize();
        if (!path.startsWith(folder.normalize())) {
            throw new IllegalArgumentException(remote);
        }
        return path;
    }

    private static byte[] fixed(String value, int length) {
        byte[] result = new byte[length];
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, length));
        return result;
    }

    private static void reply(OutputStream out, byte status, byte[] body) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(10);
        header.putLong(body.length);
        header.put(RESP);
        header.put(status);
        out.write(header.array());
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 22122;
        Path folder = Paths.get(args.length > 1 ? args[1] : "target/fastdfs").toAbsolutePath();
        new FastDfsStub(port, folder);
        System.out.println("FastDFS stand-in on 127.0.0.1:" + port + ", files in " + folder);
        Thread.currentThread().join();
    }
}
