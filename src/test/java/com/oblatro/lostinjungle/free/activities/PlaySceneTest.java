/*
 * Robolectric tests play scenes from the menu to their end, tapping the centres of the hidden
 * objects read from the same data files the screen parses. They check the timer text, the best
 * time saved to and read back from the file, a miss against a hit, that a slower replay keeps the
 * better time, and that finishing the last scene of a level or of the game leads to the unlocked
 * screen. Saved times are seeded through SelectionTest helpers or by writing the file directly.
 */
package com.oblatro.lostinjungle.free.activities;

import static com.oblatro.lostinjungle.free.activities.SelectionTest.LEVEL_BUTTONS;
import static com.oblatro.lostinjungle.free.activities.SelectionTest.backgroundOf;
import static com.oblatro.lostinjungle.free.activities.SelectionTest.saveLevelOne;
import static com.oblatro.lostinjungle.free.activities.SelectionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.data.GameConstants;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.model.HiddenObject;
import com.oblatro.lostinjungle.free.music.MusicPlayer;
import com.oblatro.lostinjungle.free.parser.GameLevelDataSaveRetrieveManager;
import com.oblatro.lostinjungle.free.parser.SceneDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Playing a scene to its end, and the screens that follow. */
@RunWith(RobolectricTestRunner.class)
public class PlaySceneTest extends ScreenTestBase {

	/**
	 * Filled by openScene from the scene's own data file, so taps aim at the rectangles the screen
	 * tests against.
	 */
	private List<HiddenObject> hiddenObjects;

	/** Menu, start, the level, the scene (from 0), select. */
	private ActivityController<PlayingGameScreen> openScene(int level, int scene) {
		// Menu to level selection, then the level's button; LEVEL_BUTTONS is indexed from 0, hence
		// level - 1.
		ActivityController<ImageSelector> scenes = tapAndFollow(tapAndFollow(launch(),
				R.id.start_game_button, GameLevelScreen.class), LEVEL_BUTTONS[level - 1],
				ImageSelector.class);
		// Each tap moves one scene on, so scene position 3 takes three taps.
		for (int i = 0; i < scene; i++) {
			tap(scenes, R.id.next_image_button);
		}
		tap(scenes, R.id.select_image_button);
		idle(1);
		hiddenObjects = SceneDataParser.parseHiddenObjects(scenes.get(),
				GameConstants.SCENE_DATA_NAME[level - 1][scene]);
		return follow(scenes, PlayingGameScreen.class);
	}

	/** Taps the scene view at a point of the 480x800 scene image. */
	private static void tapScene(ActivityController<PlayingGameScreen> play, int x, int y) {
		View sceneView = play.get().findViewById(R.id.scene_container);
		// The inverse of PlayingGameScreen.onTouch: with a view 960 wide, x 100 becomes 200, which
		// onTouch maps back to 200 * 480 / 960 = 100.
		touch(sceneView, x * sceneView.getWidth() / 480f, y * sceneView.getHeight() / 800f);
	}

	private void findAll(ActivityController<PlayingGameScreen> play) {
		for (HiddenObject hiddenObject : hiddenObjects) {
			tapScene(play, hiddenObject.area.centerX(), hiddenObject.area.centerY());
		}
	}

