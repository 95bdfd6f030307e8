/*
 * STAND-IN for the icsp-sequence service (/api/sequenceconfig), as SequenceTemplateService calls
 * it. The sequence configs and the batch size ("cache") come from icsp-sequence.json.
 * - POST /getSequenceconfigBySeqId, body IcspRequest<String seqId>: the config (seqId, resetType,
 *   seqTemplet, zeroFill, seqPlace) as an IcspResultDto body.
 * - POST /getNextSequenceWithCountBySeqId, body IcspRequest<String seqId>: the next "cache" values
 *   of the sequence as a list. A DAY, MONTH or YEAR sequence counts afresh from its "start" (1 if
 *   not given) in each day, month or year of the server's clock; any other reset type never resets.
 * An unknown seqId gets code 404 and a null body. Part of ServicesServer.
 */
package cn.com.torlario.icsp.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class SequenceHandler implements HttpHandler {

    static final String PATH = "/api/sequenceconfig/";

    private final Map<String, ObjectNode> configs = new LinkedHashMap<>();
    private final Map<String, Long> next = new HashMap<>();
    private final int cache;

    public SequenceHandler() {
        JsonNode data = FileProviderHandler.load("/icsp-sequence.json");
        cache = data.path("cache").asInt();
        data.path("sequences").forEach(s -> configs.put(s.path("seqId").asText(), (ObjectNode) s));
    }

    /** Mounts this handler on its service's path prefix. */
    public void mountOn(BiConsumer<String, HttpHandler> mount) {
        mount.accept(PATH, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!"POST".equals(exchange.getRequestMethod())
                || !("getSequenceconfigBySeqId".equals(op) || "getNextSequenceWithCountBySeqId".equals(op))) {
            ServicesServer.send(exchange, 404, null);
            return;
        }
        JsonNode request = ServicesServer.JSON.readTree(ServicesServer.readAll(exchange.getRequestBody()));
        String seqId = request == null ? null : request.path("body").asText(null);
        ObjectNode config = seqId == null ? null : configs.get(seqId);
        ObjectNode result = ServicesServer.JSON.createObjectNode();
        ObjectNode head = result.putObject("head");
        head.put("globalSeq", request == null ? null : request.path("sysHead").path("globalSeq").asText(null));
        head.put("totalSize", -1L);
        if (config == null) {
            head.put("responseCode", "404");
            head.put("responseMes", "not found sequenceConfig : " + seqId);
            result.putNull("body");
        } else {
            head.put("responseCode", "200");
            head.put("responseMes", "操作成功!");
            if ("getSequenceconfigBySeqId".equals(op)) {
                ObjectNode body = config.deepCopy();
                body.remove("start");
                result.set("body", body);
            } else {
                result.set("body", nextValues(config));
            }
        }
        ServicesServer.send(exchange, 200, ServicesServer.JSON.writeValueAsString(result));
    }

    private synchronized ArrayNode nextValues(JsonNode config) {
        String key = config.path("seqId").asText() + "#" + period(config.path("resetType").asText());
        long value = next.getOrDefault(key, config.path("start").asLong(1));
        ArrayNode values = ServicesServer.JSON.createArrayNode();
        for (int i = 0; i < cache; i++) {
            values.add(String.valueOf(value++));
        }
        next.put(key, value);
        return values;
    }

    /** The current day, month or year for those reset types, empty for the others. */
    private static String period(String resetType) {
        switch (resetType) {
            case "DAY":
                return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            case "MONTH":
                return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
            case "YEAR":
                return String.valueOf(LocalDate.now().getYear());
            default:
                return "";
        }
    }
}
