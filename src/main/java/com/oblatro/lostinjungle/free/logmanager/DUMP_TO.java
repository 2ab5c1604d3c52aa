package com.oblatro.lostinjungle.free.logmanager;

/**
 * Where a log line goes.
 */
public enum DUMP_TO {
	CONSOLE
}
