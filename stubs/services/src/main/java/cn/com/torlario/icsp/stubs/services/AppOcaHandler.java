/*
 * STAND-IN for the icsp-app-oca service (users, organisations, roles, permissions): answers the
 * endpoints that 002_service's clients call, from the "oca" part of admin-services.json and the
 * request. The forwarded Authorization header names the caller through the data's sessions; the
 * caller's own answers (user code, session info, menus and controls, data permissions) are null
 * (no body) for an unknown token or for another user's loginCode. The four cache-clear calls are
 * recorded with their caller (getCleared). Part of ServicesServer.
 */
package cn.com.torlario.icsp.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

public class AppOcaHandler implements HttpHandler {

    private final JsonNode data = AppCommonHandler.loadData("oca");

    private final List<String> cleared = new ArrayList<>();

    /** Mounts this handler on the path prefixes of icsp-app-oca. */
    public void mountOn(BiConsumer<String, HttpHandler> mount) {
        for (String prefix : new String[] {"/api/contr/", "/api/user/", "/api/session/", "/api/account/",
                "/api/clean", "/api/org/", "/api/uporg/", "/api/provider/"}) {
            mount.accept(prefix, this);
        }
    }

    /** The cache-clear calls received so far, oldest first, each as "path by caller". */
    public List<String> getCleared() {
        synchronized (cleared) {
            return new ArrayList<>(cleared);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = AppCommonHandler.query(exchange);
        String path = exchange.getRequestURI().getPath();
        String[] seg = path.substring("/api/".length()).split("/");
        JsonNode caller = user("loginCode", data.path("sessions").path(
                String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))).asText(null));
        JsonNode own = caller != null && caller.path("loginCode").asText().equals(q.get("loginCode")) ? caller : null;
        JsonNode body = "POST".equals(exchange.getRequestMethod()) ? readBody(exchange) : null;
        JsonNode answer;
        switch (seg[0] + "/" + (seg.length > 1 ? seg[1] : "")) {
            case "contr/url":
                answer = contrs(data.path("contrs"), null);
                break;
            case "contr/clearUrl":
            case "cleanUserInfoCache/":
            case "cleanMenuAndContrCache/":
            case "cleanDataContrCache/":
                synchronized (cleared) {
                    cleared.add(path + " by " + (caller == null ? null : caller.path("loginCode").asText()));
                }
                answer = null;
                break;
            case "user/usercode":
                AppCommonHandler.sendText(exchange, caller == null ? null : caller.path("loginCode").asText());
                return;
            case "session/info":
                answer = own == null ? null : userInfo(own, q.get("sysId"));
                break;
            case "account/menuandcontr":
                answer = own == null ? null : menuAndContr(own);
                break;
            case "account/dataauth":
                answer = own == null ? null : dataAuth(own, q.get("sysId"));
                break;
            case "user/org":
                answer = userField("userId", "orgId", setOf(decode(seg[2])));
                break;
            case "user/orgs":
                answer = userField("userId", "orgId", setOf(body));
                break;
            case "user/role":
                answer = userField("userId", "roles", setOf(decode(seg[2])));
                break;
            case "user/duty":
                answer = userField("userId", "duties", setOf(decode(seg[2])));
                break;
            case "user/getUserCodebyRoleCode":
                answer = userField("userCode", "roles", setOf(ids(data.path("roles"), "roleCode", setOf(body), "roleId")));
                break;
            case "user/getUserCodebyDutyCode":
                answer = userField("userCode", "duties", setOf(ids(data.path("duties"), "dutyCode", setOf(body), "dutyId")));
                break;
            case "user/queryuser":
            case "user/queryuserById": {
                JsonNode user = user("userId", decode(seg[2]));
                answer = user == null ? null : userInfo(user, null);
                break;
            }
            case "org/user": {
                JsonNode user = user("userId", decode(seg[2]));
                answer = ServicesServer.JSON.createArrayNode();
                if (user != null) {
                    ((ArrayNode) answer).add(user.path("orgId").asText());
                }
                break;
            }
            case "org/uporg":
                answer = ids(data.path("orgs"), "upOrgId", setOf(decode(seg[2])), "orgId");
                break;
            case "uporg/org": {
                ArrayNode ups = ServicesServer.JSON.createArrayNode();
                for (JsonNode org = find(data.path("orgs"), "orgId", decode(seg[2])); org != null; ) {
                    org = find(data.path("orgs"), "orgId", org.path("upOrgId").asText(null));
                    if (org != null) {
                        ups.add(org.path("orgId").asText());
                    }
                }
                answer = ups;
                break;
            }
            case "provider/findRoles":
                answer = findRoles(body);
                break;
            default:
                ServicesServer.send(exchange, 404, null);
                return;
        }
        ServicesServer.send(exchange, 200, answer == null ? null : answer.toString());
    }

    /** UserInfoDTO of a user: own org, its upper org, roles and duties resolved from the data. */
    private ObjectNode userInfo(JsonNode user, String sysId) {
        ObjectNode info = ServicesServer.JSON.createObjectNode();
        for (String field : new String[] {"userId", "loginCode", "userName", "userCode", "userSts", "userEmail"}) {
            info.put(field, user.path(field).asText(null));
        }
        JsonNode org = find(data.path("orgs"), "orgId", user.path("orgId").asText());
        info.set("ownOrg", org);
        info.set("currentOrg", org);
        info.set("upOrg", org == null ? null : find(data.path("orgs"), "orgId", org.path("upOrgId").asText(null)));
        ArrayNode roles = info.putArray("roles");
        for (JsonNode roleId : user.path("roles")) {
            JsonNode role = find(data.path("roles"), "roleId", roleId.asText());
            roles.addObject().put("roleId", role.path("roleId").asText()).put("roleCode", role.path("roleCode").asText())
                    .put("roleName", role.path("roleName").asText());
        }
        ArrayNode dutys = info.putArray("dutys");
        for (JsonNode dutyId : user.path("duties")) {
            dutys.add(find(data.path("duties"), "dutyId", dutyId.asText()));
        }
        info.put("sysId", sysId);
        return info;
    }

    /** Menus and controls granted by the user's roles, each once. */
    private ObjectNode menuAndContr(JsonNode user) {
        ObjectNode mc = ServicesServer.JSON.createObjectNode();
        ArrayNode menus = mc.putArray("menu");
        for (JsonNode menu : data.path("menus")) {
            if (granted(user, "menus", menu.path("menuId").asText())) {
                menus.add(menu);
            }
        }
        Set<String> contrIds = new HashSet<>();
        for (JsonNode contr : data.path("contrs")) {
            if (granted(user, "contrs", contr.path("contrId").asText())) {
                contrIds.add(contr.path("contrId").asText());
            }
        }
        mc.set("contr", contrs(data.path("contrs"), contrIds));
        mc.putObject("details").put("loginCode", user.path("loginCode").asText());
        return mc;
    }

    /** The user's data permissions (of sysId when given); details carry the user's userId, loginCode, orgId. */
    private ArrayNode dataAuth(JsonNode user, String sysId) {
        ArrayNode result = ServicesServer.JSON.createArrayNode();
        for (JsonNode auth : data.path("dataAuths")) {
            if (granted(user, "dataAuths", auth.path("contrId").asText())
                    && (sysId == null || sysId.equals(auth.path("sysId").asText()))) {
                ObjectNode dc = auth.deepCopy();
                dc.putObject("details").put("userId", user.path("userId").asText())
                        .put("loginCode", user.path("loginCode").asText()).put("orgId", user.path("orgId").asText());
                result.add(dc);
            }
        }
        return result;
    }

    /** Roles of the orgs in condition.orgIds, paged by page/size when given. */
    private ArrayNode findRoles(JsonNode qm) {
        Set<String> orgs = setOf(qm == null ? null : qm.path("condition").get("orgIds"));
        List<JsonNode> roles = new ArrayList<>();
        for (JsonNode role : data.path("roles")) {
            if (orgs.contains(role.path("orgId").asText())) {
                ObjectNode r = ServicesServer.JSON.createObjectNode();
                for (String field : new String[] {"roleId", "roleCode", "roleName", "orgId"}) {
                    r.put(field, role.path(field).asText());
                }
                roles.add(r);
            }
        }
        int size = qm == null ? 0 : qm.path("size").asInt(0);
        int from = size > 0 ? Math.max(qm.path("page").asInt(1) - 1, 0) * size : 0;
        ArrayNode result = ServicesServer.JSON.createArrayNode();
        for (int i = from; i < roles.size() && (size == 0 || i < from + size); i++) {
            result.add(roles.get(i));
        }
        return result;
    }

    private boolean granted(JsonNode user, String list, String id) {
        for (JsonNode roleId : user.path("roles")) {
            for (JsonNode granted : find(data.path("roles"), "roleId", roleId.asText()).path(list)) {
                if (granted.asText().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** ContrBeans of the given controls (all when ids is null). */
    private static ArrayNode contrs(JsonNode all, Set<String> ids) {
        ArrayNode result = ServicesServer.JSON.createArrayNode();
        for (JsonNode contr : all) {
            if (ids == null || ids.contains(contr.path("contrId").asText())) {
                ObjectNode bean = result.addObject().put("contrUrl", contr.path("contrUrl").asText())
                        .put("methodType", contr.path("methodType").asText());
                bean.putObject("details").put("contrId", contr.path("contrId").asText());
            }
        }
        return result;
    }

    /** The given field of each user whose key field (a value or a list of values) meets one of values. */
    private ArrayNode userField(String field, String key, Set<String> values) {
        ArrayNode result = ServicesServer.JSON.createArrayNode();
        for (JsonNode user : data.path("users")) {
            JsonNode k = user.path(key);
            boolean match = values.contains(k.asText());
            for (JsonNode v : k) {
                match |= values.contains(v.asText());
            }
            if (match) {
                result.add(user.path(field).asText());
            }
        }
        return result;
    }

    /** The idField of each record whose field is among values. */
    private static ArrayNode ids(JsonNode records, String field, Set<String> values, String idField) {
        ArrayNode result = ServicesServer.JSON.createArrayNode();
        for (JsonNode record : records) {
            if (values.contains(record.path(field).asText(null))) {
                result.add(record.path(idField).asText());
            }
        }
        return result;
    }

    private JsonNode user(String field, String value) {
        return find(data.path("users"), field, value);
    }

    private static JsonNode find(JsonNode records, String field, String value) {
        for (JsonNode record : records) {
            if (value != null && value.equals(record.path(field).asText(null))) {
                return record;
            }
        }
        return null;
    }

    private static Set<String> setOf(JsonNode array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (JsonNode v : array) {
                set.add(v.asText());
            }
        }
        return set;
    }

    private static Set<String> setOf(String... values) {
        Set<String> set = new HashSet<>();
        for (String v : values) {
            set.add(v.trim());
        }
        return set;
    }

    private static String decode(String segment) throws IOException {
        return URLDecoder.decode(segment, "UTF-8");
    }

    /** A JSON POST body, null when empty. */
    private static JsonNode readBody(HttpExchange exchange) throws IOException {
        String text = new String(ServicesServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? null : ServicesServer.JSON.readTree(text);
    }
}
