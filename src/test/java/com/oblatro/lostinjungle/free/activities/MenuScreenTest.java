/*
 * Robolectric tests drive MenuScreen through ScreenTestBase helpers. They check that the launcher
 * entry is MenuScreen, that each button and the Menu key open the expected screen, that a held
 * button shows its pressed drawable, and that Back finishes and stops the music.
 */
package com.oblatro.lostinjungle.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest extends ScreenTestBase {

	@Test
	public void startsWithMenuMusicAndOpensEachScreen() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.oblatro.lostinjungle.free");
		assertEquals(MenuScreen.class.getName(), launcher.getComponent().getClassName());
		ActivityController<MenuScreen> menu = launch();
		assertTrue(MusicPlayer.music.isPlaying());

		tapAndFollow(menu, R.id.start_game_button, GameLevelScreen.class);

		// goTo finishes the menu, so a fresh one is launched before each tap.
		tapAndFollow(launch(), R.id.instruction_button, Instructions.class);
		// Both cases are asserted because showStory is a static that carries over from one tap to
		// the next.
		assertFalse(Instructions.showStory);
		tapAndFollow(launch(), R.id.story_button, Instructions.class);
		assertTrue(Instructions.showStory);

		tapAndFollow(launch(), R.id.sound_settings_button, SoundSettingsScreen.class);
		menu = launch();
		key(menu, KeyEvent.KEYCODE_MENU);
		follow(menu, SoundSettingsScreen.class);
	}

	@Test
	public void pressedButtonShowsItsPressedDrawable() {
		ActivityController<MenuScreen> menu = launch();
		View start = menu.get().findViewById(R.id.start_game_button);
		// DOWN alone should show the pressed drawable; the UP that follows restores the normal one
		// and also runs the start action.
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.onclick_start, shadowOf(start.getBackground()).getCreatedFromResId());
		start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(R.drawable.start_button, shadowOf(start.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backLeavesTheAppAndStopsTheMusic() {
		ActivityController<MenuScreen> menu = launch();
		MusicPlayer music = MenuScreen.musicPlayer;
		key(menu, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.get().isFinishing());
		assertFalse(MusicPlayer.isMusicPlaying());
		// Relaunching after Back finds musicPlayer null, so onCreate builds a new player, hence
		// assertNotSame.
		launch();
		assertNotSame(music, MenuScreen.musicPlayer);
	}
}
