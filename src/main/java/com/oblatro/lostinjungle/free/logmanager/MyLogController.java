/*
 * Writes a line only when logging is permitted, all logs are enabled, the console is both chosen
 * and enabled, and the type is DEBUG.
 */
package com.oblatro.lostinjungle.free.logmanager;

import android.util.Log;

/**
 * Writes log lines to android.util.Log as MyLogConfig allows.
 */
public final class MyLogController {

	public static void processLog(DUMP_TO dumpTo, LOG_TYPE logType, String tag, String message) {
		if (MyLogConfig.loggingPermitted && MyLogConfig.allLogsEnabled
				&& dumpTo == DUMP_TO.CONSOLE && MyLogConfig.consoleEnabled
				&& logType == LOG_TYPE.DEBUG) {
			Log.d(MyLogConfig.appName, tag + ": " + message);
		}
	}
}
