/*
 * Listens on the loopback address, retrying the bind up to 50 times 100 ms apart, and runs a
 * daemon accept thread that gives each connection its own daemon reader thread. Readers decode
 * each length-prefixed GBK frame into JSON, append it to the shared received list and notify that
 * list's monitor. await re-scans the whole list on each wake-up, waiting at most 100 ms per round
 * until its deadline. send writes the same frame to every connection under that socket's own lock,
 * and stop closes the listener and all connections, which ends the reader threads.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stand-in for the device access (protocol) server that the platform's WebClientStart connects to.
 * Speaks the platform's frame: 4-byte big-endian length + GBK JSON of a Message {"desc":{...},"data":...}.
 * Keeps every message the platform sends down (client-id hello and heartbeats included) and sends a given
 * Message up to every connected platform.
 * Command line: java stubs.ProtocolServerStub [port]; each line typed on stdin (a Message in JSON) is sent up,
 * each message received is printed.
 */
public class ProtocolServerStub {

    private static final Charset CHARSET = Charset.forName("GBK");

    private final int port;

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private volatile boolean print;

    private ServerSocket serverSocket;

    public ProtocolServerStub(int port) {
        this.port = port;
    }

    public synchronized ProtocolServerStub start() throws IOException {
        // the port stays taken until the platform has closed its end of the last stub's connections
        for (int attempt = 1; ; attempt++) {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            try {
                serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                break;
            } catch (java.net.BindException e) {
                serverSocket.close();
                if (attempt == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        Thread acceptor = new Thread(this::accept, "protocol-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    private void accept() {
        ServerSocket server = serverSocket;
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                synchronized (this) {
                    if (server.isClosed()) {
                        socket.close();
                        return;
                    }
                    clients.add(socket);
                }
                Thread reader = new Thread(() -> read(socket), "protocol-stub-read");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                int length = in.readInt();
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                JSONObject message = JSON.parseObject(new String(bytes, CHARSET));
                received.add(message);
                if (print) {
                    System.out.println("received: " + message.toJSONString());
                }
                synchronized (received) {
                    received.notifyAll();
                }
            }
        } catch (IOException e) {
            clients.remove(socket);
        }
    }

    /**
     * Sends a message up to every connected platform.
     */
    public void send(Object message) throws IOException {
        byte[] bytes = (message instanceof String ? (String) message : JSON.toJSONString(message)).getBytes(CHARSET);
        for (Socket socket : clients) {
            synchronized (socket) {
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            }
        }
    }

    public List<JSONObject> getReceived() {
        return new ArrayList<>(received);
    }

    public void clearReceived() {
        received.clear();
    }

    public int getClientCount() {
        return clients.size();
    }

    /**
     * Waits until a received message matches, returns it (null on timeout).
     */
    public JSONObject await(Predicate<JSONObject> condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                for (JSONObject message : received) {
                    if (condition.test(message)) {
                        return message;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(Math.min(left, 100));
            }
        }
    }

    /**
     * Waits for a received message with the given desc.msgID.
     */
    public JSONObject await(int msgId, long timeoutMillis) throws InterruptedException {
        return await(m -> m.getJSONObject("desc") != null
            && Integer.valueOf(msgId).equals(m.getJSONObject("desc").getInteger("msgID")), timeoutMillis);
    }

    public synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
        for (Socket socket : clients) {
            socket.close();
        }
        clients.clear();
    }

    public static void main(String[] args) throws IOException {
        ProtocolServerStub stub = new ProtocolServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 7710);
        stub.print = true;
        stub.start();
        System.out.println("protocol server stub listening on 127.0.0.1:" + stub.port);
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                stub.send(line.trim());
            }
        }
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stub.stop();
        }
    }
}
