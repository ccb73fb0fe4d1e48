/*
 * Facade each class creates with its own Class object; it builds a PluggableLogger from the
 * current default class and forwards every call to it.
 */
package org.renberio.viewer.util;

public class Log {

	private static Class defaultLoggerClass = DefaultLogger.class;

	private PluggableLogger logger;
	
	/**
	 * The logger class needs a public no-argument constructor; if instantiation fails the
	 * exception is swallowed and logger stays null, so later calls throw NullPointerException.
	 */
	public Log(Class object) {
		try {
			logger = (PluggableLogger)defaultLoggerClass.newInstance();
			logger.setLogObject(object);
		} catch (Exception e) {}
	}

	public void trace(Object object) { logger.trace(object); }
	public void debug(Object object) { logger.debug(object); }
	public void info(Object object) { logger.info(object); }
	public void warn(Object object) { logger.warn(object); }
	public void error(Object object) { logger.error(object); }
	public void fatal(Object object) { logger.fatal(object); }
	public void trace(Object object, Throwable throwable) { logger.trace(object); }
	public void debug(Object object, Throwable throwable) { logger.debug(object); }
	public void info(Object object, Throwable throwable) { logger.info(object); }
	public void warn(Object object, Throwable throwable) { logger.warn(object); }
	public void error(Object object, Throwable throwable) { logger.error(object); }
	public void fatal(Object object, Throwable throwable) { logger.fatal(object); }

	/**
	 * Affects only Log objects constructed after the call, since each constructor reads the class
	 * once.
	 */
	public static void setDefaultLoggerClass (Class pluggableLoggerClass) {
		defaultLoggerClass = pluggableLoggerClass;
	}
}
