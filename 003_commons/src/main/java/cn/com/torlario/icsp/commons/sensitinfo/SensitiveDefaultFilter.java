/*
 * Masks the values of sensitive fields in a text body by scanning its bytes with a three-state
 * machine. doInforFilter returns the input unchanged if parsing throws. A name is a run of ASCII
 * letters and digits that starts with a letter; when the name is in the set, the value characters
 * that follow are overwritten with '*'.
 */
package cn.com.torlario.icsp.commons.sensitinfo;

import java.util.Arrays;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 敏感信息返回默认过滤器
 */
public class SensitiveDefaultFilter implements SensitiveFilter {

    private static final Logger logger = LoggerFactory.getLogger(SensitiveDefaultFilter.class);

    /**
     * 特殊符号，同样需要掩码
     */
    private static String SPECIAL_VALUE_CHAR = "@#$%^&*!";

    private static String START_VALUE_CHAR = "=:>";

    private static String IGNORE_VALUE_CHAR = "\" ";

    @Override
    public String doInforFilter(String jsonStr, Set<String> sensitInforSet) {
        try {
            return parser(jsonStr.getBytes(), sensitInforSet);
        } catch (Exception e) {
            logger.error("Customer sensitive information filtering failed", e);
        }
        return jsonStr;
    }

    /**
     * 默认敏感信息过滤处理逻辑
     *
     * @param bytes          返回字节数组
     * @param sensitInforSet 敏感字段集合
     * @return
     */
    private String parser(byte[] bytes, Set<String> sensitInforSet) {
        byte[] nameBuffer = new byte[512];
        String fieldName = "";
        int length = bytes.length;
        boolean skip = false;
        boolean erase = false;
        int state = 0; //  0-获取字段状态，1-读取字段名状态，2-过滤值状态
        int nameLength = 0;
        for (int index = 0; index < length; index++) {
            byte b = bytes[index];
            // An ASCII letter moves state 0 to state 1, but a name directly after '<' '/' (a
            // closing tag) is not collected.
            if (((b >= 65 && b <= 90) || (b >= 97 && b <= 122)) && state == 0) {
                state = 1;
                if (index >= 2 && bytes[index - 2] == 60 && bytes[index - 1] == 47) {
                    //如果返回字段以</开头，不过滤
                    state = 0;
                }
                nameLength = 0;
            } else if (((b < 48 || b > 57)
                    && (b < 65 || b > 90)
                    && (b < 97 || b > 122))
                    && state == 1) {
                fieldName = new String(nameBuffer, 0, nameLength);
                if (sensitInforSet.contains(fieldName)) {
                    skip = true;
                    state = 2;
                } else {
                    skip = false;
                    state = 0;
                }
                nameLength = 0;
            }
            if (state == 1) {
                // The buffer doubles when full, so names longer than 512 bytes still fit.
                if (nameLength == nameBuffer.length) {
                    nameBuffer = Arrays.copyOf(nameBuffer, nameBuffer.length * 2);
                }
                nameBuffer[nameLength++] = b;
            } else if (state == 2 && skip) {
                int unsignedByte = b & 255;
                // Letters, digits, non-ASCII bytes from 129 to 253 and the listed symbols become
                // '*'; continuing the example, ':' starts erasing and abc becomes ***.
                if ((b >= 65 && b <= 90) || (b >= 97 && b <= 122) || (b >= 48 && b <= 57) || (unsignedByte > 128 && unsignedByte < 254) || (SPECIAL_VALUE_CHAR.indexOf(b) > -1)) {
                    bytes[index] = 42;
                    erase = true;
                } else if ((START_VALUE_CHAR.indexOf(b) > -1) && !erase) {
                    // 进入过滤的判断
                    erase = true;
                } else if (erase && (IGNORE_VALUE_CHAR.indexOf(b) == -1)) {
                    skip = false;
                    erase = false;
                    state = 0;
                }
            }
        }
        return new String(bytes);
    }
}
