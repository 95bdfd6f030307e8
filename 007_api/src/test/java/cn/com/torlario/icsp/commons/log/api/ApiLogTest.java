/*
 * Tests the API logging of HTTP exchanges, once on a real embedded server and once with the
 * feature switched off. The first test starts the application on a free port, attaches a
 * ListAppender to the ApiLogger logger, sends three requests and waits for the lines. It then
 * parses each message as JSON, indexes it by urlPath and checks the fields. The second test drives
 * a MockMvc through the HttpTraceFilter bean with application.log.api.enable=false and expects the
 * appender to stay empty.
 */
package cn.com.torlario.icsp.commons.log.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.actuate.web.trace.servlet.HttpTraceFilter;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

public class ApiLogTest {

    @Test
    public void logsOneJsonLinePerExchangeOnTheEmbeddedServer() throws Exception {
        // A ListAppender drops events until it is started, so start comes before any logging.
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        // Port 0 lets the server pick a free port; closing the context in this try block stops the
        // server before the lines are checked.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(OrderController.class).run("--server.port=0")) {
            // added once the server is up, since starting it resets the logging set-up
            Logger apiLogger = (Logger) LoggerFactory.getLogger(ApiLogger.class);
            apiLogger.addAppender(lines);
            // The real port is read back from the web server because 0 only asked for any free
            // one.
            String url = "http://localhost:" + ((ServletWebServerApplicationContext) ctx).getWebServer().getPort();
            TestRestTemplate rest = new TestRestTemplate();
            // 22 bytes; the server hands the header names over in lower case
            rest.postForEntity(url + "/orders?src=web", "{\"orderNo\":\"A-100001\"}", String.class);
            // The test expects this exchange to leave no line, which the containsOnlyKeys check
            // below enforces.
            rest.getForEntity(url + "/favicon.ico", byte[].class);
            rest.getForEntity(url + "/missing", String.class);
            // a trace is stored once the exchange has ended, which may be after the answer arrived
            for (int i = 0; i < 50 && lines.list.size() < 2; i++) {
                Thread.sleep(100);
            }
            // Detached before the context closes, so nothing logged during shutdown lands in the
            // list.
            apiLogger.detachAppender(lines);
        }
        Map<String, JSONObject> byPath = new HashMap<>();
        lines.list.forEach(line -> {
            JSONObject json = JSON.parseObject(line.getFormattedMessage());
            // A later line with the same urlPath replaces an earlier one in the map.
            byPath.put(json.getString("urlPath"), json);
        });
        assertThat(byPath).containsOnlyKeys("/orders", "/missing");
        JSONObject ok = byPath.get("/orders");
        // 32 characters is the length of a random UUID with its four dashes removed, 36 minus 4.
        assertThat(ok.getString("transactionId")).hasSize(32);
        assertThat(ok.getString("urlFull")).endsWith("/orders?src=web");
        assertThat(ok.getString("method")).isEqualTo("POST");
        assertThat(ok.getIntValue("status")).isEqualTo(200);
        assertThat(ok.getDouble("contentLength")).isEqualTo(22.0);
        assertThat(ok).containsKey("timeTaken").doesNotContainKey("errorId");
        JSONObject missing = byPath.get("/missing");
        assertThat(missing.getIntValue("status")).isEqualTo(404);
        // The GET carries no body, so the expected length here is 0, against 22 for the POST.
        assertThat(missing.getDouble("contentLength")).isEqualTo(0.0);
        assertThat(missing.getString("errorId")).hasSize(32).isNotEqualTo(missing.getString("transactionId"));
    }

    @Test
    public void switchedOff() {
        Logger apiLogger = (Logger) LoggerFactory.getLogger(ApiLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        apiLogger.addAppender(lines);
        try {
            new WebApplicationContextRunner().withUserConfiguration(OrderController.class)
                    .withPropertyValues("application.log.api.enable=false").run(ctx -> {
                        // MockMvc runs no servlet filters on its own, so the trace filter bean is
                        // added explicitly; the test expects that bean to exist even with API
                        // logging off.
                        MockMvcBuilders.webAppContextSetup(ctx).addFilters(ctx.getBean(HttpTraceFilter.class)).build()
                                .perform(post("/orders"));
                        assertThat(lines.list).isEmpty();
                    });
        } finally {
            apiLogger.detachAppender(lines);
        }
    }

    @RestController
    @EnableAutoConfiguration
    static class OrderController {

        @PostMapping("/orders")
        String add() {
            return "ok";
        }
    }
}
