/*
 * Boots the example host against the in-process services server and checks its wiring in one pass.
 * The load-balancing Feign client must delegate to OkHttp. Each listed Feign client bean must be a
 * JDK proxy with Hystrix's handler, and the fallback class declared on its @FeignClient must exist
 * as exactly one bean. The DataSource must open an H2 in-memory connection, and the actuator must
 * answer health but not env on the random port the embedded server bound.
 */
package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.admin.service.AdminSmLookupItemClient;
import cn.com.torlario.icsp.admin.service.MessageProviderService;
import cn.com.torlario.icsp.admin.service.PropProviderService;
import cn.com.torlario.icsp.admin.service.RoleProviderService;
import cn.com.torlario.icsp.admin.service.UserProviderService;
import cn.com.torlario.icsp.file.service.FileProviderService;
import cn.com.torlario.icsp.notice.service.AdminSmNoticeService;
import cn.com.torlario.icsp.sequence.client.SequenceTemplateClient;
import cn.com.torlario.icsp.trade.service.TradeLogClient;

import feign.okhttp.OkHttpClient;

import java.lang.reflect.Proxy;
import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.ribbon.LoadBalancerFeignClient;

/**
 * The example host starts and holds every Feign client of the project, each behind Hystrix with
 * its fallback and calling through OkHttp, and an in-memory database.
 */
public class ExampleHostTest extends ServicesHostSupport {

    @Test
    public void startsWithEveryClientAndItsFallback() {
        // host() points every service name at the running server, and run builds a fresh context
        // for this lambda only, so no bean here is shared with another test.
        host().run(ctx -> {
            assertThat(ctx).hasNotFailed();
            // 005's defaults send the calls through OkHttp
            assertThat(ctx.getBean(LoadBalancerFeignClient.class).getDelegate()).isInstanceOf(OkHttpClient.class);
            for (Class<?> client : new Class<?>[] {AdminSmLookupItemClient.class, MessageProviderService.class,
                    PropProviderService.class, UserProviderService.class, RoleProviderService.class, FileProviderService.class,
                    AdminSmNoticeService.class, SequenceTemplateClient.class, TradeLogClient.class}) {
                Object proxy = ctx.getBean(client);
                // The handler is compared by simple name, so its class needs no import; a Feign
                // proxy built without Hystrix carries a different handler class and fails here.
                assertThat(Proxy.getInvocationHandler(proxy).getClass().getSimpleName()).isEqualTo("HystrixInvocationHandler");
                // The fallback class is read off each client's own annotation; hasSingleBean fails
                // if it has no bean or more than one.
                assertThat(ctx).hasSingleBean(client.getAnnotation(FeignClient.class).fallback());
            }
            try (Connection connection = ctx.getBean(DataSource.class).getConnection()) {
                assertThat(connection.getMetaData().getURL()).startsWith("jdbc:h2:mem:");
            }
            // 005's defaults put health and info on the web, not the environment
            String url = "http://localhost:" + ctx.getSourceApplicationContext(ServletWebServerApplicationContext.class).getWebServer().getPort();
            TestRestTemplate rest = new TestRestTemplate();
            assertThat(rest.getForEntity(url + "/actuator/health", String.class).getStatusCodeValue()).isEqualTo(200);
            // A 404 here, next to the 200 for health, shows the actuator is mapped but env is not
            // exposed over HTTP.
            assertThat(rest.getForEntity(url + "/actuator/env", String.class).getStatusCodeValue()).isEqualTo(404);
        });
    }
}
