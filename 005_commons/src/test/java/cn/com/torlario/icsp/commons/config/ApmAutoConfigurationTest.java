/*
 * Starts a stub APM intake server and boots an embedded-server context with ApmAutoConfiguration
 * enabled and pointed at that intake. The test checks that the ApmFilter is registered, that the
 * agent settings are published as system properties, and that ApmHandlerInterceptor is added to
 * the MVC handler chain. It then makes a real HTTP call to /orders and checks that a transaction
 * payload for it arrives at the intake. Each test instance starts its own intake in the
 * constructor. stop() closes the intake and clears the system properties so no settings carry over
 * into later tests.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.commons.WebTestSupport;
import cn.com.torlario.icsp.stubs.services.ApmIntakeHandler.Received;
import cn.com.torlario.icsp.stubs.services.ServicesServer;

import co.elastic.apm.servlet.ApmFilter;
import co.elastic.apm.spring.webmvc.ApmHandlerInterceptor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerMapping;

public class ApmAutoConfigurationTest {

    /**
     * The system properties the test or the configuration sets; stop() clears each one.
     */
    private static final List<String> SETTINGS = Arrays.asList("elastic.apm.service_name", "elastic.apm.server_url",
            "elastic.apm.application_packages", "elastic.apm.flush_interval");

    private final ServicesServer intake;

    public ApmAutoConfigurationTest() throws Exception {
        // Port 0 asks for a free port, read back with getPort.
        intake = ServicesServer.start(0);
    }

    @After
    public void stop() {
        intake.close();
        // System properties are JVM-wide and outlive the context, so they are removed here.
        SETTINGS.forEach(System::clearProperty);
    }

    @Test
    public void requestTransactionsReachTheApmIntake() {
        // Set before the context starts, so the agent reports quickly enough for the wait below.
        System.setProperty("elastic.apm.flush_interval", "1");
        String serverUrl = "http://localhost:" + intake.getPort();
        WebTestSupport.serverRunner(ApmAutoConfiguration.class).withUserConfiguration(Host.class)
                .withPropertyValues("spring.application.name=apm-app", "application.apm.enabled=true",
                        "application.apm.server-url=" + serverUrl, "application.apm.application-packages=cn.com.torlario.icsp")
                .run(context -> {
                    // Looked up by bean name, so renaming that bean breaks this test.
                    FilterRegistrationBean<?> apmFilter = context.getBean("apmFilterRegistration", FilterRegistrationBean.class);
                    assertThat(apmFilter.getFilter()).isInstanceOf(ApmFilter.class);
                    // Taken from spring.application.name; apm-app, set on this runner, overrides
                    // WebTestSupport's test-app.
                    assertThat(System.getProperty("elastic.apm.service_name")).isEqualTo("apm-app");
                    assertThat(System.getProperty("elastic.apm.server_url")).isEqualTo(serverUrl);
                    assertThat(System.getProperty("elastic.apm.application_packages")).isEqualTo("cn.com.torlario.icsp");
                    HandlerMapping mapping = context.getBean("requestMappingHandlerMapping", HandlerMapping.class);
                    // getHandler returns the execution chain for the mapped controller, and the
                    // APM interceptor must be among its interceptors.
                    assertThat(mapping.getHandler(new MockHttpServletRequest("GET", "/orders")).getInterceptors())
                            .hasAtLeastOneElementOfType(ApmHandlerInterceptor.class);

                    // A real HTTP call, so the request passes through the running server's
                    // registered filter chain.
                    try (Response response = new OkHttpClient().newCall(new Request.Builder()
                            .url("http://localhost:" + WebTestSupport.port(context) + "/orders").build()).execute()) {
                        assertThat(response.body().string()).isEqualTo("orders");
                    }
                    // Blocks until the stub has received reports or gives up; an empty result
                    // fails the next assertion.
                    List<Received> received = intake.getApm().await(1, 15000);
                    assertThat(received).isNotEmpty();
                    // The first report is expected on the v1 transactions path, carrying the
                    // service name and the request's pathname.
                    assertThat(received.get(0).path).isEqualTo("/v1/transactions");
                    JsonNode payload = received.get(0).payload;
                    assertThat(payload.path("service").path("name").asText()).isEqualTo("apm-app");
                    assertThat(payload.path("transactions").get(0).path("context").path("request").path("url")
                            .path("pathname").asText()).isEqualTo("/orders");
                });
    }

    /**
     * Enables ApplicationProperties binding and declares the one controller that the HTTP call
     * reaches.
     */
    @Configuration
    @EnableConfigurationProperties(ApplicationProperties.class)
    static class Host {
        /**
         * Registered as a nested component of Host; its fixed body is what the call checks.
         */
        @RestController
        static class Orders {
            @GetMapping("/orders")
            String orders() {
                return "orders";
            }
        }
    }
}
