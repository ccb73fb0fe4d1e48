/*
 * Writes log messages to standard output or error with a level prefix. trace and debug print only
 * when isDebug is true, and it stays false; info and warn always print. Only the one-argument
 * error shows the class set through setLogObject, and none of the two-argument forms prints its
 * Throwable.
 */
package org.renberio.viewer.util;

public class DefaultLogger implements PluggableLogger {

	private Object logObject = null;
	private boolean isDebug = false;
	
	public DefaultLogger() {
	}

	public void trace(Object object) {
		if (isDebug()) System.out.println("(TRACE) "+ object);
	}

	public void debug(Object object) {
		if (isDebug()) System.out.println("(DEBUG) "+ object);
	}

	public void info(Object object) {
		System.out.println("(INFO) "+ object);
	}

	public void warn(Object object) {
		System.out.println("(WARN) "+ object);
	}

	public void error(Object object) {
		System.err.println("(ERROR) "+ logObject +" "+ object);
	}

	public void fatal(Object object) {
		System.err.println("(FATAL) "+ object);
	}

	public void trace(Object object, Throwable throwable) {
		if (isDebug()) System.err.println("(TRACE) "+ object);
	}

	public void debug(Object object, Throwable throwable) {
		if (isDebug()) System.err.println("(DEBUG) "+ object);
	}

	public void info(Object object, Throwable throwable) {
		System.err.println("(DEBUG) "+ object);
	}

	public void warn(Object object, Throwable throwable) {
		System.err.println("(WARN) "+ object);
	}

	public void error(Object object, Throwable throwable) {
		System.err.println("(ERROR) "+ object);	
	}

	public void fatal(Object object, Throwable throwable) {
		System.err.println("(FATAL) "+ object);
	}

	/**
	 * Receives the class handed over by Log, shown before the message in one-argument error
	 * output.
	 */
	public void setLogObject(Class logObject) {
		this.logObject = logObject;
	}

	private final boolean isDebug() {
		return isDebug;
	}
}
