/*
 * STAND-IN for an APM server's intake (protocol v1 as the APM agent sends it): accepts
 * POST /v1/transactions and /v1/errors with a JSON payload, gzip or plain, and records each
 * payload it receives with its path. Part of ServicesServer.
 */
package cn.com.torlario.icsp.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class ApmIntakeHandler implements HttpHandler {

    /** One payload as received: the intake path and the decoded JSON body. */
    public static final class Received {
        public final String path;
        public final JsonNode payload;

        Received(String path, JsonNode payload) {
            this.path = path;
            this.payload = payload;
        }
    }

    private final List<Received> received = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            ServicesServer.send(exchange, 405, null);
            return;
        }
        if (!"/v1/transactions".equals(path) && !"/v1/errors".equals(path)) {
            ServicesServer.send(exchange, 404, null);
            return;
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        JsonNode payload = ServicesServer.JSON.readTree(ServicesServer.readAll(in));
        if (payload == null || !payload.isObject()) {
            ServicesServer.send(exchange, 400, "{\"error\":\"payload must be a JSON object\"}");
            return;
        }
        synchronized (received) {
            received.add(new Received(path, payload));
            received.notifyAll();
        }
        ServicesServer.send(exchange, 202, null);
    }

    /** Every payload received so far, oldest first. */
    public List<Received> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to timeoutMillis until at least count payloads have arrived; returns them all. */
    public List<Received> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            for (long left; received.size() < count && (left = end - System.currentTimeMillis()) > 0; ) {
                received.wait(left);
            }
            return new ArrayList<>(received);
        }
    }
}
