/*
 * STAND-IN for the icsp-app-notice service's insert (/api/adminsmnotice/noticeinsert), as
 * AdminSmNoticeService calls it: POST a notice (JSON object); the notice is held, with a notice id
 * given when none was posted, and the answer is the number of notices inserted: 1, or 0 when a
 * notice with the posted id is already held. Part of ServicesServer.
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

public class NoticeHandler implements HttpHandler {

    static final String PATH = "/api/adminsmnotice/";

    private final List<JsonNode> notices = new ArrayList<>();

    /** Mounts this handler on its service's path prefix. */
    public void mountOn(BiConsumer<String, HttpHandler> mount) {
        mount.accept(PATH, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !(PATH + "noticeinsert").equals(path)) {
            ServicesServer.send(exchange, 404, null);
            return;
        }
        JsonNode notice = ServicesServer.JSON.readTree(ServicesServer.readAll(exchange.getRequestBody()));
        if (notice == null || !notice.isObject()) {
            ServicesServer.send(exchange, 400, "{\"error\":\"notice must be a JSON object\"}");
            return;
        }
        ServicesServer.send(exchange, 200, String.valueOf(insert((ObjectNode) notice)));
    }

    private synchronized int insert(ObjectNode notice) {
        String id = notice.path("noticeId").asText(null);
        if (id == null) {
            notice.put("noticeId", "NT" + (notices.size() + 1));
        } else if (notices.stream().anyMatch(n -> id.equals(n.path("noticeId").asText()))) {
            return 0;
        }
        notices.add(notice);
        return 1;
    }

    /** The notices held so far, oldest first. */
    public synchronized List<JsonNode> getNotices() {
        return new ArrayList<>(notices);
    }
}
