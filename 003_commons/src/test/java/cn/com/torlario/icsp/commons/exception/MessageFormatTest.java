/*
 * Checks how the exception types and Asserts fill {} placeholders: in order, with missing
 * arguments leaving their placeholders and extra arguments ignored. It also checks that a null
 * argument array leaves the pattern untouched, that a cause stays out of the text, and that
 * constructors built from a Message take its code and text.
 */
package cn.com.torlario.icsp.commons.exception;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;

import cn.com.torlario.icsp.commons.util.Asserts;
import cn.com.torlario.icsp.commons.web.rest.exception.YuspCommunicatException;

import java.io.IOException;

import org.junit.Test;

public class MessageFormatTest {

    @Test
    public void icspExceptionFillsPlaceholdersInOrder() {
        // The null is the cause; "u1" and "admin" fill the two placeholders in order.
        IcspException ex = new IcspException("seq-1", "E100", "user [{}] has no role [{}]", null, "u1", "admin");
        assertThat(ex.getMessage()).isEqualTo("user [u1] has no role [admin]");
        assertThat(ex.getResponseMes()).isEqualTo(ex.getMessage());
        assertThat(ex.getGlobalSeq()).isEqualTo("seq-1");
        assertThat(ex.getResponseCode()).isEqualTo("E100");
    }

    @Test
    public void nullArgumentArrayLeavesThePatternAsItIs() {
        // The cast picks the constructor that takes a cause and no arguments, so the pattern comes
        // back as written.
        assertThat(new IcspException("seq", "E1", "left {} alone", (Throwable) null).getMessage()).isEqualTo("left {} alone");
        assertThat(new YuspException("E2", "also {}").getMessage()).isEqualTo("also {}");
    }

    @Test
    public void missingArgumentsKeepTheirPlaceholdersAndExtraOnesAreIgnored() {
        // One argument for two placeholders fills the first and keeps the second; two arguments
        // for one placeholder use "a" and drop "b".
        assertThat(new YuspException("error", "E3", "{} and {}", "a").getMessage()).isEqualTo("a and {}");
        assertThat(new YuspException("error", "E3", "only {}", "a", "b").getMessage()).isEqualTo("only a");
    }

    @Test
    public void communicationExceptionKeepsItsCauseOutOfTheMessage() {
        IOException cause = new IOException("connection reset");
        // The cause comes before the arguments, and only "seq-service" fills the placeholder.
        YuspCommunicatException ex = new YuspCommunicatException("Call to {} failed", cause, "seq-service");
        assertThat(ex.getMessage()).isEqualTo("Call to seq-service failed");
        assertThat(ex.getCause()).isSameAs(cause);
    }

    @Test
    public void messageBasedConstructorsTakeCodeAndText() {
        Message message = new Message("100001", "parameter [{}] is required", "error");
        IcspException icsp = new IcspException(message, "name");
        assertThat(icsp.getResponseCode()).isEqualTo("100001");
        assertThat(icsp.getMessage()).isEqualTo("parameter [name] is required");

        // A null level is accepted; the code and pattern come from the Message.
        YuspException yusp = new YuspException(new Message("100003", "[{}] has no value [{}]", null), "sex", "X");
        assertThat(yusp.getCode()).isEqualTo("100003");
        assertThat(yusp.getMessage()).isEqualTo("[sex] has no value [X]");
        // The raw arguments are also kept in order as i18n data.
        assertThat(yusp.getI18nData()).containsExactly("sex", "X");
    }

    @Test
    public void assertsThrowWithTheFormattedMessage() {
        YuspException ex = catchThrowableOfType(
                () -> Asserts.assertNonNull((Object) null, "E9", "field [{}] of [{}] is null", "id", "user"),
                YuspException.class);
        assertThat(ex.getCode()).isEqualTo("E9");
        assertThat(ex.getMessage()).isEqualTo("field [id] of [user] is null");

        // A predefined message supplies the code 100001 and the pattern that "age" fills.
        ex = catchThrowableOfType(() -> Asserts.assertTrue(false, Mesaages.ARGUMENT_REQUIRED, "age"), YuspException.class);
        assertThat(ex.getCode()).isEqualTo("100001");
        assertThat(ex.getMessage()).isEqualTo("参数[age]必填");

        // A non-null value must not throw; the call passing is itself the check.
        Asserts.assertNonNull("value", "E9", "not thrown {}", "x");
    }
}
