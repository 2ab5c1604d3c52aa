/*
 * Checks how ScreenDimensionChecker sorts displays into standard sizes, its report mail and its
 * kept reported flag, and GameConfig's margin and zoom tables for each size. Robolectric
 * qualifiers set the display before each check, and the results are then read back from the
 * checker's static getters.
 */
package com.oblatro.lostinjungle.free.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.oblatro.lostinjungle.free.config.ScreenDimensionChecker.STANDARD_SCREEN_SIZE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen size check, its report mail, and the game's settings for each size. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	/**
	 * mdpi makes one dp one pixel, so the w and h values are pixel sizes; each check builds a
	 * fresh Activity.
	 */
	private static STANDARD_SCREEN_SIZE check(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers + "-mdpi");
		ScreenDimensionChecker.check(Robolectric.buildActivity(Activity.class).setup().get());
		return ScreenDimensionChecker.getMatchingStandardScreenSize();
	}

	@Test
	public void screenSizeClassesAndTheirBoundaries() {
		// Width 490 is the widest still sorted as 320x480 and 491 the narrowest for 480x800. A
		// height of 970 still gives 480x800, while 971 gives 600x1024.
		assertEquals(STANDARD_SCREEN_SIZE.DIMEN_320x480, check("w490dp-h650dp"));
		assertEquals(STANDARD_SCREEN_SIZE.DIMEN_480x800, check("w491dp-h650dp"));
		assertEquals(STANDARD_SCREEN_SIZE.DIMEN_480x800, check("w650dp-h970dp"));
		assertEquals(STANDARD_SCREEN_SIZE.DIMEN_600x1024, check("w600dp-h971dp"));
		assertEquals(STANDARD_SCREEN_SIZE.DIMEN_736x1280, check("w736dp-h1195dp"));
		// An 800 by 480 display sorts as 480x800, yet the width and height getters still report
		// 800 and 480.
		assertEquals("landscape counts as portrait", STANDARD_SCREEN_SIZE.DIMEN_480x800,
				check("w800dp-h480dp"));
		assertEquals(800, ScreenDimensionChecker.getDeviceScreenWidth(true));
		assertEquals(480, ScreenDimensionChecker.getDeviceScreenHeight(true));
	}

	@Test
	public void reportMailAndTheReportedFlag() {
		check("w480dp-h800dp");
		assertArrayEquals(new String[] { "reports@mail.example" },
				ScreenDimensionChecker.getMailRecipients());
		assertEquals("New Screen config:Android-LostInJungle",
				ScreenDimensionChecker.getMailTitleToReport());
		String body = ScreenDimensionChecker.getMailBodyToReport();
		// The body holds tab-separated label and value lines; density 1.0 follows from mdpi.
		assertTrue(body.contains("\nORIENTATION\t:PORTRAIT\n"));
		assertTrue(body.contains("\nResolution\t\t:480x800\n"));
		assertTrue(body.contains("\nDensity\t\t:1.0\n"));

		assertFalse(ScreenDimensionChecker.isUnsupportedConfigReported());
		// Set, then checked again: a new check does not clear the flag.
		ScreenDimensionChecker.setUnsupportedConfigReported();
		check("w480dp-h800dp");
		assertTrue("kept in preferences", ScreenDimensionChecker.isUnsupportedConfigReported());
	}

	@Test
	public void marginsAndZoomTablesOfEachSize() {
		assertEquals(-120, GameConfig.getBottomMargin(STANDARD_SCREEN_SIZE.DIMEN_320x480));
		assertEquals(-120, GameConfig.getBottomMargin(STANDARD_SCREEN_SIZE.DIMEN_600x1024));
		assertEquals(-135, GameConfig.getBottomMargin(STANDARD_SCREEN_SIZE.DIMEN_736x1280));

		assertEquals(-400, GameConfig.getZoomFactor(STANDARD_SCREEN_SIZE.DIMEN_320x480, 0));
		assertEquals(200, GameConfig.getZoomFactor(STANDARD_SCREEN_SIZE.DIMEN_480x800, 1));
		assertEquals(500, GameConfig.getZoomFactor(STANDARD_SCREEN_SIZE.DIMEN_736x1280, 2));
		// For every size the zoom count runs from 0 to 2 with default 0. Index 2 works and 3
		// throws, so each zoom table has three entries.
		for (STANDARD_SCREEN_SIZE size : STANDARD_SCREEN_SIZE.values()) {
			assertEquals(0, GameConfig.getMinZoomCount(size));
			assertEquals(0, GameConfig.getDefaultZoomCount(size));
			int max = GameConfig.getMaxZoomCount(size);
			assertEquals(2, max);
			GameConfig.getZoomFactor(size, max);
			try {
				GameConfig.getZoomFactor(size, max + 1);
				fail("no zoom past the maximum");
			} catch (ArrayIndexOutOfBoundsException expected) {
			}
		}
	}
}
