/*
 * Writes any object to the info log as one fastjson JSON string, through a single shared logger
 * named after this class.
 */
package cn.com.torlario.icsp.commons.log.trace;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TraceLogger {
    // 使用本地日志对象的定义方式
    private static final Logger logger = LoggerFactory.getLogger(TraceLogger.class);

    //输出日志信息
    public static void info(Object obj) {
        logger.info(JSON.toJSONString(obj));
    }
}
