/*
 * Batches formatted log messages in memory and writes each batch to the rolling file as one event
 * whose text is the messages joined by newlines. start() builds the common-field prefix once,
 * creates the cache and schedules flushCache every freq seconds. subAppend adds each non-empty
 * message to logCache under cacheLock, and writes the batch itself once the cache is full. When
 * common fields are in use, each message must be a braced JSON object: the prefix and a UTC
 * timestamp are spliced in after its opening brace. stop() ends the timer and flushes what is
 * left.
 */
package cn.com.torlario.icsp.commons.log.common.appender;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;

import cn.com.torlario.icsp.commons.log.common.ip.CustomizedApplicationIP;
import cn.com.torlario.icsp.commons.log.common.util.StringUtil;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.LoggerFactory;

public class JsonAppender extends RollingFileAppender<ILoggingEvent>{
	
	/**
	 * Used only as the logger of the batch events that writeLog builds.
	 */
	private static Logger logger  = (Logger) LoggerFactory.getLogger(JsonAppender.class);
	
	private static final String LOG_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	
	/**
	 * Flush period in seconds.
	 */
	private long freq = 10;
	
	/**
	 * A full cache holds this many messages; the next message triggers a write.
	 */
	private int cacheCapacity = 128;
	
	// 忽略公共字段
	private String ignoreCommonFields;
	
	/**
	 * When true, messages are cached as given: no trimming, no JSON check, no prefix and no
	 * timestamp.
	 */
	private boolean noCommonFields = false;
	
	/**
	 * Each entry ends with a comma, so the string can sit directly before the message's own
	 * fields.
	 */
	private String finalFieldsStr = "";
	
	private boolean ignoreTime = false;
	
	/**
	 * Guards every read and swap of logCache, which is shared by logging threads and the scheduler
	 * thread.
	 */
	private Lock cacheLock = new ReentrantLock(false);
	
	private List<String> logCache;
	
	private ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
	
	private String serviceName;
	
	private String port = "8080";
	
	public void start() {
		processCommonFields();
		if (logCache == null) {
			logCache = new ArrayList<String>(cacheCapacity);
		}
		// stop() shut the scheduler down, so a restart needs a new one.
		if (scheduledExecutor.isShutdown()) {
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		// freq is read only here, so changing it after start() has no effect.
		scheduledExecutor.scheduleAtFixedRate(this::flushCache, freq, freq, TimeUnit.SECONDS);
		super.start();
	}
	
	/**
	 * Ends the scheduler thread and writes what is still cached before the file is closed.
	 */
	@Override
	public void stop() {
		scheduledExecutor.shutdown();
		flushCache();
		super.stop();
	}

	/**
	 * The list is swapped under the lock and written outside it, so callers of subAppend never
	 * wait on file I/O.
	 */
	private void flushCache() {
		cacheLock.lock();
		List<String> cache = logCache;
		logCache = new ArrayList<String>(cacheCapacity);
		cacheLock.unlock();
		writeLog(cache);
	}
	
	/**
	 * Example: serviceName "order", port "8080" and ignoreCommonFields "ip" give
	 * "serviceName":"order","port":"8080", with the timestamp kept. Names are matched exactly
	 * after splitting on commas, so " port" with a space removes nothing.
	 */
	private void processCommonFields() {
		if (!noCommonFields) {
			Map<String, String> finalFields = new LinkedHashMap<>();
			finalFields.put(FieldNameConst.SERVICE_NAME, serviceName);
			finalFields.put(FieldNameConst.IP, CustomizedApplicationIP.getIp());
			finalFields.put(FieldNameConst.PORT, port);
			if (StringUtil.isEmpty(ignoreCommonFields)) {
				genFinalFieldsStr(finalFields);
			} else {
				for (String str : ignoreCommonFields.split(",")) {
					if (FieldNameConst.LOG_TIMESTAMP.equals(str)) {
						ignoreTime = true;
					}
					finalFields.remove(str);
				}
				// Ignoring all three fields turns the prefix off, and with it the timestamp, even
				// when logTimestamp was not listed.
				if (finalFields.isEmpty()) {
					noCommonFields = true;
				} else {
					genFinalFieldsStr(finalFields);
				}
			}
		}
	}
	
	private void genFinalFieldsStr(Map<String, String> finalFields) {
		for (Map.Entry<String, String> entry : finalFields.entrySet()) {
			finalFieldsStr = String.format("%s\"%s\":\"%s\",", finalFieldsStr, entry.getKey(), entry.getValue());
		}
	}
	
	@Override
	protected void subAppend(ILoggingEvent event) {
		if (event != null && !StringUtil.isEmpty(event.getFormattedMessage())) {
			cacheLock.lock();
			// True once size reaches cacheCapacity: with 128, the 129th message swaps the list,
			// writes the 128 old ones, and starts the new list with itself.
			if (logCache.size() > cacheCapacity - 1) {
	            List<String> cache = logCache;
	            logCache = new ArrayList<String>(cacheCapacity);
	            addCache(event.getFormattedMessage());
	            cacheLock.unlock();
	            writeLog(cache);
	        } else {
	        	addCache(event.getFormattedMessage());
	        	cacheLock.unlock();
	        }
		}
	}
	
	private void addCache(String msg) {
		if (noCommonFields) {
			logCache.add(msg);
		} else {
			msg = msg.trim();
			// With common fields on, a message that is not wrapped in braces is dropped.
			if (msg.startsWith("{") && msg.endsWith("}")) {
				logCache.add(genJsonMsg(msg));
			}
		}
	}
	
	private String genJsonMsg(String msg) {
		if (ignoreTime) {
			// substring(1) drops the message's own opening brace, so its fields follow the prefix
			// inside one object.
			return "{" + finalFieldsStr + msg.substring(1);
		}
		return "{" + finalFieldsStr + "\"" + FieldNameConst.LOG_TIMESTAMP + "\":\"" + getCurrentTime() + "\"," + msg.substring(1);
	}
	
	private void writeLog(List<String> cache) {
		if (!cache.isEmpty()) {
			String allCacheMsg = String.join("\n", cache);
			// The whole batch becomes the message of a single INFO event, which the parent
			// appender's encoder writes once.
			LoggingEvent loggingEvent = new LoggingEvent("ch.qos.logback.classic.Logger", logger, Level.INFO,
					allCacheMsg, null, null);
			super.subAppend(loggingEvent);
		}
	}
	
	private String getCurrentTime() {
		// The Z is literal text, so the time is taken in UTC.
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern(LOG_TIMESTAMP_FORMAT);
        LocalDateTime nowTime = LocalDateTime.now(ZoneOffset.UTC);
        return dtf.format(nowTime);
	}
	
	public long getFreq() {
		return freq;
	}

	public void setFreq(long freq) {
		this.freq = freq;
	}

	public int getCacheCapacity() {
		return cacheCapacity;
	}

	public void setCacheCapacity(int cacheCapacity) {
		this.cacheCapacity = cacheCapacity;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getIgnoreCommonFields() {
		return ignoreCommonFields;
	}

	public void setIgnoreCommonFields(String ignoreCommonFields) {
		this.ignoreCommonFields = ignoreCommonFields;
	}

	public boolean isNoCommonFields() {
		return noCommonFields;
	}

	public void setNoCommonFields(boolean noCommonFields) {
		this.noCommonFields = noCommonFields;
	}
}
