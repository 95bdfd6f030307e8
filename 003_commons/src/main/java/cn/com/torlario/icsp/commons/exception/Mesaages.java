/*
 * Enumerates fixed response codes with message text templates, exposes them through IMessage, and
 * looks them up by code via a map built once when the enum is initialised.
 */
package cn.com.torlario.icsp.commons.exception;

import java.util.HashMap;
import java.util.Map;

public enum Mesaages implements IMessage {
	/** 参数验证错误 */
	ARGUMENT_ILLEGAL("100000", "参数非法"),
	/** 参数验证错误 */
	ARGUMENT_REQUIRED("100001", "参数[{}]必填"),
    /** 参数验证错误 */
    ARGUMENT_TYPE_ERROR("100002", "参数[{}]类型错误"),
    /** 参数验证错误 */
    ARGUMENT_ENUM_NOT_EXISTS("100003", "参数[{}]枚举值[{}]不匹配"),
    /** 参数验证错误 */
    ARGUMENT_OUT_OF_BOUNDS("100004", "参数[{}]值越界，当前值[{}]，{}"),


	/** 8 服务调用异常 */
	/** 服务调用错误，转发的错误码，占位 */
	RESPONSE_ERROR("800000", "调用[{0}]服务异常"),
	SERVICE_DENIED("810000", "业务繁忙，拒绝服务"),

	/** 9 未知异常 */
	UNKNOWN_RUNTIME_ERROR("900000", "运行异常，请尽快联系管理员"),
	UNKNOWN_ERROR("999999", "未知异常，请尽快联系管理员");

	private static final Map<String, Mesaages> statusCache;

	static {
		// Filled from values() in the static block, which runs after every constant exists; a
		// duplicate code would overwrite the earlier entry.
		statusCache = new HashMap<String, Mesaages>();
		for (Mesaages status : values()) {
			statusCache.put(status.getCode(), status);
		}
	}

	private static final String SEPARATOR = " -> ";

	private String code;
	private String message;

	Mesaages(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Returns null both for a null code and for a code no constant uses.
	 */
	public static Mesaages resolve(String code) {
		return (code != null ? statusCache.get(code) : null);
	}

	@Override
	public String toString() {
		// For example, ARGUMENT_REQUIRED renders as its code, then " -> ", then its template text.
		return new StringBuilder().append(code).append(SEPARATOR)
				.append(message).toString();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getLevel() {
		return null;
	}
}
