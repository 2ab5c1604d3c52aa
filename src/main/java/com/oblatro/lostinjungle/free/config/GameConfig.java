package com.oblatro.lostinjungle.free.config;

import com.oblatro.lostinjungle.free.config.ScreenDimensionChecker.STANDARD_SCREEN_SIZE;

/**
 * This class contains constants and other variables to customize the game for
 * specified screen resolution
 * 
 */
public final class GameConfig {

	/**
	 * Margins are negative pixel offsets; getBottomMargin picks one per standard screen size.
	 */
	private static final int BOTTOM_MARGIN_GALXY = -135;

	private static final int BOTTOM_MARGIN_LG = -120;
	private static final int BOTTOM_MARGIN_HTC = -120;

	// Zoom count is depending upon screen resolution and density
	// Minimum and maximum zoom count can be interpreted as number of screen
	// you want to zoom into or out from the current screen. Default zoom count
	// is the initial zoom level of the game.

	// zoom count for 320x480
	private static final int MIN_ZOOM_COUNT_FOR_320x480 = 0;
	/**
	 * Must not exceed 2, the last index of ZOOM_FACTOR_FOR_320x480, or getZoomFactor throws at the
	 * top level.
	 */
	private static final int MAX_ZOOM_COUNT_FOR_320x480 = 2;
	private static final int DEFAULT_ZOOM_COUNT_FOR_320x480 = 0;

	// zoom count for 480x800
	private static final int MIN_ZOOM_COUNT_FOR_480x800 = 0;
	/**
	 * Must not exceed 2, the last index of ZOOM_FACTOR_FOR_480x800.
	 */
	private static final int MAX_ZOOM_COUNT_FOR_480x800 = 2;
	private static final int DEFAULT_ZOOM_COUNT_FOR_480x800 = 0;

	// zoom count for Tablet resolution (600x1024 & 736x1280)
	private static final int MIN_ZOOM_COUNT_FOR_TABLET = 0;
	/**
	 * Must not exceed 2, the last index of ZOOM_FACTOR_FOR_TABLET.
	 */
	private static final int MAX_ZOOM_COUNT_FOR_TABLET = 2;
	private static final int DEFAULT_ZOOM_COUNT_FOR_TABLET = 0;

	// Enable debug log
	public static boolean ENABLE_LOG = false; // default

	/**
	 * Use this method to get the differential bottom margin (in pixels)
	 * determined by screen configuration.
	 * 
	 * @param currentScreenSize
	 * @return the bottom margin in pixels
	 */
	public static int getBottomMargin(STANDARD_SCREEN_SIZE currentScreenSize) {

		// Every current enum value sets a margin, so 0 is returned only if a new size is added
		// without a case here.
		int marginBottom = 0;

		// A null size throws NullPointerException here; getMatchingStandardScreenSize returns null
		// when no standard size matched.
		switch (currentScreenSize) {

		case DIMEN_320x480:

			marginBottom = BOTTOM_MARGIN_LG;
			break;

		case DIMEN_480x800:

			marginBottom = BOTTOM_MARGIN_HTC;
			break;

		case DIMEN_600x1024:

			marginBottom = BOTTOM_MARGIN_HTC;
			break;

		case DIMEN_736x1280:

			marginBottom = BOTTOM_MARGIN_GALXY;
			break;

		}

		return marginBottom;

	}

	/**
	 * This array contains the list of zoom factors based on screen configuration 320x480<BR>
	 * These factors should be aligned with their respective zoompan numbers<BR>
	 * i.e. 0 maps to -400, 1 maps to -200
	 **/
	private static final int[] ZOOM_FACTOR_FOR_320x480 = { -400, -200, 0 };

	/**
	 * This array contains the list of zoom factors based on screen configuration
	 * 480x800<BR>
	 * These factors should be aligned with their respective zoompan numbers<BR>
	 * i.e. 0 maps to 0, 2 maps to 400
	 **/
	private static final int[] ZOOM_FACTOR_FOR_480x800 = { 0, 200, 400 };

	/**
	 * This array contains the list of zoom factors based on screen configuration
	 * 600x1024 &<BR>
	 * 736x1280<BR>
	 * These factors should be aligned with their respective zoompan numbers<BR>
	 * i.e. 0 maps to 300, 2 maps to 500
	 **/
	private static final int[] ZOOM_FACTOR_FOR_TABLET = { 300, 400, 500 };

