package cn.com.torlario.icsp.commons.log.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.actuate.web.trace.servlet.HttpTraceFilter;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.WebApplicationContext;

public class ApiLogTest {

    @Test
    public void logsOneJsonLinePerTracedExchange() {
        Logger apiLogger = (Logger) LoggerFactory.getLogger(ApiLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        apiLogger.addAppender(lines);
        WebApplicationContextRunner runner = new WebApplicationContextRunner()
                .withUserConfiguration(OrderController.class);
        try {
            runner.run(ctx -> {
                MockMvc mvc = mvc(ctx);
                mvc.perform(post("/orders?src=web").content("12345").header("Content-Length", "5"));
                mvc.perform(get("/missing"));
                mvc.perform(get("/favicon.ico"));
                assertThat(lines.list).hasSize(2);
                JSONObject ok = JSON.parseObject(lines.list.get(0).getFormattedMessage());
                assertThat(ok.getString("transactionId")).hasSize(32);
                assertThat(ok.getString("urlFull")).isEqualTo("http://localhost/orders?src=web");
                assertThat(ok.getString("urlPath")).isEqualTo("/orders");
                assertThat(ok.getString("method")).isEqualTo("POST");
                assertThat(ok.getIntValue("status")).isEqualTo(200);
                assertThat(ok.getDouble("contentLength")).isEqualTo(5.0);
                assertThat(ok).containsKey("timeTaken").doesNotContainKey("errorId");
                JSONObject missing = JSON.parseObject(lines.list.get(1).getFormattedMessage());
                assertThat(missing.getIntValue("status")).isEqualTo(404);
                assertThat(missing.getDouble("contentLength")).isEqualTo(0.0);
                assertThat(missing.getString("errorId")).hasSize(32).isNotEqualTo(missing.getString("transactionId"));
            });
            lines.list.clear();
            runner.withPropertyValues("application.log.api.enable=false").run(ctx -> {
                mvc(ctx).perform(post("/orders"));
                assertThat(lines.list).isEmpty();
            });
        } finally {
            apiLogger.detachAppender(lines);
        }
    }

    private MockMvc mvc(WebApplicationContext ctx) {
        return MockMvcBuilders.webAppContextSetup(ctx).addFilters(ctx.getBean(HttpTraceFilter.class)).build();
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
