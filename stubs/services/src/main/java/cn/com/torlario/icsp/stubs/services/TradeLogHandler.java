/*
 * STAND-IN for the icsp-trade-log service, as TradeLogClient calls it: POST
 * /api/tradeCommonLog/recordCommonLog and /api/tradeRuntimeLog/recordRuntimeLog take an IcspRequest
 * (sysHead, tradeHead, body). Each record is held as posted, with a log id given to it; the answer
 * is an IcspResultDto with code 200, the request's global sequence and the log id as body. Part of
 * ServicesServer.
 */
package cn.com.torlario.icsp.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TradeLogHandler implements HttpHandler {

    static final String COMMON_PATH = "/api/tradeCommonLog/";
    static final String RUNTIME_PATH = "/api/tradeRuntimeLog/";

    private final List<JsonNode> commonLogs = new ArrayList<>();
    private final List<JsonNode> runtimeLogs = new ArrayList<>();

    /** Mounts this handler on the path prefixes of icsp-trade-log. */
    public void mountOn(BiConsumer<String, HttpHandler> mount) {
        mount.accept(COMMON_PATH, this);
        mount.accept(RUNTIME_PATH, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<JsonNode> logs;
        String prefix;
        if ((COMMON_PATH + "recordCommonLog").equals(path)) {
            logs = commonLogs;
            prefix = "CL";
        } else if ((RUNTIME_PATH + "recordRuntimeLog").equals(path)) {
            logs = runtimeLogs;
            prefix = "RL";
        } else {
            ServicesServer.send(exchange, 404, null);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            ServicesServer.send(exchange, 405, null);
            return;
        }
        JsonNode request = ServicesServer.JSON.readTree(ServicesServer.readAll(exchange.getRequestBody()));
        if (request == null || !request.isObject()) {
            ServicesServer.send(exchange, 400, "{\"error\":\"request must be a JSON object\"}");
            return;
        }
        String logId;
        synchronized (this) {
            logId = prefix + (logs.size() + 1);
            if (request.path("body").isObject()) {
                ((ObjectNode) request.get("body")).put("logId", logId);
            }
            logs.add(request);
        }
        ObjectNode head = ServicesServer.JSON.createObjectNode();
        head.put("globalSeq", request.path("sysHead").path("globalSeq").asText(null));
        head.put("responseCode", "200");
        head.put("responseMes", "操作成功!");
        head.put("totalSize", -1L);
        ObjectNode result = ServicesServer.JSON.createObjectNode();
        result.set("head", head);
        result.put("body", logId);
        ServicesServer.send(exchange, 200, ServicesServer.JSON.writeValueAsString(result));
    }

    /** The common log records held so far (the posted requests), oldest first. */
    public synchronized List<JsonNode> getCommonLogs() {
        return new ArrayList<>(commonLogs);
    }

    /** The runtime log records held so far (the posted requests), oldest first. */
    public synchronized List<JsonNode> getRuntimeLogs() {
        return new ArrayList<>(runtimeLogs);
    }
}
