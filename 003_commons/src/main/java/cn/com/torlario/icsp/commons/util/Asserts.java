/*
 * Provides static guard checks that return silently when their condition holds and otherwise build
 * a message, log it at error level and throw YuspException. Every failure path formats
 * messagePattern with argArray through CommonUtil.formatMessage, so the logged text and the
 * exception text match. Overloads taking an IMessage forward its own code and message to the
 * code-bearing variants, and overloads without a code forward
 * MessageConstants.EXP_CODE_EXP_CHK_COMMON. The number, equality and element-wise checks always
 * use that common code. The error is logged before the throw, so a caller that catches the
 * exception still leaves a log line behind.
 */
package cn.com.torlario.icsp.commons.util;

import cn.com.torlario.icsp.commons.exception.IMessage;
import cn.com.torlario.icsp.commons.exception.MessageConstants;
import cn.com.torlario.icsp.commons.exception.YuspException;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 断言
 */
public final class Asserts {

    /**
     * Shared by every failure path; it logs the formatted message once for each failed check.
     */
    private static final Logger logger = LoggerFactory.getLogger(Asserts.class);

    /**
     * With three plain arguments the call resolves to the most specific varargs candidate,
     * assertTrue(boolean, String, String, Object...), so the IMessage code is kept and not
     * replaced by the common code.
     */
    public static final void assertTrue(boolean expression, IMessage message) throws YuspException {
        assertTrue(expression, message.getCode(), message.getMessage());
    }