	private static boolean markedFound(ActivityController<PlayingGameScreen> play, int textId) {
		TextView status = (TextView) play.get().findViewById(textId);
		// onObjectFound marks a found object by striking through its text, so the flag bit tells
		// found from not.
		return (status.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	@Test
	public void playingASceneToTheEndKeepsItsTime() {
		ActivityController<PlayingGameScreen> play = openScene(1, 0);
		assertEquals(hiddenObjects.get(0).name, text(play, R.id.found_object_text1));
		assertTrue(MusicPlayer.gamePlayMusic.isPlaying());
		assertFalse(MusicPlayer.music.isPlaying());
		// 65 seconds formats as 00:01:05: 65 / 3600 = 0, 65 / 60 % 60 = 1, 65 % 60 = 5.
		idle(65);
		assertEquals("00:01:05", text(play, R.id.timer_text_view));
		findAll(play);

		ActivityController<NextSceneAlertScreen> alert = follow(play, NextSceneAlertScreen.class);
		assertEquals("Scene completed in 00:01:05", text(alert, R.id.next_scene_alert_textview));
		assertFalse(MusicPlayer.gamePlayMusic.isPlaying());
		assertTrue(MusicPlayer.music.isPlaying());
		// Zeroing the in-memory value means a 65 after the read can only have come from the file.
		GameData.bestTimeTaken[0][0] = 0;
		new GameLevelDataSaveRetrieveManager().retrieveSavedGameLevelDataFromFile(alert.get());
		assertEquals(65, GameData.bestTimeTaken[0][0]);

		ActivityController<GameLevelScreen> levels = tapAndFollow(alert,
				R.id.from_all_found_to_select_scene, GameLevelScreen.class);
		// Only scene 0 of level 1 has a time, so level 2 stays locked.
		assertEquals(R.drawable.level_2_lock, backgroundOf(levels, R.id.level_2_button));
	}

	@Test
	public void aMissFindsNothingAndAHitMarksItsSlot() {
		ActivityController<PlayingGameScreen> play = openScene(1, 0);
		// The test relies on (5, 5) lying outside every object of this scene.
		tapScene(play, 5, 5);
		assertFalse(markedFound(play, R.id.found_object_text1));
		assertFalse(shadowOf(MusicPlayer.objFoundMusic).wasResourcePlayed(R.raw.object_found));

		HiddenObject second = hiddenObjects.get(1);
		// Rect.contains excludes the right and bottom edges, so bottom - 2 keeps the point inside.
		tapScene(play, second.area.left + 2, second.area.bottom - 2);
		assertTrue(markedFound(play, R.id.found_object_text2));
		// onTouch stops at the first match, so only the second slot is struck through.
		assertFalse(markedFound(play, R.id.found_object_text1));
		assertTrue(shadowOf(MusicPlayer.objFoundMusic).wasResourcePlayed(R.raw.object_found));

		key(play, KeyEvent.KEYCODE_BACK);
		follow(play, ImageSelector.class);
	}

	@Test
	public void aSlowerReplayKeepsTheBetterTime() {
		saveLevelOne(30, 0, 0, 0);
		ActivityController<PlayingGameScreen> play = openScene(1, 0);
		findAll(play);
		// No time passes before the last tap, so secondsTaken is 0, Math.max raises it to 1, and 1
		// beats the seeded 30.
		assertEquals("a run under a second counts as one", 1, GameData.currentBestTime);
		assertEquals(1, GameData.bestTimeTaken[0][0]);

		play = openScene(1, 0);
		idle(40);
		findAll(play);
		assertEquals(40, GameData.currentBestTime);
		// 40 is not below the kept 1, so the saved best stays 1 while currentBestTime shows the
		// latest run.
		assertEquals(1, GameData.bestTimeTaken[0][0]);
	}

	@Test
	public void lastSceneOfALevelOpensTheNext() {
		// Scenes 0 to 2 have times and scene 3 has none, so finishing scene 3 fills row 0 and
		// opens level 2.
		saveLevelOne(10, 20, 30, 0);
		ActivityController<PlayingGameScreen> play = openScene(1, 3);
		findAll(play);
		ActivityController<NextLevelUnlockedScreen> unlocked = tapAndFollow(
				follow(play, NextSceneAlertScreen.class), R.id.from_all_found_to_select_scene,
				NextLevelUnlockedScreen.class);
		assertEquals("Level 2 is unlocked now", text(unlocked, R.id.textView));
		ActivityController<GameLevelScreen> levels = tapAndFollow(unlocked,
				R.id.from_sub_to_scene_selection, GameLevelScreen.class);
		assertEquals(R.drawable.level_2, backgroundOf(levels, R.id.level_2_button));
	}

	@Test
	public void lastSceneOfTheGameCompletesIt() {
		GameData.bestTimeTaken = new int[10][4];
		for (int[] levelTimes : GameData.bestTimeTaken) {
			java.util.Arrays.fill(levelTimes, 9);
		}
		// Every scene but the very last has a time, so finishing [9][3] fills row 9 and sets
		// gameCompleted.
		GameData.bestTimeTaken[9][3] = 0;
		new GameLevelDataSaveRetrieveManager().saveGameLevelDataToFile(RuntimeEnvironment.getApplication());
		ActivityController<PlayingGameScreen> play = openScene(10, 3);
		findAll(play);
		assertTrue(GameData.gameCompleted);
		ActivityController<NextSceneAlertScreen> alert = follow(play, NextSceneAlertScreen.class);
		assertTrue(text(alert, R.id.next_scene_alert_textview).endsWith("Congratulations!\nYou have completed all levels."));
		ActivityController<NextLevelUnlockedScreen> unlocked = tapAndFollow(alert,
				R.id.from_all_found_to_select_scene, NextLevelUnlockedScreen.class);
		assertEquals("Congratulations!\nYou have completed all levels.", text(unlocked, R.id.textView));
		// Back on the unlocked screen goes to GameLevelScreen, the same as its button.
		key(unlocked, KeyEvent.KEYCODE_BACK);
		follow(unlocked, GameLevelScreen.class);
	}
}
