/*
 * Accepts events whose logger name contains one of the comma-separated business packages and
 * denies all others. The packages come from the logback context property businessLogPackages or,
 * failing that, from the package StarterUtil found.
 */
package cn.com.torlario.icsp.commons.log.common.filter;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import cn.com.torlario.icsp.commons.log.common.util.StarterUtil;
import cn.com.torlario.icsp.commons.log.common.util.StringUtil;

import org.slf4j.LoggerFactory;

public class BusinessLogFilter extends Filter<ILoggingEvent>{
	
	/**
	 * Any logger gives the shared context; the FrameworkLogFilter class is only a lookup key.
	 */
	private static LoggerContext loggerContext  = ((Logger) LoggerFactory.getLogger(FrameworkLogFilter.class)).getLoggerContext();
	
	@Override
	public FilterReply decide(ILoggingEvent event) {		
		// The property is read on every event, so a change to it applies from the next event.
		String packagesStr = loggerContext.getProperty("businessLogPackages");
		if (StringUtil.isEmpty(packagesStr)) {
			// Before StarterUtil.run has found a package this is empty, so every event is denied.
			packagesStr = StarterUtil.getStarterPackage();
			if (StringUtil.isEmpty(packagesStr)) {
				return FilterReply.DENY;
			}
		}
		for (String p : packagesStr.split(",")) {
			// This is a substring test: "com.acme" matches "com.acme.order.Service".
			if (event.getLoggerName().contains(p)) {
				return FilterReply.ACCEPT;
			}
		}
		return FilterReply.DENY;
	}

}
