/*
 * STAND-IN, not the real remote services. One small HTTP server (JDK com.sun.net.httpserver) for
 * the services the project's Feign clients call and for an APM intake. Each service is one
 * handler mounted under its own path (see the constructor): the APM intake (ApmIntakeHandler,
 * POST /v1/transactions and /v1/errors, recording what it receives), icsp-app-common, icsp-app-oca,
 * icsp-file, icsp-app-notice, icsp-sequence and icsp-trade-log.
 * Run alone: java -jar stubs/services/target/services-1.0.0-SNAPSHOT-exec.jar [port=8090]
 * In tests: ServicesServer.start(0), then getPort() and the handlers' recorded data.
 */
package cn.com.torlario.icsp.stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ServicesServer implements Closeable {

    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApmIntakeHandler apm = new ApmIntakeHandler();
    private final AppOcaHandler oca = new AppOcaHandler();
    private final NoticeHandler notice = new NoticeHandler();
    private final TradeLogHandler tradeLog = new TradeLogHandler();

    private ServicesServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // one handler per service, each under its own path prefix
        mount("/v1/", apm);
        new AppCommonHandler().mountOn(this::mount);
        oca.mountOn(this::mount);
        new FileProviderHandler().mountOn(this::mount);
        notice.mountOn(this::mount);
        new SequenceHandler().mountOn(this::mount);
        tradeLog.mountOn(this::mount);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "services-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Starts the server on localhost; port 0 picks a free one. */
    public static ServicesServer start(int port) throws IOException {
        ServicesServer s = new ServicesServer(port);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ServicesServer s = start(port);
        System.out.println("services stand-in listening on localhost:" + s.getPort());
    }

    private void mount(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "{\"error\":" + JSON.writeValueAsString(String.valueOf(e.getMessage())) + "}");
            } finally {
                exchange.close();
            }
        });
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public ApmIntakeHandler getApm() {
        return apm;
    }

    public AppOcaHandler getOca() {
        return oca;
    }

    public NoticeHandler getNotice() {
        return notice;
    }

    public TradeLogHandler getTradeLog() {
        return tradeLog;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
