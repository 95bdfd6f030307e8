/*
 * Wraps each method annotated with RecordRuntimeLog. It runs the method and then posts a
 * runtime-log request to the trade-log service. The request holds the caller's heads and an empty
 * body. The original result is returned unchanged.
 */
package cn.com.torlario.icsp.trade.aspect;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;
import cn.com.torlario.icsp.commons.web.rest.req.IcspRequest;
import cn.com.torlario.icsp.trade.service.TradeLogClient;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class RecordRuntimeLogAspect {

    @Autowired
    private TradeLogClient tradeLogClient;

    @Pointcut("@annotation(cn.com.torlario.icsp.trade.aspect.RecordRuntimeLog)")
    private void cutMethod(){}

    //环绕 增强
    @Around("cutMethod()")
    public Object around(ProceedingJoinPoint pjp) throws Throwable {
        // If the target throws, nothing is logged; the target must return an IcspResultDto or this
        // cast fails.
        IcspResultDto resp = (IcspResultDto)pjp.proceed();
        //记录日志
        Object[] args = pjp.getArgs();
        IcspRequest<Map<String, String>> request = new IcspRequest<>();
        if (args.length == 1) {
            request.setSysHead(((IcspRequest)args[0]).getSysHead());
            request.setTradeHead(((IcspRequest)args[0]).getTradeHead());
        }
        // The body map is empty, so only the heads reach the log service.
        request.setBody( new HashMap<>() );
        tradeLogClient.recordRuntimeLog(request);
        return resp;
    }

}
