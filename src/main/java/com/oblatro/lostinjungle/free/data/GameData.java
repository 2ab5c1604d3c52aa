package com.oblatro.lostinjungle.free.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's state shared by the screens: flags, best times, and the chosen level and scene,
 * which are kept in SharedPreferences.
 */
public final class GameData {

	/** Set while the screen is off and the phone locked; cleared when the user is present. */
	public static boolean isOtherScreenLocked;
	public static boolean gamePaused;
	public static boolean gameScreenLocked;
	public static boolean shouldRestoreInstance;
	public static boolean restartTimer;
	public static boolean activateHintTimer;
	/** Routes the next Continue of the scene completed screen to the level unlocked screen. */
	public static boolean showFoundObjSubmissionScreen;
	/** Set once every scene of the last level has a best time. */
	public static boolean gameCompleted;

	/** Seconds the last completed scene took. */
	public static int currentBestTime;

	/** Best time in seconds of each scene of each level; 0 means never completed. */
	public static int[][] bestTimeTaken = new int[GameConstants.THUMBNAIL_NAME.length][GameConstants.THUMBNAIL_NAME[0].length];

	private static final String PREFS_NAME = "game_data";
	private static final String KEY_GAME_LEVEL = "game_level";
	private static final String KEY_SCENE_POSITION = "scene_position";

	/** The chosen level, from 1. */
	public static int getGameLevel(Context context) {
		return getPreferences(context).getInt(KEY_GAME_LEVEL, 1);
	}

	public static void setGameLevel(Context context, int gameLevel) {
		getPreferences(context).edit().putInt(KEY_GAME_LEVEL, gameLevel).commit();
	}

	/** The chosen scene of the level, from 0. */
	public static int getScenePosition(Context context) {
		return getPreferences(context).getInt(KEY_SCENE_POSITION, 0);
	}

	public static void setScenePosition(Context context, int scenePosition) {
		getPreferences(context).edit().putInt(KEY_SCENE_POSITION, scenePosition).commit();
	}

	/**
	 * Level 1 is always open; level N once every scene of level N-1 has a best time.
	 */
	public static boolean getIsGameLevelUnlocked(Context context, int gameLevel) {
		if (gameLevel > 1) {
			for (int bestTime : bestTimeTaken[gameLevel - 2]) {
				if (bestTime == 0) {
					return false;
				}
			}
		}
		return true;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
