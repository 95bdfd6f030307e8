/*
 * Checks the bracketed lines LogUtil builds. Remote start and end lines carry DEST_TXCODE, while
 * local entry, exit and error lines carry SOURCE_SYSY and TRAN_CODE. End lines add DURATION, the
 * milliseconds since the start time, and a null event is printed as the text "null".
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.Test;

public class LogUtilTest {

    @Test
    public void logLines() {
        LogUtil log = new LogUtil("SYS", "T100", "D200");
        // The remote start line ends with a space before the closing bracket, unlike the other
        // lines, and exact matching depends on it.
        assertThat(log.remoteStartLog("go")).isEqualTo("[LOG_POINT=START_CALL DEST_TXCODE=D200 EVENT_INFO=go ]");
        // Moving the start one second back makes DURATION fall between 1000 and 1999 ms, which the
        // pattern 1\d{3} accepts.
        log.setStartTime(System.currentTimeMillis() - 1000);
        assertThat(log.remoteEndLog("done"))
                .matches("\\[LOG_POINT=END_CALL DEST_TXCODE=D200 DURATION=1\\d{3} EVENT_INFO=done]");
        assertThat(log.localStartLog(null)).isEqualTo("[LOG_POINT=ENTRY SOURCE_SYSY=SYS TRAN_CODE=T100 EVENT_INFO=null]");
        assertThat(log.localEndtLog("out")).matches("\\[LOG_POINT=EXT SOURCE_SYSY=SYS TRAN_CODE=T100 DURATION=\\d+ EVENT_INFO=out]");
        assertThat(log.expLog("boom")).isEqualTo("[LOG_POINT=ON_ERROR SOURCE_SYSY=SYS TRAN_CODE=T100 EVENT_INFO=boom]");
        // The plain log line has only TRAN_CODE, with no source system or duration.
        assertThat(log.log("x")).isEqualTo("[LOG_POINT=OTHER TRAN_CODE=T100 EVENT_INFO=x]");

        // An end line needs a start first.
        assertThatThrownBy(() -> new LogUtil("D1").remoteEndLog("e")).isInstanceOf(NullPointerException.class);
    }
}
