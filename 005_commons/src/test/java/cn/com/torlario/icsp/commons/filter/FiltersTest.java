/*
 * Runs the project's FiltersAutoConfiguration in a host-like web context to check four filters,
 * each switched on by its own application.filter.*.enabled property. Most checks go through
 * MockMvc; file uploads use a real server. The filters are: cleaning of XSS and SQL text in
 * request parameters, refusal of upload types not in the allowed list, per-request data-permission
 * setup, and URL access control. A stub UserService maps tokens to callers and returns their
 * controls and data permissions. The Endpoints controller echoes what reached it, so each test can
 * compare input with what got through.
 */
package cn.com.torlario.icsp.commons.filter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.com.torlario.icsp.commons.WebTestSupport;
import cn.com.torlario.icsp.commons.config.FiltersAutoConfiguration;
import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.DataContr;
import cn.com.torlario.icsp.commons.dto.MenuContr;
import cn.com.torlario.icsp.commons.dto.User;
import cn.com.torlario.icsp.commons.dto.def.ContrBean;
import cn.com.torlario.icsp.commons.dto.def.DataContrDTO;
import cn.com.torlario.icsp.commons.dto.def.MenuContrDTO;
import cn.com.torlario.icsp.commons.mapper.interceptor.DataAuthHandler;
import cn.com.torlario.icsp.commons.service.UserService;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

public class FiltersTest {

    /**
     * Shared base runner; withPropertyValues returns a new runner, so each test's enabling
     * property stays within that test.
     */
    private final WebApplicationContextRunner runner = WebTestSupport
            .webRunner(FiltersAutoConfiguration.class)
            .withUserConfiguration(Host.class);

    @Test
    public void xssAndSqlTextDoesNotReachTheController() {
        runner.withPropertyValues("application.filter.xss.enabled=true").run(context -> {
            MockMvc mvc = WebTestSupport.mockMvc(context);
            // Plain text with a comma and digits passes unchanged.
            mvc.perform(get("/echo").param("q", "plain text, 5 items")).andExpect(content().string("plain text, 5 items"));
            // The script element and its content are dropped, leaving only the trailing text.
            mvc.perform(get("/echo").param("q", "<script>alert(1)</script>hi")).andExpect(content().string("hi"));
            for (String attack : Arrays.asList("<img src=x onerror=alert(1)>", "javascript:alert(1)",
                    "1' or '1'='1", "1 union select password from users", "1; drop table users", "admin'--")) {
                // For each input, what reached the controller must differ from it and contain none
                // of the listed markup or SQL fragments; the exact cleaned form is not fixed.
                String reached = mvc.perform(get("/echo").param("q", attack)).andReturn().getResponse().getContentAsString();
                assertThat(reached).isNotEqualTo(attack).doesNotContain("<", "onerror=", "javascript:", "' or", "union select", "drop table", "--");
            }
        });
        // Without the enabling property nothing cleans parameters, so <b> arrives as sent.
        runner.run(context -> WebTestSupport.mockMvc(context).perform(get("/echo").param("q", "<b>"))
                .andExpect(content().string("<b>")));
    }

    @Test
    public void uploadOfATypeNotAllowedIsRefused() {
        // A real server, so uploads go through the container's multipart handling; the allowed
        // list "png, .txt" shows that entries are trimmed and a leading dot is optional.
        WebTestSupport.serverRunner(FiltersAutoConfiguration.class).withUserConfiguration(Host.class)
                .withPropertyValues("application.filter.fileupload.enabled=true",
                        "application.filter.fileupload.access-file-type=png, .txt")
                .run(context -> {
                    int port = WebTestSupport.port(context);
                    // The extension check ignores case: .PNG passes against png.
                    assertThat(upload(port, "photo.PNG")).isEqualTo("200 photo.PNG");
                    assertThat(upload(port, "notes.txt")).isEqualTo("200 notes.txt");
                    // A refused upload answers 403 with a JSON body whose responseCode is also
                    // 403.
                    assertThat(upload(port, "shell.jsp")).startsWith("403").contains("\"responseCode\":\"403\"");
                    // A name with no extension is refused as well.
                    assertThat(upload(port, "noext")).startsWith("403");
                });
    }

