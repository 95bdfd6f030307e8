/*
 * Starts a loopback JDK HttpServer whose /echo handler records each request's headers. It builds a
 * context with Ribbon, Feign, the project's OkHttp configuration and its Hystrix plugin
 * configuration, with the echo-service client pointed at that server. Before each test, a mock
 * servlet request carrying an Authorization header is bound to the test thread. After each test it
 * is unbound, Hystrix plugins are reset and the server is stopped. The tests check that Feign
 * calls go through an OkHttpClient that has TokenCopyInterceptor and the expected timeouts. They
 * also check that the caller's token arrives both from the calling thread and from a Hystrix
 * command thread.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.commons.hystrix.RequestHystrixConcurrencyStrategy;
import cn.com.torlario.icsp.commons.interceptor.TokenCopyInterceptor;

import com.netflix.hystrix.strategy.HystrixPlugins;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.netflix.archaius.ArchaiusAutoConfiguration;
import org.springframework.cloud.netflix.ribbon.RibbonAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.ribbon.FeignRibbonClientAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class FeignOkHttpHystrixTest {

    private HttpServer server;
    /**
     * Copy-on-write because the server's handler thread adds while the test thread reads.
     */
    private final List<Headers> received = new CopyOnWriteArrayList<>();
    private ApplicationContextRunner runner;

    @Before
    public void start() throws Exception {
        // Port 0 takes a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            received.add(exchange.getRequestHeaders());
            // A content length of 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            // Closing completes the exchange and releases the connection for the next call.
            exchange.close();
        });
        server.start();
        // Ribbon resolves echo-service through its listOfServers property to the local server; the
        // Hystrix command timeout is set to 20000 ms for calls run under Hystrix.
        runner = new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class, JacksonAutoConfiguration.class,
                        HttpMessageConvertersAutoConfiguration.class, ArchaiusAutoConfiguration.class, RibbonAutoConfiguration.class,
                        FeignRibbonClientAutoConfiguration.class, FeignAutoConfiguration.class, OkHttpAutoConfiguration.class,
                        HystrixPluginsAutoConfiguration.class))
                .withUserConfiguration(Host.class)
                // feign.okhttp.enabled is one of DefaultEnvironmentPostProcessor's values; a runner registers
                // auto-configurations before its initializers run, so it is given here
                .withPropertyValues("spring.application.name=caller-app", "feign.okhttp.enabled=true",
                        "echo-service.ribbon.listOfServers=localhost:" + server.getAddress().getPort(),
                        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000");
        // The incoming request being served; its Authorization header is what TokenCopyInterceptor
        // should copy.
        MockHttpServletRequest incoming = new MockHttpServletRequest();
        incoming.addHeader("Authorization", "Bearer token-1");
        // Bound to the test thread only, not inheritably, so another thread sees it only if
        // something passes it on.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(incoming));
    }

    @After
    public void stop() {
        // Unbinds the request so it cannot reach other tests on this thread.
        RequestContextHolder.resetRequestAttributes();
        // HystrixPlugins is a JVM-wide singleton whose concurrency strategy cannot be registered
        // twice, so it is cleared for the next context.
        HystrixPlugins.reset();
        server.stop(0);
    }

    @Test
    public void feignCallsGoThroughOkHttpWithAppNameAndTheCallersToken() {
        runner.run(context -> {
            OkHttpClient okHttp = context.getBean(OkHttpClient.class);
            // The interceptor must be on the client bean that Feign uses.
            assertThat(okHttp.interceptors()).hasAtLeastOneElementOfType(TokenCopyInterceptor.class);
            // a stalled call fails after a minute (two for a write), not after hours
            assertThat(okHttp.connectTimeoutMillis()).isEqualTo(60000);
            // Read and connect each 60000 ms, write 120000 ms.
            assertThat(okHttp.readTimeoutMillis()).isEqualTo(60000);
            assertThat(okHttp.writeTimeoutMillis()).isEqualTo(120000);
            // First call, with the request bound: the server should get both headers.
            assertThat(context.getBean(EchoClient.class).echo()).isEqualTo("ok");
            // Second call with nothing bound: only the app-name header should arrive.
            RequestContextHolder.resetRequestAttributes();
            context.getBean(EchoClient.class).echo();
        });
        // Both calls carry spring.application.name as appName, whether or not a request was bound.
        assertThat(received).extracting(h -> h.getFirst("appName")).containsExactly("caller-app", "caller-app");
        // The token is on the first call only; the second has no Authorization header, so getFirst
        // returns null.
        assertThat(received).extracting(h -> h.getFirst("Authorization")).containsExactly("Bearer token-1", null);
    }

    @Test
    public void underHystrixTheCommandThreadSeesTheCallersRequest() {
        // With Hystrix on, Feign runs each call on a Hystrix thread, where RequestContextHolder is
        // empty unless the concurrency strategy carries the attributes across.
        runner.withPropertyValues("feign.hystrix.enabled=true").run(context -> {
            assertThat(context).hasSingleBean(RequestHystrixConcurrencyStrategy.class);
            // The strategy must also be registered with HystrixPlugins, not only exist as a bean.
            assertThat(HystrixPlugins.getInstance().getConcurrencyStrategy()).isInstanceOf(RequestHystrixConcurrencyStrategy.class);
            assertThat(context.getBean(EchoClient.class).echo()).isEqualTo("ok");
        });
        // The token arriving shows that the command thread saw the caller's request.
        assertThat(received.get(0).getFirst("Authorization")).isEqualTo("Bearer token-1");
    }

    /**
     * The name is resolved by Ribbon through the echo-service listOfServers property set in
     * start().
     */
    @FeignClient(name = "echo-service")
    interface EchoClient {
        @GetMapping("/echo")
        String echo();
    }

    /**
     * Enables only EchoClient, so no other Feign clients are picked up.
     */
    @Configuration
    @EnableFeignClients(clients = EchoClient.class)
    static class Host {
    }
}
