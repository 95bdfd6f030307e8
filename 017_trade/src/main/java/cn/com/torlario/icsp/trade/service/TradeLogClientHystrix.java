/*
 * Fallback for TradeLogClient, used when a call to the log service fails. Each method writes an
 * error log line and returns null instead of a result.
 */
package cn.com.torlario.icsp.trade.service;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.trade.domain.po.TradeCommonLog;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TradeLogClientHystrix implements TradeLogClient {
    private static final Logger logger = LoggerFactory.getLogger(TradeLogClientHystrix.class);


    @Override
    public IcspResultDto<String> recordCommonLog(IcspRequest<TradeCommonLog> request) {
        logger.error("Request failure, trigger TradeLogClientHystrix !");
        // Returning null is harmless to both aspects, since they discard this value and return the
        // target's own result.
        return null;
    }

    @Override
    public IcspResultDto recordRuntimeLog(IcspRequest<Map<String, String>> request) {
        logger.error("Request failure, trigger TradeLogClientHystrix !");
        return null;
    }
}
