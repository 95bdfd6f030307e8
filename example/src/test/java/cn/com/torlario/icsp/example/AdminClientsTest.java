/*
 * Runs the admin clients for the data dictionary, error messages and properties, together with the
 * @InDataCode constraint, inside a context from host(), against a service that answers with fixed
 * data. Each test starts its own context. The last one passes deadPort() to host() and expects
 * every client to return null and the validator to report a query failure, as when the service
 * cannot be reached.
 */
package cn.com.torlario.icsp.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.com.torlario.icsp.admin.service.AdminSmLookupItemClient;
import cn.com.torlario.icsp.admin.service.MessageProviderService;
import cn.com.torlario.icsp.admin.service.PropProviderService;
import cn.com.torlario.icsp.admin.validation.InDataCode;
import cn.com.torlario.icsp.commons.exception.Message;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;

import org.junit.Test;
import org.springframework.cache.CacheManager;

/**
 * 001_admin's clients (data dictionary, error messages, properties) and @InDataCode, against the
 * icsp-app-common stand-in.
 */
public class AdminClientsTest extends ServicesHostSupport {

    /**
     * Three fields bound to three dictionaries: one the service knows, one it lacks, and one that
     * the test puts only in the cache.
     */
    static class Form {
        @InDataCode(dataCode = "GENDER")
        String gender;
        @InDataCode(dataCode = "NO_SUCH_DICT")
        String unknown;
        @InDataCode(dataCode = "CACHED_DICT")
        String cached;

        Form(String gender, String unknown, String cached) {
            this.gender = gender;
            this.unknown = unknown;
            this.cached = cached;
        }
    }

    /**
     * Keys each violation by its field path; toMap throws on two violations of one field, so each
     * field must yield at most one.
     */
    private static Map<String, String> violations(Validator validator, Form form) {
        return validator.validate(form).stream().collect(Collectors.toMap(v -> v.getPropertyPath().toString(), ConstraintViolation::getMessage));
    }

    @Test
    public void dataDictionary() {
        host().run(ctx -> {
            AdminSmLookupItemClient client = ctx.getBean(AdminSmLookupItemClient.class);
            // A comma-separated list of codes returns the items of every dictionary in order,
            // first GENDER's M and F, then CERT_TYPE's ID and PP.
            assertThat(client.getLookupItemCode("GENDER,CERT_TYPE")).containsExactly("M", "F", "ID", "PP");
            // An unknown dictionary gives an empty list, while an unreachable service gives null,
            // so callers can tell the two cases apart.
            assertThat(client.getLookupItemCode("NO_SUCH_DICT")).isEmpty();
            Map<String, String> gender = new LinkedHashMap<>();
            gender.put("M", "Male");
            gender.put("F", "Female");
            // Map equality ignores order here, so the LinkedHashMap only fixes how the expected
            // value prints.
            assertThat(client.getLookupCode("GENDER")).isEqualTo(gender);
            assertThat(client.getLookupItemName("CERT_TYPE", "PP")).isEqualTo("Passport");
            assertThat(client.getLookupItemName("CERT_TYPE", "XX")).isNull();
        });
    }

    @Test
    public void inDataCodeValidation() {
        host().run(ctx -> {
            Validator validator = ctx.getBean(Validator.class);
            // a dictionary held in the cache is used as it is: the stand-in has no CACHED_DICT
            ctx.getBean(CacheManager.class).getCache("AdminSmLookupItem").put("CACHED_DICT",
                    Collections.singletonMap("CACHED_DICT", Collections.singletonList(Collections.singletonMap("key", "Z"))));
            // F is in GENDER and Z is in the cached dictionary; the null field is not checked, so
            // its missing dictionary raises nothing.
            assertThat(violations(validator, new Form("F", null, "Z"))).isEmpty();
            // Empty strings pass even for the dictionary that does not exist, so blank values are
            // skipped before any lookup result matters.
            assertThat(violations(validator, new Form("", "", ""))).isEmpty();

            Map<String, String> wrong = violations(validator, new Form("X", "A", "Y"));
            // An unknown value and a missing dictionary give different messages, and the cached
            // dictionary rejects Y because it holds only Z.
            assertThat(wrong).containsEntry("gender", "The value is not in the data dictionary!")
                    .containsEntry("unknown", "The data dictionary [dataCode:NO_SUCH_DICT] corresponding to this field does not exist!")
                    .containsEntry("cached", "The value is not in the data dictionary!");
        });
    }

    @Test
    public void errorMessagesAndProperties() {
        host().run(ctx -> {
            Message msg = ctx.getBean(MessageProviderService.class).getErrorMsg("W0001");
            assertThat(msg.getCode()).isEqualTo("W0001");
            // The text comes back unformatted, with {0} still in it.
            assertThat(msg.getMessage()).isEqualTo("Balance below {0}");
            assertThat(msg.getLevel()).isEqualTo("warning");
            assertThat(ctx.getBean(MessageProviderService.class).getErrorMsg("E9999")).isNull();

            PropProviderService props = ctx.getBean(PropProviderService.class);
            assertThat(props.getPropValueByPropName("upload.maxSize")).isEqualTo("10MB");
            assertThat(props.getPropValueByPropName("no.such.prop")).isNull();
            // {FILE_ROOT} and {TEMP} are replaced by /data/icsp/files and /data/icsp/tmp, and the
            // slash after 2024 is kept, which gives the double slash.
            assertThat(props.pathRestore("{FILE_ROOT}/2024/{TEMP}")).isEqualTo("/data/icsp/files/2024//data/icsp/tmp");
        });
    }

    @Test
    public void fallbacksWhenServiceIsDown() throws Exception {
        // With nothing answering, the clients return null instead of throwing, and @InDataCode
        // reports the query failure rather than a not-in-dictionary message.
        host(deadPort()).run(ctx -> {
            assertThat(ctx.getBean(AdminSmLookupItemClient.class).getLookupItemCode("GENDER")).isNull();
            assertThat(ctx.getBean(MessageProviderService.class).getErrorMsg("E0001")).isNull();
            assertThat(ctx.getBean(PropProviderService.class).getPropValueByPropName("sys.name")).isNull();
            assertThat(violations(ctx.getBean(Validator.class), new Form("M", null, null)))
                    .containsEntry("gender", "Query data dictionary exception, please contact the administrator!");
        });
    }
}
