/*
 * Writes any object to the info log as one fastjson JSON string, through a logger named after this
 * class.
 */
package cn.com.torlario.icsp.commons.log.jvm;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 输出jvm日志
 *
 */
public class JvmLogger {


    private static final Logger logger = LoggerFactory.getLogger(JvmLogger.class);

    public static void info(Object info){
        logger.info(JSON.toJSONString(info));
    }

}
