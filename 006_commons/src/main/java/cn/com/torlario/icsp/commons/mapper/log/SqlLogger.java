/*
 * Static helpers that write one JSON object per SQL execution at debug, info or error level, all
 * built by genJsonSqlLog.
 */
package cn.com.torlario.icsp.commons.mapper.log;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SqlLogger {

	private final static Logger logger = LoggerFactory.getLogger(SqlLogger.class);

	@Deprecated
	public static void debug(long timeMillseconds, String sqlId, String executeSql, boolean isSuccess, Object... params){
		logger.debug(genJsonSqlLog(timeMillseconds, sqlId, executeSql, isSuccess, params));
	}

	public static void info(long timeMillseconds, String sqlId, String executeSql, boolean isSuccess, Object... params){
		logger.info(genJsonSqlLog(timeMillseconds, sqlId, executeSql, isSuccess, params));
	}

	public static void error(long timeMillseconds, String sqlId, String executeSql, boolean isSuccess, Object... params){
		logger.error(genJsonSqlLog(timeMillseconds, sqlId, executeSql, isSuccess, params));
	}

	private static String genJsonSqlLog(long timeMillseconds, String sqlId, String executeSql, boolean isSuccess, Object... params){
		 // Every value, Time and Success included, is written as a JSON string, for example
		 // "Success":"true". Params are joined by Arrays.toString, so (1, "a") becomes "[1, a]".
		 return "{" +
                 "\"Time\":" + "\"" + timeMillseconds + "\"" +
                 ",\"SqlId\":" + "\"" +escape(sqlId)+"\""+
                 ",\"ExecuteSql\":" + "\"" +escape(executeSql)+"\""+
                 ",\"Success\":" + "\"" +isSuccess+"\""+
                 ",\"Parameters\":" + "\"" +escape(Arrays.toString(params))+ "\""+
                 "}";
	}

	/** Escapes quotes, backslashes and control characters so the line stays valid JSON. */
	private static String escape(String value) {
		// String.valueOf turns a null sqlId or SQL into the text null before Jackson escapes it.
		return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(value)));
	}

}
