/*
 * Back end that Log instantiates by reflection and forwards to; implementations need a public
 * no-argument constructor and get their owning class through setLogObject after creation.
 */
package org.renberio.viewer.util;

public interface PluggableLogger {
	void trace(Object object);
	void debug(Object object);
	void info(Object object);
	void warn(Object object);
	void error(Object object);
	void fatal(Object object);
	void trace(Object object, Throwable throwable);
	void debug(Object object, Throwable throwable);
	void info(Object object, Throwable throwable);
	void warn(Object object, Throwable throwable);
	void error(Object object, Throwable throwable);
	void fatal(Object object, Throwable throwable);
	void setLogObject(Class logObject);
}
