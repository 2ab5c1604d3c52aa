/*
 * Checks that MyLogController writes to the Android log only while logging permission is on, even
 * with all logs enabled. ShadowLog collects what is written under the tag given to initLogger.
 */
package com.oblatro.lostinjungle.free.logmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The log, as the screens set it up. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	@Test
	public void logsOnlyWhenPermitted() {
		MyLogConfig.initLogger(RuntimeEnvironment.getApplication(), true, "LostInJungle");
		MyLogConfig.enableLoggingPermission(false);
		MyLogConfig.enableAllLogs();
		MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, "Tag", "hidden");
		assertTrue(ShadowLog.getLogsForTag("LostInJungle").isEmpty());

		MyLogConfig.enableLoggingPermission(true);
		MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, "Tag", "shown");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("LostInJungle").get(0);
		assertEquals(Log.DEBUG, item.type);
		// The caller's tag goes in front of the message with a colon, and DEBUG maps to Log.DEBUG.
		assertEquals("Tag: shown", item.msg);
	}
}
