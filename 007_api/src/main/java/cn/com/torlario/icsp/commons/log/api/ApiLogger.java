/*
 * Serializes any message to JSON with fastjson and writes it as one info-level log line.
 */
package cn.com.torlario.icsp.commons.log.api;

import com.alibaba.fastjson.JSON;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ApiLogger {
    public static void info(Object message) {
        log.info(JSON.toJSONString(message));
    }
}
