/*
 * STAND-IN, not a FastDFS server. A small tracker plus one storage server (group "group1",
 * store path M00) that speak the part of the FastDFS binary protocol which fastdfs-client-java
 * uses for FastDFSClient's calls: on the tracker "query store" (with and without a group),
 * "query fetch one" and "query update", active test and quit; on the storage upload, delete,
 * set/get metadata and download (see StorageStore). Files are kept in a folder.
 * Run alone: java -jar fastdfs-*.jar [trackerPort=22122] [storagePort=23000] [folder=fastdfs-data] [host=127.0.0.1]
 * In tests: FastDfsStub.start("127.0.0.1", 0, 0, folder) and getTrackerAddress().
 */
package cn.com.torlario.icsp.stubs.fastdfs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FastDfsStub implements Closeable {

    static final byte CMD_RESP = 100;
    static final byte CMD_QUIT = 82;
    static final byte CMD_ACTIVE_TEST = 111;
    static final byte CMD_QUERY_STORE_WITHOUT_GROUP_ONE = 101;
    static final byte CMD_QUERY_FETCH_ONE = 102;
    static final byte CMD_QUERY_UPDATE = 103;
    static final byte CMD_QUERY_STORE_WITH_GROUP_ONE = 104;

    static final int GROUP_LEN = 16;
    static final int IP_LEN = 15;
    static final int HEADER_LEN = 10;
    /** Largest request body read into memory (uploads are streamed and not bound by it). */
    static final int MAX_BODY = 16 * 1024 * 1024;

    static final byte ENOENT = 2;
    static final byte EINVAL = 22;

    public static final String GROUP = "group1";

    interface Handler {
        /** Consumes exactly {@code length} body bytes from {@code in} and writes one response. */
        void handle(byte cmd, long length, DataInputStream in, OutputStream out) throws IOException;
    }

    /** A request that ends in an error status (errno) and an empty body. */
    static final class Failure extends Exception {
        final byte status;

        Failure(byte status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    private final String host;
    private final ServerSocket trackerServer;
    private final ServerSocket storageServer;
    private final StorageStore store;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fastdfs-stub");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private FastDfsStub(String host, int trackerPort, int storagePort, Path folder) throws IOException {
        this.host = host;
        if (host.getBytes(StandardCharsets.ISO_8859_1).length > IP_LEN) {
            throw new IllegalArgumentException("host must fit in " + IP_LEN + " bytes: " + host);
        }
        InetAddress bind = InetAddress.getByName(host);
        this.store = new StorageStore(folder, bind);
        this.trackerServer = new ServerSocket(trackerPort, 50, bind);
        try {
            this.storageServer = new ServerSocket(storagePort, 50, bind);
        } catch (IOException e) {
            trackerServer.close();
            throw e;
        }
        pool.execute(() -> accept(trackerServer, this::tracker));
        pool.execute(() -> accept(storageServer, store::handle));
    }

    /**
     * Starts tracker and storage on {@code host}; a port of 0 picks a free one.
     */
    public static FastDfsStub start(String host, int trackerPort, int storagePort, Path folder) throws IOException {
        return new FastDfsStub(host, trackerPort, storagePort, folder);
    }

    public int getTrackerPort() {
        return trackerServer.getLocalPort();
    }

    public int getStoragePort() {
        return storageServer.getLocalPort();
    }

    /** "host:port" of the tracker, the form fastdfs-client-java takes. */
    public String getTrackerAddress() {
        return host + ":" + getTrackerPort();
    }

    @Override
    public void close() throws IOException {
        trackerServer.close();
        storageServer.close();
        for (Socket s : open) {
            s.close();
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int trackerPort = args.length > 0 ? Integer.parseInt(args[0]) : 22122;
        int storagePort = args.length > 1 ? Integer.parseInt(args[1]) : 23000;
        Path folder = Paths.get(args.length > 2 ? args[2] : "fastdfs-data");
        String host = args.length > 3 ? args[3] : "127.0.0.1";
        FastDfsStub stub = start(host, trackerPort, storagePort, folder);
        System.out.println("FastDFS stand-in: tracker " + stub.getTrackerAddress() + ", storage " + host + ":"
                + stub.getStoragePort() + ", files in " + folder.toAbsolutePath());
        new CountDownLatch(1).await();
    }

    private void accept(ServerSocket server, Handler handler) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                open.add(socket);
                pool.execute(() -> serve(socket, handler));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One connection: requests are answered in turn until the client quits or hangs up. */
    private void serve(Socket socket, Handler handler) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), 64 * 1024);
            byte[] header = new byte[HEADER_LEN];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                long length = ByteBuffer.wrap(header).getLong();
                byte cmd = header[8];
                if (length < 0 || cmd == CMD_QUIT) {
                    return;
                }
                if (cmd == CMD_ACTIVE_TEST) {
                    skip(in, length);
                    reply(out, (byte) 0, new byte[0]);
                } else {
                    handler.handle(cmd, length, in, out);
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            open.remove(socket);
        }
    }

    /** Tracker side: every query names this stand-in's single storage server. */
    private void tracker(byte cmd, long length, DataInputStream in, OutputStream out) throws IOException {
        byte[] body = readBody(in, length);
        try {
            switch (cmd) {
                case CMD_QUERY_STORE_WITHOUT_GROUP_ONE:
                    reply(out, (byte) 0, storageAddress(true));
                    break;
                case CMD_QUERY_STORE_WITH_GROUP_ONE:
                    if (body.length != GROUP_LEN) {
                        throw new Failure(EINVAL);
                    }
                    checkGroup(body);
                    reply(out, (byte) 0, storageAddress(true));
                    break;
                case CMD_QUERY_FETCH_ONE:
                case CMD_QUERY_UPDATE:
                    if (body.length <= GROUP_LEN) {
                        throw new Failure(EINVAL);
                    }
                    checkGroup(body);
                    reply(out, (byte) 0, storageAddress(false));
                    break;
                default:
                    throw new Failure(EINVAL);
            }
        } catch (Failure f) {
            reply(out, f.status, new byte[0]);
        }
    }

    /** group(16) + ip(15) + port(8), and for a store query the store path index (1). */
    private byte[] storageAddress(boolean forStore) {
        ByteBuffer b = ByteBuffer.allocate(GROUP_LEN + IP_LEN + 8 + (forStore ? 1 : 0));
        b.put(fixed(GROUP, GROUP_LEN));
        b.put(fixed(host, IP_LEN));
        b.putLong(getStoragePort());
        if (forStore) {
            b.put((byte) 0);
        }
        return b.array();
    }

    private static void checkGroup(byte[] body) throws Failure {
        if (!GROUP.equals(text(body, 0, GROUP_LEN))) {
            throw new Failure(ENOENT);
        }
    }

    static byte[] fixed(String s, int len) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len);
    }

    /** A NUL-padded field as text. */
    static String text(byte[] b, int offset, int len) {
        int end = offset;
        while (end < offset + len && b[end] != 0) {
            end++;
        }
        return new String(b, offset, end - offset, StandardCharsets.UTF_8);
    }

    static byte[] readBody(DataInputStream in, long length) throws IOException {
        if (length > MAX_BODY) {
            throw new IOException("request body too large: " + length);
        }
        byte[] body = new byte[(int) length];
        in.readFully(body);
        return body;
    }

    static void skip(DataInputStream in, long length) throws IOException {
        while (length > 0) {
            int n = in.skipBytes((int) Math.min(length, Integer.MAX_VALUE));
            if (n <= 0) {
                throw new EOFException();
            }
            length -= n;
        }
    }

    static byte[] header(long length, byte status) {
        ByteBuffer b = ByteBuffer.allocate(HEADER_LEN);
        b.putLong(length).put(CMD_RESP).put(status);
        return b.array();
    }

    static void reply(OutputStream out, byte status, byte[] body) throws IOException {
        out.write(header(body.length, status));
        out.write(body);
    }
}
