/*
 * Drives sound settings, music, and the help and story pages through the real screens. The menu
 * key opens the settings from a level, scene or story screen, and OK or back then starts the
 * screen that opened them. Music state lives in MusicPlayer's static players and flags, so it
 * carries across screens, and the tests read it there rather than from any one screen.
 */
package com.oblatro.lostinjungle.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sound settings, music across the screens, and the help and story pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndMusicTest extends ScreenTestBase {

	/**
	 * Menu to the level screen, the starting point of most tests here.
	 */
	private static ActivityController<GameLevelScreen> levels() {
		return tapAndFollow(launch(), R.id.start_game_button, GameLevelScreen.class);
	}

	@Test
	public void settingsReturnToTheScreenThatOpenedThem() {
		ActivityController<GameLevelScreen> levels = levels();
		key(levels, KeyEvent.KEYCODE_MENU);
		// Once OK has led back, the flag that marked the level screen as opener is cleared again.
		levels = tapAndFollow(follow(levels, SoundSettingsScreen.class), R.id.sound_set_ok_button,
				GameLevelScreen.class);
		assertFalse(SoundSettingsScreen.fromGameLevelScreen);

		ActivityController<ImageSelector> scenes = tapAndFollow(levels, R.id.level_1_button,
				ImageSelector.class);
		key(scenes, KeyEvent.KEYCODE_MENU);
		ActivityController<SoundSettingsScreen> settings = follow(scenes, SoundSettingsScreen.class);
		// From the scene picker the back key returns to it as OK does.
		key(settings, KeyEvent.KEYCODE_BACK);
		follow(settings, ImageSelector.class);

		ActivityController<Instructions> story = tapAndFollow(launch(), R.id.story_button,
				Instructions.class);
		key(story, KeyEvent.KEYCODE_MENU);
		story = tapAndFollow(follow(story, SoundSettingsScreen.class), R.id.sound_set_ok_button,
				Instructions.class);
		// showStory still true means the story pages come back, not the help pages.
		assertTrue("the same pages come back", Instructions.showStory);

		settings = tapAndFollow(launch(), R.id.sound_settings_button, SoundSettingsScreen.class);
		// Opened from the menu, the settings' OK goes back to the menu.
		tapAndFollow(settings, R.id.sound_set_ok_button, MenuScreen.class);
	}

	@Test
	public void musicSwitchedOffStaysOff() {
		ActivityController<SoundSettingsScreen> settings = tapAndFollow(launch(),
				R.id.sound_settings_button, SoundSettingsScreen.class);
		CheckBox soundOn = (CheckBox) settings.get().findViewById(R.id.sound_on_checkbox);
		assertTrue(soundOn.isChecked());
		// A fresh run starts with the box checked and the music playing.
		assertTrue(MusicPlayer.music.isPlaying());
		// Unchecking clears the shared flag and pauses the music at once.
		soundOn.performClick();
		assertFalse(MusicPlayer.shouldPlayMusic);
		assertFalse(MusicPlayer.music.isPlaying());
		MusicPlayer.clickMusic.pause(); // the click of the menu button, still sounding

		ActivityController<GameLevelScreen> levels = tapAndFollow(tapAndFollow(settings,
				R.id.sound_set_ok_button, MenuScreen.class), R.id.start_game_button,
				GameLevelScreen.class);
		// With the flag off, none of the screens passed on the way starts music or plays a click.
		assertFalse(MusicPlayer.isMusicPlaying());
		assertFalse("no click sound", MusicPlayer.clickMusic.isPlaying());

		key(levels, KeyEvent.KEYCODE_MENU);
		settings = follow(levels, SoundSettingsScreen.class);
		soundOn = (CheckBox) settings.get().findViewById(R.id.sound_on_checkbox);
		// The box follows the shared flag, so it still shows the switch off; checking it starts
		// the music again.
		assertFalse(soundOn.isChecked());
		soundOn.performClick();
		assertTrue(MusicPlayer.music.isPlaying());
	}

	@Test
	public void musicComesBackAfterEachScreenAndAfterUnlocking() {
		ActivityController<GameLevelScreen> levels = levels();
		assertTrue(MusicPlayer.music.isPlaying());
		ActivityController<ImageSelector> scenes = tapAndFollow(levels, R.id.level_1_button,
				ImageSelector.class);
		assertTrue(MusicPlayer.music.isPlaying());
		levels = tapAndFollow(scenes, R.id.back_to_level_button, GameLevelScreen.class);
		assertTrue(MusicPlayer.music.isPlaying());

		// ACTION_SCREEN_OFF pauses the music and ACTION_USER_PRESENT resumes it. idle(0) runs the
		// tasks queued on the main looper, so each broadcast reaches its receiver before the
		// check.
		levels.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		assertFalse(MusicPlayer.music.isPlaying());
		levels.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(0);
		assertTrue(MusicPlayer.music.isPlaying());

		AudioManager audio = (AudioManager) levels.get().getSystemService(Context.AUDIO_SERVICE);
		// The volume key on the level screen raises the music stream one step: 3 becomes 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		key(levels, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void volumeChangesOnlyWithinItsRange() {
		launch();
		// launch() above makes the players exist. Counter 2 sets both players to 0.4; a counter
		// past MAX_VOLUME is then not applied, so both keep 0.4.
		MusicPlayer.volumeCounter = 2;
		MusicPlayer.updateVolume();
		MusicPlayer.volumeCounter = MusicPlayer.MAX_VOLUME + 1;
		MusicPlayer.updateVolume();
		assertEquals(0.4f, shadowOf(MusicPlayer.music).getLeftVolume(), 0.001f);
		assertEquals(0.4f, shadowOf(MusicPlayer.gamePlayMusic).getRightVolume(), 0.001f);
	}

	private static int pixelShown(ActivityController<Instructions> pages) {
		ImageView page = (ImageView) pages.get().findViewById(R.id.instruction_background);
		// Tells which page is up by the top-left pixel of the shown bitmap.
		return ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static void assertPage(ActivityController<Instructions> pages, int drawableId,
			int prevVisibility, int nextVisibility) {
		// The same pixel, decoded from the expected drawable; a match is taken as that page being
		// shown.
		Bitmap expected = BitmapFactory.decodeResource(pages.get().getResources(), drawableId);
		assertEquals(expected.getPixel(0, 0), pixelShown(pages));
		assertEquals(prevVisibility, pages.get().findViewById(R.id.prev_inst_button).getVisibility());
		assertEquals(nextVisibility, pages.get().findViewById(R.id.next_inst_button).getVisibility());
	}

	@Test
	public void helpHasThreePagesAndStoryTwo() {
		ActivityController<Instructions> help = tapAndFollow(launch(), R.id.instruction_button,
				Instructions.class);
		// Help has three pages: previous is hidden on the first, next on the last.
		assertPage(help, R.drawable.instruction1, View.INVISIBLE, View.VISIBLE);
		tap(help, R.id.next_inst_button);
		assertPage(help, R.drawable.instruction2, View.VISIBLE, View.VISIBLE);
		tap(help, R.id.next_inst_button);
		assertPage(help, R.drawable.instruction3, View.VISIBLE, View.INVISIBLE);
		tap(help, R.id.prev_inst_button);
		assertPage(help, R.drawable.instruction2, View.VISIBLE, View.VISIBLE);
		tapAndFollow(help, R.id.return_to_menu_button, MenuScreen.class);

		ActivityController<Instructions> story = tapAndFollow(launch(), R.id.story_button,
				Instructions.class);
		// The story has two pages, so the second is also the last and hides next.
		assertPage(story, R.drawable.story1, View.INVISIBLE, View.VISIBLE);
		tap(story, R.id.next_inst_button);
		assertPage(story, R.drawable.story2, View.VISIBLE, View.INVISIBLE);
		// The back key on the story returns to the menu.
		key(story, KeyEvent.KEYCODE_BACK);
		follow(story, MenuScreen.class);
	}
}
