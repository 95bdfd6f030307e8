/*
 * Checks that the Feign default auto-configuration is registered in spring.factories and that
 * Feign clients encode request bodies with the context's YuspSpringEncoder bean. A local HTTP
 * server echoes each body back, so the returned string shows exactly what the encoder wrote. The
 * server runs only for the duration of the test and is stopped in finally.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.commons.mapper.YuspSpringEncoder;

import com.sun.net.httpserver.HttpServer;

import feign.codec.Encoder;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.FeignContext;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public class FeignDefaultAutoConfigurationTest {

    /**
     * The URL placeholder is resolved from echo.port, which the test sets to the server's random
     * port.
     */
    @FeignClient(name = "echo", url = "http://localhost:${echo.port}")
    interface EchoClient {
        @PostMapping(value = "/echo", consumes = "application/json")
        String echo(@RequestBody Map<String, Object> body);
    }

    /**
     * Registers only EchoClient, so no classpath scan is needed.
     */
    @EnableFeignClients(clients = EchoClient.class)
    static class Clients {
    }

    @Test
    public void feignRequestBodyEncodedByYuspSpringEncoder() throws Exception {
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null))
                .contains(FeignDefaultAutoConfiguration.class.getName());
        // Answers with the body it received.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Bound to port 0, so the OS picks a free port; the handler writes the request body back
        // unchanged.
        server.createContext("/echo", exchange -> {
            byte[] body = StreamUtils.copyToByteArray(exchange.getRequestBody());
            // The response length must be sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Jackson and HttpMessageConverters auto-configuration supply the converters that the
            // encoder needs to write JSON.
            new ApplicationContextRunner()
                    .withPropertyValues("echo.port=" + server.getAddress().getPort())
                    .withConfiguration(AutoConfigurations.of(JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
                            FeignDefaultAutoConfiguration.class, FeignAutoConfiguration.class))
                    .withUserConfiguration(Clients.class)
                    .run(ctx -> {
                        // The encoder that Feign uses for client echo is the very
                        // YuspSpringEncoder bean in the context, not a separate copy.
                        assertThat(ctx.getBean(FeignContext.class).getInstance("echo", Encoder.class))
                                .isInstanceOf(YuspSpringEncoder.class).isSameAs(ctx.getBean(YuspSpringEncoder.class));
                        // The map is written as compact JSON, and the echo returns it unchanged.
                        assertThat(ctx.getBean(EchoClient.class).echo(Collections.singletonMap("tradeCode", "T1")))
                                .isEqualTo("{\"tradeCode\":\"T1\"}");
                    });
        } finally {
            // A delay of 0 stops the server at once, even if an assertion failed.
            server.stop(0);
        }
    }
}
