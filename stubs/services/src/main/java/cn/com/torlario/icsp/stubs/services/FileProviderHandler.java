/*
 * STAND-IN for the icsp-file service's provider API (/api/file/provider), as FileProviderService
 * calls it: POST /fileUpload and /richFile take a model (JSON object) and answer the upload records
 * or rich-text file records whose fields equal every non-null value of the model; GET /deleteFile
 * and /deleteRichFile?fileId=... remove the records with that file id. The records start as in
 * icsp-file.json (fileUpload, richFile). Part of ServicesServer.
 */
package cn.com.torlario.icsp.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.Map;

public class FileProviderHandler implements HttpHandler {

    static final String PATH = "/api/file/provider/";

    private final List<JsonNode> fileUploads = new ArrayList<>();
    private final List<JsonNode> richFiles = new ArrayList<>();

    public FileProviderHandler() {
        JsonNode data = load("/icsp-file.json");
        data.path("fileUpload").forEach(fileUploads::add);
        data.path("richFile").forEach(richFiles::add);
    }

    /** Mounts this handler on its service's path prefix. */
    public void mountOn(BiConsumer<String, HttpHandler> mount) {
        mount.accept(PATH, this);
    }

    static JsonNode load(String resource) {
        try (InputStream in = FileProviderHandler.class.getResourceAsStream(resource)) {
            return ServicesServer.JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring(PATH.length());
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && ("fileUpload".equals(op) || "richFile".equals(op))) {
            JsonNode model = ServicesServer.JSON.readTree(ServicesServer.readAll(exchange.getRequestBody()));
            if (model == null || !model.isObject()) {
                ServicesServer.send(exchange, 400, "{\"error\":\"model must be a JSON object\"}");
                return;
            }
            ServicesServer.send(exchange, 200, ServicesServer.JSON.writeValueAsString(
                    select("fileUpload".equals(op) ? fileUploads : richFiles, model)));
        } else if ("GET".equals(method) && ("deleteFile".equals(op) || "deleteRichFile".equals(op))) {
            String fileId = query(exchange, "fileId");
            if (fileId == null) {
                ServicesServer.send(exchange, 400, "{\"error\":\"fileId is required\"}");
                return;
            }
            delete("deleteFile".equals(op) ? fileUploads : richFiles, fileId);
            ServicesServer.send(exchange, 200, null);
        } else {
            ServicesServer.send(exchange, 404, null);
        }
    }

    private ArrayNode select(List<JsonNode> records, JsonNode model) {
        ArrayNode found = ServicesServer.JSON.createArrayNode();
        synchronized (this) {
            for (JsonNode record : records) {
                boolean match = true;
                for (Iterator<Map.Entry<String, JsonNode>> it = model.fields(); it.hasNext() && match; ) {
                    Map.Entry<String, JsonNode> condition = it.next();
                    match = condition.getValue().isNull()
                            || (record.hasNonNull(condition.getKey())
                                && record.get(condition.getKey()).asText().equals(condition.getValue().asText()));
                }
                if (match) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    private synchronized void delete(List<JsonNode> records, String fileId) {
        records.removeIf(record -> fileId.equals(record.path("fileId").asText(null)));
    }

    /** The decoded value of one query parameter, or null. */
    static String query(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
