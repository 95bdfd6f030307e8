/*
 * Unchecked exception that carries a response header alongside the usual message and cause. Every
 * constructor funnels into the five-argument one, which formats the message with the given
 * arguments. It then records the sequence number, response time, code and formatted message in the
 * head map, and the getters read those entries back.
 */
package cn.com.torlario.icsp.commons.exception;

import cn.com.torlario.icsp.commons.util.CommonUtil;
import cn.com.torlario.icsp.commons.util.DateUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class IcspException extends RuntimeException {


    private static final long serialVersionUID = 1088570243487187197L;

    /**
     * LinkedHashMap keeps keys in insertion order, so anything iterating head sees them in
     * constructor order.
     */
    private Map<String, Object> head = new LinkedHashMap<>();

    private Map<String, Object> body;

    /**
     * @param globalSeq       全局流水号
     * @param code            错误码
     * @param message         错误信息
     * @param cause           异常抛出异常
     * @param messageFormatArgs 格式化异常占位符内容
     * @Method IcspException
     */
    public IcspException(String globalSeq, String code, String message, Throwable cause, Object... messageFormatArgs) {
        super(CommonUtil.formatMessage(message, messageFormatArgs), cause);
        head.put("globalSeq", globalSeq);
        head.put("responseDate", DateUtil.formatDateTimeByDef());
        head.put("responseCode", code);
        head.put("responseMes", CommonUtil.formatMessage(message, messageFormatArgs));
        head.put("totalSize", -1);// 总记录数，默认为-1
    }

    public IcspException(String globalSeq, String code, String message, Throwable cause) {
        // A bare null for the Object... parameter is passed as a null array, not as an array
        // holding one null, so no format arguments reach formatMessage.
        this(globalSeq, code, message, cause, null);
    }

    public IcspException(String code, String message) {
        this(null, code, message, null, null);
    }

	/**
	 * Three Strings resolve here, not to the varargs constructor, because non-varargs overloads
	 * are tried first: new IcspException("A", "B", "C") sets globalSeq A, code B and message C.
	 */
	public IcspException(String globalSeq, String code, String message) {
		this(globalSeq, code, message, null, null);
	}

    public IcspException(String code, Throwable cause) {
        // Uses the cause's own message as the text, or null when there is no cause.
        this(null, code, Objects.nonNull(cause) ? cause.getMessage() : null, cause, null);
    }

    public IcspException(String globalSeq, String code, Throwable cause) {
        this(globalSeq, code, Objects.nonNull(cause) ? cause.getMessage() : null, cause, null);
    }

    public IcspException(String code, String message, Object... messageFormatArgs) {
        this(null, code, message, null, messageFormatArgs);
    }

	public IcspException(String globalSeq, String code, String message, Object... messageFormatArgs) {
		this(globalSeq, code, message, null, messageFormatArgs);
	}

    public IcspException(Message message, Object... messageFormatArgs) {
        this(null, message.getCode(), message.getMessage(), null, messageFormatArgs);
    }

    public IcspException(String globalSeq, Message message, Object... messageFormatArgs) {
        this(globalSeq, message.getCode(), message.getMessage(), null, messageFormatArgs);
    }

    /**
     * Constructors store the String code parameter, so this returns it, or null when the code
     * passed in was null.
     */
    public String getResponseCode() {
        Object code = head.get("responseCode");
        if (code instanceof String) {
        	 return (String) code;
        } else if (code instanceof Integer) {
            return String.valueOf(code);
        }
        return null;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public String getGlobalSeq() {
        return (String) head.get("globalSeq");
    }

    public String getResponseMes() {
        return (String) head.get("responseMes");
    }
}