    /**
     * The Object[] argArray is passed through as the varargs array itself, so its elements become
     * the format arguments rather than a single nested array.
     */
    public static final void assertTrue(boolean expression, IMessage message, Object... argArray) throws YuspException {
        assertTrue(expression, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * Chosen at compile time when the argument's static type is String; the check then follows
     * StringUtil.isNotEmpty rather than a plain null test.
     */
    public static final void assertNull(String str, IMessage message) throws YuspException {
        assertNull(str, message.getCode(), message.getMessage());
    }

    public static final void assertNull(String str, IMessage message, Object... argArray) throws YuspException {
        assertNull(str, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * Chosen when the static type is not String, so an empty string held in an Object variable
     * fails here because it is non-null, whatever StringUtil would say of it.
     */
    public static final void assertNull(Object object, IMessage message) throws YuspException {
        assertNull(object, message.getCode(), message.getMessage());
    }

    public static final void assertNull(Object object, IMessage message, Object... argArray) throws YuspException {
        assertNull(object, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * As with assertNull, the String form relies on StringUtil.isEmpty, so what counts as missing
     * depends on that helper and not on a null check alone.
     */
    public static final void assertNonNull(String str, IMessage message) throws YuspException {
        assertNonNull(str, message.getCode(), message.getMessage());
    }

    public static final void assertNonNull(String str, IMessage message, Object... argArray) throws YuspException {
        assertNonNull(str, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * Throws only when the reference is null; an empty String passed through an Object-typed
     * variable passes this check.
     */
    public static final void assertNonNull(Object object, IMessage message) throws YuspException {
        assertNonNull(object, message.getCode(), message.getMessage());
    }

    public static final void assertNonNull(Object object, IMessage message, Object... argArray) throws YuspException {
        assertNonNull(object, message.getCode(), message.getMessage(), argArray);
    }

    /**
     * The pattern is formatted here and the result is passed on as the pattern of the code-bearing
     * overload with no arguments, so formatMessage runs a second time on text that is already
     * formatted.
     */
    public static final void assertTrue(boolean expression, String messagePattern, Object... argArray) throws YuspException {
        assertTrue(expression, MessageConstants.EXP_CODE_EXP_CHK_COMMON, CommonUtil.formatMessage(messagePattern, argArray));
    }

    /**
     * Every assertTrue overload ends here; the message is formatted only on failure, so a passing
     * check costs no formatting or logging.
     */
    public static final void assertTrue(boolean expression, String code, String messagePattern, Object... argArray) throws YuspException {
        if (!expression) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /* =====================================================
     * assertFalse
     * =====================================================
     */
    public static final void assertFalse(boolean expression, String messagePattern, Object... argArray) throws YuspException {
        // Mirror of assertTrue: it fails when the expression is true and uses the common check
        // code.
        assertFalse(expression, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    public static final void assertFalse(boolean expression, String code, String messagePattern, Object... argArray) throws YuspException {
        if (expression) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /* =====================================================
     * assertNull
     * =====================================================
     */
    public static final void assertNull(String str, String messagePattern, Object... argArray) throws YuspException {
        assertNull(str, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    /**
     * Fails when StringUtil.isNotEmpty reports content; for example a value of "abc" throws with
     * the given code.
     */
    public static final void assertNull(String str, String code, String messagePattern, Object... argArray) throws YuspException {
        if (StringUtil.isNotEmpty(str)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public static final void assertNull(Object object, String messagePattern, Object... argArray) throws YuspException {
        assertNull(object, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    /**
     * Fails for any non-null reference, including empty strings, collections and maps, because
     * only Objects.nonNull is consulted.
     */
    public static final void assertNull(Object object, String code, String messagePattern, Object... argArray) throws YuspException {
        if (Objects.nonNull(object)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /* =====================================================
     * assertNonNull
     * =====================================================
     */

    public static final void assertNonNull(String str, String messagePattern, Object... argArray) throws YuspException {
        assertNonNull(str, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    public static final void assertNonNull(String str, String code, String messagePattern, Object... argArray) throws YuspException {
        if (StringUtil.isEmpty(str)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public static final void assertNonNull(Object object, String messagePattern, Object... argArray) throws YuspException {
        assertNonNull(object, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    /**
     * Fails only on a null reference; an empty collection or map passes, so assertNonNullOrEmpty
     * is the check to use when contents matter.
     */
    public static final void assertNonNull(Object object, String code, String messagePattern, Object... argArray) throws YuspException {
        if (Objects.isNull(object)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /**
     * Passes when the collection is null or empty, as judged by CommonUtil.nonNullOrEmpty in the
     * code-bearing overload.
     */
    public static final void assertNullOrEmpty(Collection<?> collection, String messagePattern, Object... argArray) throws YuspException {
        assertNullOrEmpty(collection, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    /**
     * Fails when CommonUtil.nonNullOrEmpty accepts the collection, so a caller that requires no
     * items gets the given code.
     */
    public static final void assertNullOrEmpty(Collection<?> collection, String code, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(collection)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public static final void assertNonNullOrEmpty(Collection<?> collection, String messagePattern, Object... argArray) throws YuspException {
        assertNonNullOrEmpty(collection, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    /**
     * Fails on null or on an empty collection as judged by CommonUtil.isNullOrEmpty; this method
     * itself does not look at the elements.
     */
    public static final void assertNonNullOrEmpty(Collection<?> collection, String code, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.isNullOrEmpty(collection)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    /* =====================================================
     * assert{Null,NonNull}OrEmpty for Map
     * =====================================================
     */
    public static final void assertNullOrEmpty(Map<?, ?> map, String messagePattern, Object... argArray) throws YuspException {
        assertNullOrEmpty(map, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    public static final void assertNullOrEmpty(Map<?, ?> map, String code, String messagePattern, Object... argArray) throws YuspException {
        // Map form of the collection check: it fails when CommonUtil.nonNullOrEmpty accepts the
        // map, and a Map argument picks this overload by static type because Map is not a
        // Collection.
        if (CommonUtil.nonNullOrEmpty(map)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }

    public static final void assertNonNullOrEmpty(Map<?, ?> map, String messagePattern, Object... argArray) throws YuspException {
        assertNonNullOrEmpty(map, MessageConstants.EXP_CODE_EXP_CHK_COMMON, messagePattern, argArray);
    }

    public static final void assertNonNullOrEmpty(Map<?, ?> map, String code, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.isNullOrEmpty(map)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(code, message);
        }
    }


    /* =====================================================
     * assert{Min,Max}
     * =====================================================
     */
    public static final void assertMinNumber(Number value, Number minVal, String messagePattern, Object... argArray) throws YuspException {
        // Compares through doubleValue, so mixed Number types work and equality passes: value 5
        // with minVal 5 passes, while value 4 with minVal 5 throws. A null value or bound throws
        // NullPointerException instead of YuspException, and longs above 2^53 can compare equal
        // after conversion, e.g. 9007199254740993 and 9007199254740992.
        if (minVal.doubleValue() > value.doubleValue()) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(MessageConstants.EXP_CODE_EXP_CHK_COMMON, message);
        }
    }

    public static final void assertMaxNumber(Number value, Number maxVal, String messagePattern, Object... argArray) throws YuspException {
        // Upper-bound counterpart that passes when value equals maxVal, e.g. value 10 with maxVal
        // 10 passes and 10.5 throws; there is no code parameter, so the common code is always
        // used.
        if (maxVal.doubleValue() < value.doubleValue()) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(MessageConstants.EXP_CODE_EXP_CHK_COMMON, message);
        }
    }


    /* =====================================================
     * assert{,Non}Equals
     * =====================================================
     */

    public static final void assertEquals(Object obj1, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Objects.equals treats two nulls as equal and otherwise calls obj1.equals, so an Integer
        // 1 and a Long 1 are not equal here.
        if (!Objects.equals(obj1, obj2)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(MessageConstants.EXP_CODE_EXP_CHK_COMMON, message);
        }
    }

    public static final void assertNonEquals(Object obj1, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Fails on equality, including the case where both arguments are null.
        if (Objects.equals(obj1, obj2)) {
            String message = CommonUtil.formatMessage(messagePattern, argArray);
            logger.error(message);
            throw new YuspException(MessageConstants.EXP_CODE_EXP_CHK_COMMON, message);
        }
    }

    public static final void assertEquals(Object[] objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // A null or empty array, as judged by CommonUtil.nonNullOrEmpty, skips the loop and
        // passes; otherwise each element must equal obj2, and the first mismatch throws before
        // later elements are checked.
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    public static final void assertNonEquals(Object[] objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Every element must differ from obj2; a single match anywhere in the array throws.
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertNonEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    public static final void assertEquals(Collection<?> objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        // Same element-wise rule as the array form, walking the collection in its own iteration
        // order, which decides which mismatch is reported.
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }

    public static final void assertNonEquals(Collection<?> objs, Object obj2, String messagePattern, Object... argArray) throws YuspException {
        if (CommonUtil.nonNullOrEmpty(objs)) {
            for (Object obj : objs) {
                assertNonEquals(obj, obj2, messagePattern, argArray);
            }
        }
    }
}
