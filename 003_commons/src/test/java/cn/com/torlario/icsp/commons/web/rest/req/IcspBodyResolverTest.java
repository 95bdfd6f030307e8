/*
 * Requests use an envelope with sysHead, tradeHead and body. A parameter marked @IcspBody, whose
 * resolver IcspBodyWebMvcConfigurer registers as an auto-configuration, receives only the body,
 * bound to the parameter's type. A whole IcspRequest read with @RequestBody gives getQueryModel,
 * where page comes from sysHead pageNum, size from pageSize and the condition from the body's
 * fields as a map. Without a sysHead, or with a body that is plain text, page is null and the
 * condition is empty.
 */
package cn.com.torlario.icsp.commons.web.rest.req;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

public class IcspBodyResolverTest {

    /**
     * It has no getters or setters; the expected "Li:30" shows that these non-public fields are
     * filled directly from the body.
     */
    public static class Person {
        String name;
        int age;
    }

    @RestController
    static class PersonController {
        @PostMapping("/person")
        String person(@IcspBody Person person) {
            return person.name + ":" + person.age;
        }

        @PostMapping("/query")
        String query(@RequestBody IcspRequest<Object> request) {
            QueryModel query = request.getQueryModel();
            return query.getPage() + "/" + query.getSize() + " " + query.getCondition();
        }
    }

    /**
     * Shared by both endpoints: sysHead gives paging 1 and 20, and the body holds name Li and age
     * 30.
     */
    private static final String ICSP_REQUEST = "{\"sysHead\":{\"channel\":\"WEB\",\"pageNum\":1,\"pageSize\":20},"
            + "\"tradeHead\":{\"tradeCode\":\"T1\"},\"body\":{\"name\":\"Li\",\"age\":30}}";

    @Test
    public void icspBodyParameterReceivesBody() {
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null))
                .contains(IcspBodyWebMvcConfigurer.class.getName());
        // Jackson, the message converters and Web MVC are needed so MockMvc can read JSON;
        // IcspBodyWebMvcConfigurer adds the @IcspBody resolver.
        new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
                        WebMvcAutoConfiguration.class, IcspBodyWebMvcConfigurer.class))
                .withUserConfiguration(PersonController.class)
                .run(ctx -> {
                    // MockMvc drives the web context's dispatcher directly, without starting a
                    // server.
                    MockMvc mvc = MockMvcBuilders.webAppContextSetup(ctx).build();
                    mvc.perform(post("/person").contentType(MediaType.APPLICATION_JSON).content(ICSP_REQUEST))
                            .andExpect(content().string("Li:30"));
                    // "1/20" comes from pageNum and pageSize, and the condition prints the body as
                    // a map in its field order, name before age.
                    mvc.perform(post("/query").contentType(MediaType.APPLICATION_JSON).content(ICSP_REQUEST))
                            .andExpect(content().string("1/20 {name=Li, age=30}"));
                });
    }

    @Test
    public void queryModelWithoutHeadOrWithTextBody() {
        // No sysHead is set, so there is no paging to read.
        IcspRequest<Object> request = new IcspRequest<>();
        // A text body is not a JSON object, so it gives no condition fields.
        request.setBody("plain text");
        QueryModel query = request.getQueryModel();
        assertThat(query.getPage()).isNull();
        assertThat(query.getCondition()).isEmpty();
    }
}
