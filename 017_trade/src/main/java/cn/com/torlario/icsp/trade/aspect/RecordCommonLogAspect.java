/*
 * Wraps each method annotated with RecordCommonLog. It runs the method and then posts a common-log
 * record to the trade-log service. The record carries the caller's system and trade heads and the
 * result's response code. The original result is returned unchanged.
 */
package cn.com.torlario.icsp.trade.aspect;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.trade.domain.po.TradeCommonLog;
import cn.com.torlario.icsp.trade.service.TradeLogClient;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class RecordCommonLogAspect {

    @Autowired
    private TradeLogClient tradeLogClient;

    @Pointcut("@annotation(cn.com.torlario.icsp.trade.aspect.RecordCommonLog)")
    private void cutMethod(){}

    @Around("cutMethod()")
    public Object around(ProceedingJoinPoint pjp) throws Throwable {
        // Logging happens only if the target returns normally; if it throws, the exception
        // propagates and nothing is recorded.
        IcspResultDto res = (IcspResultDto)pjp.proceed();
        //记录日志
        Object[] args = pjp.getArgs();
        IcspRequest<TradeCommonLog> request = new IcspRequest<>();
        // Heads are copied only when there is exactly one argument, which is cast to IcspRequest;
        // otherwise they stay unset.
        if (args.length == 1) {
            request.setSysHead(((IcspRequest)args[0]).getSysHead());
            request.setTradeHead(((IcspRequest)args[0]).getTradeHead());
        }
        TradeCommonLog tradeCommonLog = new TradeCommonLog();
        tradeCommonLog.setRespCode( res.getHead().getResponseCode() );

        request.setBody( tradeCommonLog );
        // The client's return value is ignored, so a fallback null does not affect the caller.
        tradeLogClient.recordCommonLog( request );
        return res;
    }

}
