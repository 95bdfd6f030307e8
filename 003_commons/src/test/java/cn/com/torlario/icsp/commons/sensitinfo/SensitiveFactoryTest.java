/*
 * Checks that SensitiveFactory.doInforFilter replaces the value of each named JSON field with one
 * asterisk per character, while other fields and the surrounding JSON text stay as they were. It
 * also checks that the shipped name set from getSensitInforSet holds the personal fields used
 * here. Matching is on whole field names, fields inside nested objects are reached, and an empty
 * name set leaves the text unchanged.
 */
package cn.com.torlario.icsp.commons.sensitinfo;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;

import org.junit.Test;

public class SensitiveFactoryTest {

    @Test
    public void shippedFieldNamesMaskValues() {
        assertThat(SensitiveFactory.getSensitInforSet())
                .contains("certNo", "userMobilephone", "userEmail", "contTel", "accountNo", "payAccountNo");
        // The masked lengths follow the values: "11010119900101123X" has 18 characters and gets 18
        // asterisks, "13800000000" gets 11, "ab@icsp" gets 7, and "0106666" inside the nested
        // ownOrg object gets 7.
        String json = "{\"userName\":\"Zhang\",\"certNo\":\"11010119900101123X\",\"loginCode\":\"admin\","
                + "\"userMobilephone\":\"13800000000\",\"userEmail\":\"ab@icsp\",\"ownOrg\":{\"contTel\":\"0106666\",\"orgName\":\"HQ\"}}";
        assertThat(SensitiveFactory.doInforFilter(json, SensitiveFactory.getSensitInforSet())).isEqualTo(
                "{\"userName\":\"Zhang\",\"certNo\":\"******************\",\"loginCode\":\"admin\","
                + "\"userMobilephone\":\"***********\",\"userEmail\":\"*******\",\"ownOrg\":{\"contTel\":\"*******\",\"orgName\":\"HQ\"}}");
    }

    @Test
    public void onlyNamedFieldsAndWholeNames() {
        // certNoType and no share text with certNo, but only the exact name certNo is masked, so
        // "B2" becomes "**" and the other two values stay.
        String json = "{\"certNoType\":\"A1\",\"certNo\":\"B2\",\"no\":\"C3\"}";
        assertThat(SensitiveFactory.doInforFilter(json, Collections.singleton("certNo")))
                .isEqualTo("{\"certNoType\":\"A1\",\"certNo\":\"**\",\"no\":\"C3\"}");
        assertThat(SensitiveFactory.doInforFilter(json, Collections.emptySet())).isEqualTo(json);
        // the closing brace after a field last in its object stays
        assertThat(SensitiveFactory.doInforFilter("{\"channel\":\"WEB\",\"accountNo\":\"6222021\"}", Collections.singleton("accountNo")))
                .isEqualTo("{\"channel\":\"WEB\",\"accountNo\":\"*******\"}");
    }
}
