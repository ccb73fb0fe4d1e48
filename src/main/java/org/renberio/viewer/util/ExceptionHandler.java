/*
 * Decides from a global mode and a per-call severity type whether to log a throwable and print its
 * stack trace.
 */
package org.renberio.viewer.util;

public class ExceptionHandler {

	private static final Log log =
    		new Log(ExceptionHandler.class);
	
	public static final int SILENT_IN_DEBUG = 1;
	public static final int SILENT_IN_RELEASE = 2;
	public static final int TRACE_IN_RELEASE = 3;
	public static final int VISIBLE_IN_RELEASE = 4;
	public static final int CRITICAL = 5;

	
	public static final int PRINT_ALL_EXCEPTIONS = 0;
	public static final int PRINT_TYPE_SENSITIVE = 1;


	private static final int DEFAULT_TYPE = VISIBLE_IN_RELEASE;

	private static boolean isRelease = false;
	private static int MODE = PRINT_TYPE_SENSITIVE;

	public void setMode(int mode){
		MODE = mode;
	}
	public static void handleException(Throwable e) {
		handleException(e, DEFAULT_TYPE);
	}

	public static void handleException(Throwable e, Object source) {
		handleException(e, DEFAULT_TYPE, source);
	}

	public static void handleException(Throwable e, int type) {
		handleException(e, type, null);
	}

	/**
	 * In PRINT_ALL_EXCEPTIONS mode every throwable is printed. Otherwise the two SILENT types
	 * print nothing, CRITICAL always prints, TRACE_IN_RELEASE prints only when isRelease is true,
	 * and VISIBLE_IN_RELEASE, the default type, prints nothing; when the mode is 4 the throwable
	 * is printed whatever its type.
	 */
	public static void handleException(Throwable e, int type, Object source) {
		boolean printStackTrace = false;
		boolean printException = MODE == 4;
		if(MODE == PRINT_ALL_EXCEPTIONS){
			printStackTrace = true;
		}else{
			if (type == SILENT_IN_DEBUG || type == SILENT_IN_RELEASE) {
				// silence.
			} else if (type == CRITICAL) {
				printStackTrace = true;
			} else if (isRelease && type == TRACE_IN_RELEASE ) {
				printStackTrace = true;
			}
		}
		if (printException || printStackTrace) {
			log.error (e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
