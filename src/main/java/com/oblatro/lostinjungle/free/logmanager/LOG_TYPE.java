package com.oblatro.lostinjungle.free.logmanager;

/**
 * The level of a log line.
 */
public enum LOG_TYPE {
	DEBUG
}
