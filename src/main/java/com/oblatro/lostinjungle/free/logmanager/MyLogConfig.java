package com.oblatro.lostinjungle.free.logmanager;

import android.content.Context;

/**
 * Settings of the game's logger. Nothing is logged until logging is permitted and the log types
 * are enabled; the screens permit it only when GameConfig.ENABLE_LOG is set.
 */
public final class MyLogConfig {

	/** The name every log line is tagged with. */
	static String appName;
	/** Whether lines sent to the console are written. */
	static boolean consoleEnabled;
	/** Whether logging is permitted at all. */
	static boolean loggingPermitted;
	/** Whether every log type is written. */
	static boolean allLogsEnabled;

	public static void initLogger(Context context, boolean enableConsole, String name) {
		consoleEnabled = enableConsole;
		appName = name;
	}

	public static void enableLoggingPermission(boolean permitted) {
		loggingPermitted = permitted;
	}

	public static void enableAllLogs() {
		allLogsEnabled = true;
	}
}
