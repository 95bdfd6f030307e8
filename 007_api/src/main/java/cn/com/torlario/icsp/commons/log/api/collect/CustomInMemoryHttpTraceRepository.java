/*
 * Hooks into Spring Boot actuator HTTP tracing: each exchange is first kept by the inherited
 * in-memory store. If it has a response, it is then flattened into a JSON record of URL, method,
 * status, timing, size and generated ids. That record is written through ApiLogger unless its path
 * matches an ignore pattern.
 */
package cn.com.torlario.icsp.commons.log.api.collect;

import cn.com.torlario.icsp.commons.log.api.ApiLogger;
import cn.com.torlario.icsp.commons.log.common.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.boot.actuate.trace.http.HttpTrace;
import org.springframework.boot.actuate.trace.http.InMemoryHttpTraceRepository;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.LinkedCaseInsensitiveMap;

public class CustomInMemoryHttpTraceRepository extends InMemoryHttpTraceRepository {

    private AntPathMatcher matcher = new AntPathMatcher();

    @Override
    public void add(HttpTrace trace) {
        // Storing first means the inherited store keeps every trace, including responseless and
        // ignored ones.
        super.add(trace);

        // Traces without a response are kept but never logged.
        if (trace.getResponse() != null) {

            // 自定义实现
            JSONObject messageObject = new JSONObject();
            // A fresh UUID per trace, not read from the request.
            String transactionId = StringUtil.getUUID();
            String urlPath = trace.getRequest().getUri().getPath();
            // Converts the trace Instant to epoch milliseconds.
            long timestamp = Date.from(trace.getTimestamp()).getTime();
            int status = trace.getResponse().getStatus();
            messageObject.put("transactionId", transactionId); //事务id
            messageObject.put("logTimestamp", timestamp); //日志时间戳
            messageObject.put("urlFull", trace.getRequest().getUri().toString()); //请求url
            messageObject.put("urlPath", urlPath); //请求路径
            messageObject.put("method", trace.getRequest().getMethod()); //请求方式
            messageObject.put("status", status); //请求状态
            messageObject.put("timeTaken", trace.getTimeTaken()); //请求耗时
            // A missing Content-Length gives 0.0. Only the first header value is parsed, and a
            // non-numeric value throws NumberFormatException.
            // Header names are matched without regard to case, as servers may hand them in lower case.
            Map<String, List<String>> headers = new LinkedCaseInsensitiveMap<>();
            headers.putAll(trace.getRequest().getHeaders());
            messageObject.put("contentLength", headers.get("Content-Length") == null ? 0d : Double.parseDouble(headers.get("Content-Length").get(0))); //请求大小
            // Any status other than exactly 200, such as 201 or 304, also gets a separate errorId.
            if (status != 200) {
                messageObject.put("errorId", StringUtil.getUUID()); //错误日志id
            }

            // Ant-style patterns; with no wildcards, "/favicon.ico" matches only that exact path.
            List<String> ignoreUrls = Arrays.asList("/favicon.ico");
            boolean flag = false;
            // The loop does not stop early; one match anywhere sets the flag.
            for (String urlPattern : ignoreUrls) {
                if (matcher.match(urlPattern, urlPath)) {
                    flag = true;
                }
            }
            if (!flag) {
                ApiLogger.info(messageObject);
            }
        }
    }
}
