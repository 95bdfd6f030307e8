/*
 * Feign client for the trade-log service, with every path under /api. The service name is read
 * from a property and defaults to icsp-trade-log. When a call fails, TradeLogClientHystrix handles
 * it.
 */
package cn.com.torlario.icsp.trade.service;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.trade.domain.po.TradeCommonLog;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "${service.feignclient.name.icsp-trade-log:icsp-trade-log}", path = "/api", fallback = TradeLogClientHystrix.class)
public interface TradeLogClient {

    /**
     * 登记交易公共日志流水
     */
    @PostMapping("/tradeCommonLog/recordCommonLog")
    IcspResultDto recordCommonLog(@RequestBody IcspRequest<TradeCommonLog> request);

    /**
     * 登记交易运行日志流水
     */
    @PostMapping("/tradeRuntimeLog/recordRuntimeLog")
    IcspResultDto recordRuntimeLog(@RequestBody IcspRequest<Map<String,String>> request);

}