    private static String upload(int port, String fileName) throws Exception {
        // One form part named file, matching the controller's @RequestParam("file").
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), "data"))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://localhost:" + port + "/upload").post(body).build()).execute()) {
            // Returns status and body, for example "200 photo.PNG" when the controller echoes the
            // filename.
            return response.code() + " " + response.body().string();
        }
    }

    @Test
    public void dataPermissionOfTheCallerIsSetWhileTheRequestRuns() {
        runner.withPropertyValues("application.filter.dataauth.enabled=true").run(context -> {
            MockMvc mvc = WebTestSupport.mockMvc(context);
            // The dataAuthParams header is URL-encoded JSON; its status A survives while its
            // orgIds is replaced by the permission's values 100 and 200.
            String params = URLEncoder.encode("{\"status\":\"A\",\"orgIds\":\"x\"}", "UTF-8");
            mvc.perform(get("/orders/7").header("Authorization", "t1").header("dataAuthParams", params))
                    .andExpect(jsonPath("$.template").value("ORG_ID IN (${orgIds})"))
                    .andExpect(jsonPath("$.params.orgIds[1]").value("200"))
                    .andExpect(jsonPath("$.params.status").value("A"));
            // Both thread locals are cleared after the request, so the next request on this thread
            // starts with no permission.
            assertThat(DataAuthHandler.dataAuthTemplate.get()).isNull();
            assertThat(DataAuthHandler.dataAuthParams.get()).isNull();
            // a URL outside the permission, a caller without one, and no token at all
            mvc.perform(get("/open").header("Authorization", "t1")).andExpect(content().string("open"));
            // t2 is u2, who has no data permission, so no template is set.
            mvc.perform(get("/orders/7").header("Authorization", "t2")).andExpect(jsonPath("$.template").doesNotExist());
            // With no token there is no caller and so no template.
            mvc.perform(get("/orders/7")).andExpect(jsonPath("$.template").doesNotExist());
        });
    }

    @Test
    public void controlledUrlPassesOnlyForCallersHoldingIt() {
        runner.withPropertyValues("application.filter.access.enabled=true").run(context -> {
            MockMvc mvc = WebTestSupport.mockMvc(context);
            mvc.perform(get("/secured/report").header("Authorization", "t1")).andExpect(status().isOk());
            // t2 is u2, who holds only /other, so the filter answers 403 with head.responseCode
            // 403.
            mvc.perform(get("/secured/report").header("Authorization", "t2")).andExpect(status().isForbidden())
                    .andExpect(jsonPath("$.head.responseCode").value("403"));
            // A controlled URL with no token is refused too.
            mvc.perform(get("/secured/report")).andExpect(status().isForbidden());
            mvc.perform(get("/open")).andExpect(status().isOk());
        });
    }

    /**
     * Registers the stub UserService and the controller as beans.
     */
    @Configuration
    static class Host {
        @Bean
        Users userService() {
            return new Users();
        }

        @Bean
        Endpoints endpoints() {
            return new Endpoints();
        }
    }

    /** Token t1 is caller u1, who holds the control on /secured/** and a data permission on /orders/**; t2 is u2. */
    static class Users implements UserService {
        /**
         * Every token gets the same controlled list, so which URLs are controlled does not depend
         * on the caller.
         */
        public List<? extends Contr> findAllContrUrl(String token) {
            return Collections.singletonList(contr("/secured/**"));
        }

        public String getUserCode(String token) {
            // Any other token, null included, yields no user code.
            return "t1".equals(token) ? "u1" : "t2".equals(token) ? "u2" : null;
        }

        public User getUserInfo(String login, String org, String sys, String token) {
            return null;
        }

        public User getUserInfo(String login, String sys, String token) {
            return null;
        }

        public MenuContr getMenuandContr(String login, String org, String sys, String token) {
            return new MenuContrDTO(null, Collections.singletonList(contr("u1".equals(login) ? "/secured/**" : "/other")));
        }

        public List<? extends DataContr> getDataAuth(String login, String sys, String token) {
            DataContrDTO orders = new DataContrDTO();
            orders.setContrUrl("/orders/**");
            orders.setSqlString("ORG_ID IN (${orgIds})");
            orders.setDetails(Collections.singletonMap("orgIds", Arrays.asList("100", "200")));
            return "u1".equals(login) ? Collections.singletonList(orders) : Collections.emptyList();
        }

        /**
         * Every control is for GET, the only method the access tests use.
         */
        private static ContrBean contr(String url) {
            ContrBean contr = new ContrBean();
            contr.setContrUrl(url);
            contr.setMethodType("GET");
            return contr;
        }
    }

    @RestController
    static class Endpoints {
        @GetMapping("/echo")
        String echo(@RequestParam String q) {
            // Returns the parameter as it arrived after the filters ran.
            return q;
        }

        @GetMapping("/open")
        String open() {
            return "open";
        }

        @GetMapping("/secured/report")
        String report() {
            return "report";
        }

        @GetMapping("/orders/{id}")
        Map<String, Object> orders() {
            // Reports the thread-local data-permission values seen while this request is handled.
            Map<String, Object> seen = new HashMap<>();
            seen.put("template", DataAuthHandler.dataAuthTemplate.get());
            seen.put("params", DataAuthHandler.dataAuthParams.get());
            return seen;
        }

        @PostMapping("/upload")
        String upload(@RequestParam("file") MultipartFile file) {
            // Returns the original filename, so upload() shows which file got through.
            return file.getOriginalFilename();
        }
    }
}
