/*
 * Checks, on Robolectric, how saved best times decide which levels open and what the scene picker
 * shows. Each test writes level 1's best times to the save file through
 * GameLevelDataSaveRetrieveManager and clears them from GameData, so only the file can bring them
 * back. It then walks the real screens from the menu with the base class's helpers. The assertions
 * pin the unlock rule: a level opens once all four of the previous level's best times are
 * non-zero.
 */
package com.oblatro.lostinjungle.free.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.parser.GameLevelDataSaveRetrieveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Level selection, scene selection and the saved progress they read. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends ScreenTestBase {

	/**
	 * Ids of the ten level buttons in level order; the layout check walks all of them.
	 */
	static final int[] LEVEL_BUTTONS = { R.id.level_1_button, R.id.level_2_button,
			R.id.level_3_button, R.id.level_4_button, R.id.level_5_button, R.id.level_6_button,
			R.id.level_7_button, R.id.level_8_button, R.id.level_9_button, R.id.level_10_button };

	/** Saves the given best times of level 1, then forgets them as a restart would. */
	static void saveLevelOne(int... bestTimes) {
		// A fresh table of ten levels by four scenes, so no times are left from an earlier test.
		GameData.bestTimeTaken = new int[10][4];
		// The given array becomes level 1's row as passed, so its length is the caller's; every
		// caller here passes four.
		GameData.bestTimeTaken[0] = bestTimes;
		new GameLevelDataSaveRetrieveManager().saveGameLevelDataToFile(RuntimeEnvironment.getApplication());
		// Without this reset the screens could show times still in memory, and the tests would not
		// prove the times were read back from the file.
		GameData.bestTimeTaken = new int[10][4];
	}

	static int backgroundOf(ActivityController<?> screen, int viewId) {
		// Robolectric's drawable shadow keeps the resource id a drawable was loaded from, so a
		// background can be compared with an R.drawable id.
		return shadowOf(screen.get().findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	static String text(ActivityController<?> screen, int viewId) {
		return ((TextView) screen.get().findViewById(viewId)).getText().toString();
	}

	@Test
	public void freshGameOpensLevelOneOnly() {
		ActivityController<GameLevelScreen> levels = tapAndFollow(launch(), R.id.start_game_button,
				GameLevelScreen.class);
		assertEquals(R.drawable.level_1, backgroundOf(levels, R.id.level_1_button));
		assertEquals(R.drawable.level_2_lock, backgroundOf(levels, R.id.level_2_button));
		assertEquals(R.drawable.level_10_lock, backgroundOf(levels, R.id.level_10_button));
		// Each button must have a width above zero and lie fully inside the display width.
		int screenWidth = levels.get().getResources().getDisplayMetrics().widthPixels;
		int[] location = new int[2];
		for (int buttonId : LEVEL_BUTTONS) {
			View button = levels.get().findViewById(buttonId);
			button.getLocationInWindow(location);
			assertTrue("level button inside the screen", location[0] >= 0
					&& location[0] + button.getWidth() <= screenWidth && button.getWidth() > 0);
		}
		// A locked level starts no screen when tapped.
		tap(levels, R.id.level_2_button);
		assertNull(shadowOf(levels.get()).getNextStartedActivity());

		ActivityController<ImageSelector> scenes = tapAndFollow(levels, R.id.level_1_button,
				ImageSelector.class);
		assertEquals(1, GameData.getGameLevel(scenes.get()));
		tapAndFollow(scenes, R.id.back_to_level_button, GameLevelScreen.class);
	}

	@Test
	public void completedLevelOpensTheNextAfterARestart() {
		// All four times are non-zero, so level 2 opens while level 3 stays locked.
		saveLevelOne(10, 20, 30, 40);
		ActivityController<GameLevelScreen> levels = tapAndFollow(launch(), R.id.start_game_button,
				GameLevelScreen.class);
		assertEquals(R.drawable.level_2, backgroundOf(levels, R.id.level_2_button));
		assertEquals(R.drawable.level_3_lock, backgroundOf(levels, R.id.level_3_button));
		ActivityController<ImageSelector> scenes = tapAndFollow(levels, R.id.level_2_button,
				ImageSelector.class);
		assertEquals(2, GameData.getGameLevel(scenes.get()));
	}

	@Test
	public void unlockRuleAndSavedTimes() {
		Context context = RuntimeEnvironment.getApplication();
		GameLevelDataSaveRetrieveManager manager = new GameLevelDataSaveRetrieveManager();
		// Planted before reading; with no save file the read must bring it back to 0.
		GameData.bestTimeTaken[4][2] = 7;
		manager.retrieveSavedGameLevelDataFromFile(context);
		assertEquals("no file: a fresh game", 0, GameData.bestTimeTaken[4][2]);
		assertTrue(GameData.getIsGameLevelUnlocked(context, 1));

		// One zero time, for scene 3, keeps level 2 locked. Setting it to 1 opens level 2, while
		// level 3 stays shut because level 2's row is all zeros.
		saveLevelOne(10, 20, 0, 40);
		manager.retrieveSavedGameLevelDataFromFile(context);
		assertArrayEquals(new int[] { 10, 20, 0, 40 }, GameData.bestTimeTaken[0]);
		assertFalse(GameData.getIsGameLevelUnlocked(context, 2));
		GameData.bestTimeTaken[0][2] = 1;
		assertTrue(GameData.getIsGameLevelUnlocked(context, 2));
		assertFalse(GameData.getIsGameLevelUnlocked(context, 3));
	}

	@Test
	public void sceneSelectionWrapsAroundAndShowsBestTimes() {
		// Only scene 4 has a time: 65 seconds, shown below as 00:01:05, that is 1 minute and 5
		// seconds.
		saveLevelOne(0, 0, 0, 65);
		ActivityController<ImageSelector> scenes = tapAndFollow(tapAndFollow(launch(),
				R.id.start_game_button, GameLevelScreen.class), R.id.level_1_button, ImageSelector.class);
		assertEquals("1/4", text(scenes, R.id.level_no));
		// A time of 0 counts as not done: an invitation is shown and the completion mark is
		// hidden.
		assertEquals("Explore this scene!", text(scenes, R.id.best_time_textview));
		assertEquals(View.INVISIBLE, scenes.get().findViewById(R.id.scene_completion).getVisibility());

		// Previous from scene 1 wraps to scene 4, and next from scene 4 wraps back to 1.
		tap(scenes, R.id.previous_image_button);
		assertEquals("4/4", text(scenes, R.id.level_no));
		assertEquals("Best time 00:01:05", text(scenes, R.id.best_time_textview));
		assertEquals(View.VISIBLE, scenes.get().findViewById(R.id.scene_completion).getVisibility());

		tap(scenes, R.id.next_image_button);
		assertEquals("1/4", text(scenes, R.id.level_no));

		View viewer = scenes.get().findViewById(R.id.image_viewer);
		long now = android.os.SystemClock.uptimeMillis();
		// Actions 0 and 1 are ACTION_DOWN and ACTION_UP; the finger moves from x 100 to x 40, 60
		// pixels to the left.
		viewer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 100, 10, 0));
		viewer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 1, 40, 10, 0));
		assertEquals("a swipe to the left shows the next scene", "2/4", text(scenes, R.id.level_no));
	}
}