	/**
	 * Set the default zoom level for the game. <BR>
	 * It determines how much the game screen should be zoomed in/out when it is
	 * loaded for the first time.
	 * 
	 * @return default zoom level
	 */
	public static final int getDefaultZoomCount(STANDARD_SCREEN_SIZE screenSize) {
		int defaultZoomCount = 0;
		// The default branch only runs for enum values added later; null still throws
		// NullPointerException before reaching it.
		switch (screenSize) {
		case DIMEN_320x480:
			defaultZoomCount = DEFAULT_ZOOM_COUNT_FOR_320x480;
			break;

		case DIMEN_480x800:
			defaultZoomCount = DEFAULT_ZOOM_COUNT_FOR_480x800;
			break;

		case DIMEN_600x1024:
		case DIMEN_736x1280:
			defaultZoomCount = DEFAULT_ZOOM_COUNT_FOR_TABLET;
			break;

		default:
			defaultZoomCount = DEFAULT_ZOOM_COUNT_FOR_320x480;

		}
		return defaultZoomCount;

	}

	/**
	 * This method returns the zoom factor which is used in ZoomPan Sprite class
	 * for zooming in or out
	 * 
	 * @param screenSize
	 *            Standard screen size required by this method
	 * @param currentZoomLevel
	 *            The current zoom level as in the ZoomPan Sprite class
	 * @return The Zoom Factor corresponding to the current zoom level
	 */
	public static final int getZoomFactor(STANDARD_SCREEN_SIZE screenSize, int currentZoomLevel) {
		int zoomFactor = 0;
		switch (screenSize) {
		case DIMEN_320x480:
			// currentZoomLevel must be 0..2, because each array has three entries; other values
			// throw ArrayIndexOutOfBoundsException. For example, 480x800 at level 1 gives 200, and
			// a tablet at level 2 gives 500.
			zoomFactor = ZOOM_FACTOR_FOR_320x480[currentZoomLevel];
			break;
		case DIMEN_480x800:
			zoomFactor = ZOOM_FACTOR_FOR_480x800[currentZoomLevel];
			break;
		case DIMEN_600x1024:
		case DIMEN_736x1280:
			zoomFactor = ZOOM_FACTOR_FOR_TABLET[currentZoomLevel];
			break;
		default:
			zoomFactor = ZOOM_FACTOR_FOR_320x480[currentZoomLevel];
			break;
		}
		return zoomFactor;
	}

	/**
	 * Set the maximum zoom level for the game.
	 * 
	 */
	public static final int getMaxZoomCount(STANDARD_SCREEN_SIZE screenSize) {
		// Every branch overwrites this starting value, so it only documents the 320x480 figure.
		int maxZoomCount = 2; // default for 320x480
		switch (screenSize) {
		case DIMEN_320x480:
			maxZoomCount = MAX_ZOOM_COUNT_FOR_320x480;
			break;

		case DIMEN_480x800:
			maxZoomCount = MAX_ZOOM_COUNT_FOR_480x800;
			break;

		case DIMEN_600x1024:
		case DIMEN_736x1280:
			maxZoomCount = MAX_ZOOM_COUNT_FOR_TABLET;
			break;

		default:
			maxZoomCount = MAX_ZOOM_COUNT_FOR_320x480;
			break;
		}
		return maxZoomCount;

	}

	/**
	 * Set the minimum zoom level for the game.
	 * 
	 */
	public static final int getMinZoomCount(STANDARD_SCREEN_SIZE screenSize) {
		int minZoomcount = 0;
		switch (screenSize) {
		case DIMEN_320x480:
			minZoomcount = MIN_ZOOM_COUNT_FOR_320x480;
			break;

		case DIMEN_480x800:
			minZoomcount = MIN_ZOOM_COUNT_FOR_480x800;
			break;

		case DIMEN_600x1024:
		case DIMEN_736x1280:
			minZoomcount = MIN_ZOOM_COUNT_FOR_TABLET;
			break;

		default:
			minZoomcount = MIN_ZOOM_COUNT_FOR_320x480;
			break;
		}
		return minZoomcount;

	}

}
