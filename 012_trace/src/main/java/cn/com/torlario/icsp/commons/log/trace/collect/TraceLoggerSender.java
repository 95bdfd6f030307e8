/*
 * Implements a Zipkin Sender that writes spans to the application log instead of sending them over
 * the network. The reporter first gets a message size from messageSizeInBytes and then calls
 * sendSpans, which joins the encoded spans into one message and wraps it in an HttpPostCall. When
 * that call is executed or enqueued, it hands the message to post, and then to
 * collectTraceFormatLog. That method parses the message as a UTF-8 JSON array and logs each span
 * through TraceLogger, adding a millisecond timestamp and turning the tags into a string. Once
 * close has been called, the closeCalled flag blocks any new sendSpans call.
 */
package cn.com.torlario.icsp.commons.log.trace.collect;

import cn.com.torlario.icsp.commons.log.trace.TraceLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

import zipkin2.Call;
import zipkin2.Callback;
import zipkin2.CheckResult;
import zipkin2.Span;
import zipkin2.codec.BytesEncoder;
import zipkin2.codec.Encoding;
import zipkin2.reporter.BytesMessageEncoder;
import zipkin2.reporter.Sender;

/**
 * @Description: SPAN数据采集类
 */
public class TraceLoggerSender extends Sender {
    // 使用本地日志对象的定义方式
    private final Logger log = LoggerFactory.getLogger(TraceLoggerSender.class);

    /**
     * The property defaults to true and gates both collect methods; when it is false they log no
     * spans.
     */
    @Value("${application.log.trace.enable:true}")
    private  Boolean isSwitch;

    /**
     * Both fields are fixed in the constructor from the span encoder's encoding.
     */
    private Encoding encoding;
    /**
     * For the JSON encoding, this encoder wraps the list of spans as one JSON array message.
     */
    private BytesMessageEncoder messageEncoder;

    /**
     * Only sendSpans checks this flag, so calls created before close still run.
     */
    transient boolean closeCalled;

    public TraceLoggerSender(RestTemplate restTemplate, String baseUrl, BytesEncoder<Span> encoder) {
        log.info("开始执行：TraceLogRestTemplateSender 构造函数 ");
        this.encoding = encoder.encoding();
        this.messageEncoder = BytesMessageEncoder.forEncoding(this.encoding);
    }

    @Override
    public Encoding encoding() {
        return encoding;
    }

    @Override
    public int messageMaxBytes() {
        // Sets a cap of 5 * 1024 * 1024 = 5,242,880 bytes per message, which the reporter uses to
        // size its batches.
        return 5 * 1024 * 1024;
    }

    @Override
    public int messageSizeInBytes(List<byte[]> encodedSpans) {
        // The size includes the encoding's list overhead, such as the brackets and commas of a
        // JSON array.
        return encoding().listSizeInBytes(encodedSpans);
    }

    @Override
    public Call<Void> sendSpans(List<byte[]> encodedSpans) {
        if (this.closeCalled) throw new IllegalStateException("close");
        // The message is encoded right away, but nothing is logged until the returned call is
        // executed or enqueued.
        byte[] message = this.messageEncoder.encode(encodedSpans);
        return new HttpPostCall(message);
    }

    @Override
    public CheckResult check() {
        try {
            log.debug("开始执行：check ");
            // Posts an empty JSON array, which parses to no spans, so nothing is logged; any
            // exception thrown turns into a failed check.
            this.post(new byte[]{'[', ']'});
            return CheckResult.OK;
        } catch (Exception e) {
            return CheckResult.failed(e);
        }
    }

    @Override
    public void close() {
        this.closeCalled = true;
    }

    void post(byte[] message) {
        //收集字节数组并格式化输出到日志
        this.collectTraceFormatLog(message);
    }

    /**
     * 功能说明：网络数据采集，不解析直接输出
     *
     * @param datas
     */
    public void collectTraceLog(byte[] datas) {
        log.info("数据不解析输出!");
        // The timing covers the whole method, including when the switch is off or the message is
        // empty.
        long startTime = System.nanoTime();
        if (isSwitch && datas.length > 0) {
            try {
                JSONArray spans = JSON.parseArray(new String(datas, "UTF-8"));
                if (!CollectionUtils.isEmpty(spans)) {
                    for (Object object : spans) {
                        TraceLogger.info(object);
                    }
                } else {
                    // Reached when the array parses to null or to no elements.
                    log.info("application.log.trace.enable = " + isSwitch + ",can not output trace info to log file!");
                }

            } catch (UnsupportedEncodingException e) {
                log.error(e.getMessage(), e);
            }
        }
        long endTime = System.nanoTime();
        log.info("数据不解析运行时间： " + (endTime - startTime) + "ns");
    }

    /**
     * 功能说明：网络数据采集
     *
     * @param datas
     */
    public void collectTraceFormatLog(byte[] datas) {
        // An empty message or a switch set to false skips all work.
        if (isSwitch && datas.length > 0) {
            try {
                JSONArray spans = JSON.parseArray(new String(datas, "UTF-8"));
                if (!CollectionUtils.isEmpty(spans)) {
                    for (Object span : spans) {
                       // Each span has its own try block, so one bad span is logged as an error
                       // and the rest are still written.
                       try {
                           JSONObject objJson = JSON.parseObject(String.valueOf(span));
                           // A timestamp stored as a smaller integer type fails this cast and goes
                           // to the per-span catch.
                           Long timestamp = (Long) objJson.get("timestamp");
                           if (timestamp != null) {
                               try {
                                   // Keeps the first 13 digits, for example a 16-digit microsecond
                                   // value 1234567890123456 becomes 1234567890123; a value with
                                   // fewer than 13 digits throws an index exception, which the
                                   // outer per-span catch handles.
                                   long timestampMillis = Long.valueOf(String.valueOf(timestamp).substring(0, 13));
                                   objJson.put("timestampMillis", timestampMillis);
                               } catch (NumberFormatException e) {
                                   log.error("NumberFormatException", e);
                               }
                           }

                           Object tags = objJson.get("tags");
                           if (tags != null) {
                               // Replaces the tags object with its JSON text, so the log line
                               // carries the tags as one string field.
                               objJson.put("tags", JSON.toJSONString(tags));
                           }
                           TraceLogger.info(objJson);
                       } catch (Exception e) {
                           log.error("conver trace String to json error", e);
                       }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                log.error("collectTraceFormatLog method error", e);
            }
        }
    }

    /**
     * Call.Base allows each instance to run only once; both paths run post on the calling thread.
     */
    class HttpPostCall extends Call.Base<Void> {

        private final byte[] message;

        HttpPostCall(byte[] message) {
            this.message = message;
        }

        @Override
        protected Void doExecute() throws IOException {
            post(this.message);
            return null;
        }

        @Override
        protected void doEnqueue(Callback<Void> callback) {
            try {
                // Enqueue is synchronous, and any Error or RuntimeException goes to the callback
                // rather than to the caller.
                post(this.message);
                callback.onSuccess(null);
            } catch (Error | RuntimeException e) {
                callback.onError(e);
            }
        }

        @Override
        public Call<Void> clone() {
            // Logs the whole message as UTF-8 text, then returns a fresh call over the same byte
            // array so it can run again.
            log.info("发送信息为：" + new String(message, StandardCharsets.UTF_8));
            return new HttpPostCall(this.message);
        }
    }
}
