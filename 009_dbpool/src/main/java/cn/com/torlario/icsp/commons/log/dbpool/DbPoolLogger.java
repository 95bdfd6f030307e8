/*
 * Serializes any object to JSON with fastjson and writes it at info level through this class's own
 * SLF4J logger.
 */
package cn.com.torlario.icsp.commons.log.dbpool;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * hikari数据库连接池 日志收集
 */
public class DbPoolLogger {
    private static final Logger logger = LoggerFactory.getLogger(DbPoolLogger.class);

    public static void info(Object message) {
        logger.info(JSON.toJSONString(message));
    }
}
