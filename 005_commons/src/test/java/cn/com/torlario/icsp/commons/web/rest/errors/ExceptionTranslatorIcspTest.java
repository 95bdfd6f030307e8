/*
 * Boots a web context holding ExceptionTranslatorIcsp and a controller that throws a chosen
 * exception for each path. MockMvc then checks the HTTP status and the JSON body the translator
 * writes for each one. Yusp exceptions give a flat code, message and level body. Icsp,
 * data-access, unexpected and request-binding failures give a head with responseCode and
 * responseMes. Most answer 200, with 409 for optimistic locking and 405 for a wrong method.
 */
package cn.com.torlario.icsp.commons.web.rest.errors;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.com.torlario.icsp.commons.WebTestSupport;
import cn.com.torlario.icsp.commons.exception.IcspException;
import cn.com.torlario.icsp.commons.exception.YuspException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.junit.Test;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

public class ExceptionTranslatorIcspTest {

    @Test
    public void eachExceptionIsAnsweredWithItsCodeAndStatus() {
        WebTestSupport.webRunner().withUserConfiguration(ExceptionTranslatorIcsp.class, Throwing.class).run(context -> {
            MockMvc mvc = WebTestSupport.mockMvc(context);
            // A numeric code string comes back as the number itself, and the message gains a
            // trailing CRLF.
            mvc.perform(get("/throw/yusp-numeric")).andExpect(status().isOk())
                    .andExpect(jsonPath("$.code").value(1001)).andExpect(jsonPath("$.message").value("bad\r\n"))
                    .andExpect(jsonPath("$.level").value("error"));
            // A non-numeric code falls back to 500 and moves into the message as a bracketed
            // prefix, so E01 with bad gives [E01]bad followed by CRLF.
            mvc.perform(get("/throw/yusp-text")).andExpect(status().isOk())
                    .andExpect(jsonPath("$.code").value(500)).andExpect(jsonPath("$.message").value("[E01]bad\r\n"));
            // The {} placeholder is filled from the extra argument, so order {} failed with 7
            // becomes order 7 failed.
            mvc.perform(get("/throw/icsp")).andExpect(status().isOk())
                    .andExpect(jsonPath("$.head.globalSeq").value("G-1")).andExpect(jsonPath("$.head.responseCode").value("9001"))
                    .andExpect(jsonPath("$.head.responseMes").value("order 7 failed"));
            // An empty global sequence leaves globalSeq out of the head entirely.
            mvc.perform(get("/throw/icsp-empty-seq")).andExpect(jsonPath("$.head.globalSeq").doesNotExist())
                    .andExpect(jsonPath("$.head.responseCode").value("9002"));
            mvc.perform(get("/throw/duplicate")).andExpect(status().isOk()).andExpect(jsonPath("$.head.responseCode").value("506"));
            mvc.perform(get("/throw/concurrency")).andExpect(status().isConflict()).andExpect(jsonPath("$.head.responseCode").value("505"));
            mvc.perform(get("/throw/other")).andExpect(status().isOk()).andExpect(jsonPath("$.head.responseCode").value("500"))
                    .andExpect(jsonPath("$.head.responseMes").value("unexpected"));
            // The path maps only POST, so a GET is answered 405 with code 504.
            mvc.perform(get("/valid")).andExpect(status().isMethodNotAllowed()).andExpect(jsonPath("$.head.responseCode").value("504"));
            // An empty JSON object leaves the @NotNull name null, so validation fails. The message
            // is the field, a colon, the constraint text and two trailing spaces.
            mvc.perform(post("/valid").contentType(MediaType.APPLICATION_JSON).content("{}"))
                    .andExpect(status().isOk()).andExpect(jsonPath("$.head.responseCode").value("503"))
                    .andExpect(jsonPath("$.head.responseMes").value("name:must not be null  "));
        });
    }

    @RestController
    static class Throwing {
        @GetMapping("/throw/{kind}")
        String fail(@PathVariable String kind) {
            // Each path segment selects one exception; any unlisted segment, such as other,
            // reaches the default branch.
            switch (kind) {
                case "yusp-numeric": throw new YuspException("1001", "bad");
                case "yusp-text": throw new YuspException("E01", "bad");
                case "icsp": throw new IcspException("G-1", "9001", "order {} failed", 7);
                case "icsp-empty-seq": throw new IcspException("", "9002", "failed");
                case "duplicate": throw new DuplicateKeyException("pk");
                case "concurrency": throw new OptimisticLockingFailureException("stale");
                default: throw new IllegalStateException("unexpected");
            }
        }

        @PostMapping("/valid")
        String valid(@Valid @RequestBody Form form) {
            return "ok";
        }
    }

    static class Form {
        @NotNull
        public String name;
    }
}
