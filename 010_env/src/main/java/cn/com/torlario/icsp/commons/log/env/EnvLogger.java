/*
 * Writes any object as a fastjson JSON string at info level to a logger named after this class.
 */
package cn.com.torlario.icsp.commons.log.env;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvLogger {

    private static final Logger logger = LoggerFactory.getLogger(EnvLogger.class);

    public static void info(Object object){
        logger.info(JSON.toJSONString(object));
    }
}
