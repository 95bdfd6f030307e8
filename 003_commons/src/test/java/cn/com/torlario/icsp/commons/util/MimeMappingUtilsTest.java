/*
 * MimeMappingUtils.getMimeType takes a bare suffix or a path, uses the text after the last dot and
 * before any "?", and falls back to text/plain for an unknown suffix. Mappings added through add
 * win over the built-in ones until remove drops them. getEncodeFileName chooses the download
 * name's encoding from the User-Agent header.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URLEncoder;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MimeMappingUtilsTest {

    @Test
    public void typeBySuffixOrFileName() {
        assertThat(MimeMappingUtils.getMimeType("xls")).isEqualTo("application/vnd.ms-excel");
        // The last dot picks xlsx over v1, and the "?t=1" query is cut off before the lookup.
        assertThat(MimeMappingUtils.getMimeType("dir/report.v1.xlsx?t=1"))
                .isEqualTo("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        assertThat(MimeMappingUtils.getMimeType("a.pdf")).isEqualTo("application/pdf");
        // An unknown suffix falls back to text/plain.
        assertThat(MimeMappingUtils.getMimeType("a.icspunknown")).isEqualTo("text/plain");
    }

    @Test
    public void localMappingBeforeDefaultsAndRemove() {
        // add changes shared static state, so the finally block removes it again and later tests
        // see the built-in mapping.
        MimeMappingUtils.add("pdf", "application/x-icsp-pdf");
        try {
            assertThat(MimeMappingUtils.getMimeType("pdf")).isEqualTo("application/x-icsp-pdf");
        } finally {
            assertThat(MimeMappingUtils.remove("pdf")).isEqualTo("application/x-icsp-pdf");
        }
        assertThat(MimeMappingUtils.getMimeType("pdf")).isEqualTo("application/pdf");
    }

    @Test
    public void downloadNameEncodedByUserAgent() throws Exception {
        String name = "报表 1.xlsx";
        String urlEncoded = URLEncoder.encode(name, "UTF-8");
        // An Internet Explorer 11 agent (Trident) gets UTF-8 URL encoding, where the space becomes
        // "+". A Chrome agent gets the bytes of the default charset re-read as ISO-8859-1, and an
        // unknown agent such as curl falls back to URL encoding.
        assertThat(encoded("Mozilla/5.0 (Windows NT 10.0; Trident/7.0; rv:11.0)", name)).isEqualTo(urlEncoded);
        assertThat(encoded("Mozilla/5.0 Chrome/120.0 Safari/537.36", name))
                .isEqualTo(new String(name.getBytes(), "ISO-8859-1"));
        assertThat(encoded("curl/7.88", name)).isEqualTo(urlEncoded);
    }

    /**
     * Builds a mock request carrying only the given User-Agent header and returns the name as
     * getEncodeFileName encodes it for that agent.
     */
    private static String encoded(String userAgent, String name) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", userAgent);
        return MimeMappingUtils.getEncodeFileName(request, name);
    }
}
