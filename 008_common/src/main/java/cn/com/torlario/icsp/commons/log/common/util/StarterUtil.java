/*
 * Spring ApplicationRunner that marks the application started and records the package of the
 * @SpringBootApplication class whose main method is on the stack. BusinessLogFilter falls back to
 * this package when no business packages are configured.
 */
package cn.com.torlario.icsp.commons.log.common.util;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.SpringBootApplication;

public class StarterUtil implements ApplicationRunner {
	
	private static boolean started = false;
	
	/**
	 * Stays empty until run finds a match; callers treat empty as unknown.
	 */
	private static String starterPackage = "";
	
	@Override
	public void run(ApplicationArguments args) throws Exception {
		started = true;
		
		// the package of the @SpringBootApplication class whose main() is on the stack
		for (StackTraceElement s : Thread.currentThread().getStackTrace()) {
			if ("main".equals(s.getMethodName())) {
				String className = s.getClassName();
				// Loading a class that cannot be found throws, and run passes the exception on.
				Class<?> clazz = Class.forName(className);
				if (clazz.isAnnotationPresent(SpringBootApplication.class)) {
					starterPackage = className.substring(0, className.lastIndexOf("."));
				}
			}
		}
	}
	
	public static boolean isStarted() {
		return started;
	}
	
	public static String getStarterPackage() {
		return starterPackage;
	}
}
