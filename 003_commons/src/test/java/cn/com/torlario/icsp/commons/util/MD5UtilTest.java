/*
 * Checks that MD5Util.md5 gives 32 lowercase hex digits and that check compares exactly, so it
 * returns false for other input, an upper-case digest or a null digest.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void digestIs32LowercaseHexAndChecks() {
        assertThat(MD5Util.md5("abc")).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
        // The digest of "a" starts with a zero nibble, which the padding keeps.
        assertThat(MD5Util.md5("a")).isEqualTo("0cc175b9c0f1b6a831c399e269772661");

        assertThat(MD5Util.check("abc", "900150983cd24fb0d6963f7d28e17f72")).isTrue();
        assertThat(MD5Util.check("abc", "900150983CD24FB0D6963F7D28E17F72")).isFalse();
        assertThat(MD5Util.check("abd", "900150983cd24fb0d6963f7d28e17f72")).isFalse();
        // A null digest gives false instead of an exception.
        assertThat(MD5Util.check("abc", null)).isFalse();
    }
}
