/*
 * Names of the common fields that JsonAppender adds to each JSON log line.
 */
package cn.com.torlario.icsp.commons.log.common.appender;

public interface FieldNameConst {
	
	String SERVICE_NAME = "serviceName";
	
	String IP = "ip";
	
	String PORT = "port";
	
	String LOG_TIMESTAMP = "logTimestamp";
}
