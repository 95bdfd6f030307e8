/*
 * Checks SequenceConfigUtil's period count and template filling against dates built from today, so
 * the expected numbers hold whatever day the test runs. fmt writes each period with java.time
 * using the same patterns that the util parses back with SimpleDateFormat.
 */
package cn.com.torlario.icsp.sequence.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.com.torlario.icsp.sequence.common.exception.SequenceConfigException;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.junit.Test;

public class SequenceConfigUtilTest {

    private static String fmt(LocalDate d, String pattern) {
        return d.format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void periodsAreCountedWithBothEnds() throws Exception {
        LocalDate today = LocalDate.now();
        // Today gives zero days between the two dates, plus one, which is 1; yesterday gives 2.
        assertEquals(1, SequenceConfigUtil.getDayDiffer(fmt(today, "yyyyMMdd"), "DAY"));
        assertEquals(2, SequenceConfigUtil.getDayDiffer(fmt(today.minusDays(1), "yyyyMMdd"), "DAY"));
        assertEquals(1, SequenceConfigUtil.getDayDiffer(fmt(today.withDayOfMonth(1), "yyyyMM"), "MONTH"));
        // One year back in MONTH mode is 12 months between the first days of each month, plus one,
        // which is 13.
        assertEquals(13, SequenceConfigUtil.getDayDiffer(fmt(today.minusYears(1), "yyyyMM"), "MONTH"));
        assertEquals(3, SequenceConfigUtil.getDayDiffer(fmt(today.minusYears(2), "yyyy"), "YEAR"));
        // 20241345 fails because parsing is not lenient and month 13 is invalid. 2024-05 does not
        // fit yyyyMM. NONE has no period, so the util throws ParseException itself.
        for (String[] bad : new String[][] {{"20241345", "DAY"}, {"2024-05", "MONTH"}, {"2024", "NONE"}}) {
            try {
                SequenceConfigUtil.getDayDiffer(bad[0], bad[1]);
                fail(bad[0] + " " + bad[1]);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void templateFillsSeqAndParams() throws Exception {
        // 42 is padded to four digits as 0042, then ${seq} and ${n} are replaced, giving X-0042/7.
        assertEquals("X-0042/7", SequenceConfigUtil.dealWithSeq2Templet("42", true, "X-${seq}/${n}", 4,
                Collections.singletonMap("n", "7")));
        // Padding never shortens a number: six digits with seqPlace 4 stays 123456, and a null map
        // is accepted when only ${seq} appears.
        assertEquals("123456", SequenceConfigUtil.dealWithSeq2Templet("123456", true, "${seq}", 4, null));
        // A null zeroFill means no padding, so 42 stays two digits.
        assertEquals("A42", SequenceConfigUtil.dealWithSeq2Templet("42", null, "A${seq}", 4, null));
        try {
            SequenceConfigUtil.dealWithSeq2Templet("42", false, "${orgId}${seq}", 4, Collections.emptyMap());
            fail();
        } catch (SequenceConfigException expected) {
            assertEquals("no value for ${orgId} in template ${orgId}${seq}", expected.getMessage());
        }
        try {
            // An empty seqId is rejected before the reset type is even looked at.
            SequenceConfigUtil.resetSeqId("", "DAY");
            fail();
        } catch (SequenceConfigException expected) {
        }
    }
}
