/*
 * Accepts exactly the events BusinessLogFilter rejects, except the named SQL logger, which is
 * denied in both filters.
 */
package cn.com.torlario.icsp.commons.log.common.filter;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

public class FrameworkLogFilter extends Filter<ILoggingEvent>{
	
	/**
	 * A separate instance reads the same shared logback context, so both filters see the same
	 * package list.
	 */
	private static BusinessLogFilter businessLogFilter = new BusinessLogFilter();
	
	@Override
	public FilterReply decide(ILoggingEvent event) {
		if (FilterReply.ACCEPT == businessLogFilter.decide(event)) {
			return FilterReply.DENY;
		}
		if (event.getLoggerName().equals("cn.com.torlario.icsp.commons.mapper.log.SqlLogger")) {
			return FilterReply.DENY;
		}
		return FilterReply.ACCEPT;
	}

}
