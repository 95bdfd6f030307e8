/*
 * Builds bracketed key=value log lines with slf4j MessageFormatter for remote calls, local entry
 * and exit, errors and general events, and returns them as strings for the caller to log. Each
 * start method records startTime, and the matching end method reports the milliseconds since then.
 * An end call therefore needs a start call, or setStartTime, on the same instance first. The
 * one-argument constructor sets only destTxcode, which suits the remote pair; the three-argument
 * one also sets the fields that the local, error and general methods print.
 */
package cn.com.torlario.icsp.commons.util;

import org.slf4j.helpers.MessageFormatter;

/*******************************************************
 *@ClassName: LogUtil
 ********************************************************
 */
public class LogUtil {

	private String logPoint;
	private String sourceSys;
	private String tranCode;
	private String destTxcode;
	/**
	 * Both start/end pairs share this field, so running a remote pair and a local pair at once on
	 * one instance mixes their timings.
	 */
	private Long startTime;
	public static String LOGPOINT_ENTRY = "ENTRY";
	public static String LOGPOINT_EXT = "EXT";
	public static String LOGPOINT_START_CALL = "START_CALL";
	public static String LOGPOINT_END_CALL = "END_CALL";
	public static String LOGPOINT_ON_ERROR = "ON_ERROR";
	public static String LOGPOINT_OTHER = "OTHER";

	public LogUtil(String destTxcode) {
		super();
		this.destTxcode = destTxcode;
	}

	public LogUtil(String sourceSys, String tranCode, String destTxcode) {
		super();
		this.sourceSys = sourceSys;
		this.tranCode = tranCode;
		this.destTxcode = destTxcode;
	}

	public String remoteStartLog(String eventInfo) {
		startTime = System.currentTimeMillis();
		String[] objects = { LOGPOINT_START_CALL, destTxcode, eventInfo };
		return MessageFormatter.arrayFormat(
				"[LOG_POINT={} DEST_TXCODE={} EVENT_INFO={} ]",
				objects).getMessage();
	}

	public String remoteEndLog(String eventInfo) {
		// A null startTime throws NullPointerException when unboxed. For example, a start at 1000
		// ms and an end at 1250 ms gives DURATION=250.
		long duration = System.currentTimeMillis() - startTime;
		String[] objects = { LOGPOINT_END_CALL, destTxcode,
				String.valueOf(duration), eventInfo };
		return MessageFormatter.arrayFormat(
				"[LOG_POINT={} DEST_TXCODE={} DURATION={} EVENT_INFO={}]",
				objects).getMessage();
	}

	public String localStartLog(String eventInfo) {
		startTime = System.currentTimeMillis();
		String[] objects = { LOGPOINT_ENTRY, sourceSys, tranCode,
				eventInfo };
		return MessageFormatter.arrayFormat(
				"[LOG_POINT={} SOURCE_SYSY={} TRAN_CODE={} EVENT_INFO={}]",
				objects).getMessage();
	}

	/**
	 * Times the call the same way as remoteEndLog, but tags it EXT and prints the source system
	 * and transaction code.
	 */
	public String localEndtLog(String eventInfo) {
		long duration = System.currentTimeMillis() - startTime;
		String[] objects = { LOGPOINT_EXT, sourceSys, tranCode,
				String.valueOf(duration), eventInfo };
		return MessageFormatter
				.arrayFormat(
						"[LOG_POINT={} SOURCE_SYSY={} TRAN_CODE={} DURATION={} EVENT_INFO={}]",
						objects).getMessage();
	}

	/**
	 * Records no timing and leaves startTime unchanged.
	 */
	public String expLog(String eventInfo) {
		String[] objects = { LOGPOINT_ON_ERROR, sourceSys,
				tranCode, eventInfo };
		return MessageFormatter.arrayFormat(
				"[LOG_POINT={} SOURCE_SYSY={} TRAN_CODE={} EVENT_INFO={}]",
				objects).getMessage();
	}

	/**
	 * Leaves out sourceSys and the timing.
	 */
	public String log(String eventInfo) {
		String[] objects = { LOGPOINT_OTHER, tranCode,
				eventInfo };
		return MessageFormatter.arrayFormat(
				"[LOG_POINT={} TRAN_CODE={} EVENT_INFO={}]",
				objects).getMessage();
	}

	public String getLogPoint() {
		return logPoint;
	}

	public void setLogPoint(String logPoint) {
		this.logPoint = logPoint;
	}

	public String getSourceSys() {
		return sourceSys;
	}

	public void setSourceSys(String sourceSys) {
		this.sourceSys = sourceSys;
	}

	public String getTranCode() {
		return tranCode;
	}

	public void setTranCode(String tranCode) {
		this.tranCode = tranCode;
	}

	public String getDestTxcode() {
		return destTxcode;
	}

	public void setDestTxcode(String destTxcode) {
		this.destTxcode = destTxcode;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
}
