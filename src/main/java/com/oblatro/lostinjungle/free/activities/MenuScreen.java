/*
 * Builds the start screen on top of GameScreen's shared setup: it lays out the menu, makes the
 * shared music player only when none exists, sets the menu background and wires four buttons
 * through setButton to goTo. Help and story both open Instructions and differ only in the static
 * Instructions.showStory flag set just before leaving. The Menu key goes straight to sound
 * settings, and Back stops the music, drops the shared player and finishes, so the next launch
 * builds a new player.
 */
package com.oblatro.lostinjungle.free.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.data.GameConstants;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

/**
 * The start screen: the way to the levels, help, story and sound settings.
 */
public class MenuScreen extends GameScreen {

	/** The one music player of the run: made by the first menu, dropped when the app is left. */
	static MusicPlayer musicPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		// The static field outlives this activity, so coming back to the menu from another screen
		// keeps the existing player instead of making a second one.
		if (musicPlayer == null) {
			musicPlayer = new MusicPlayer(this, R.raw.main_music, R.raw.button_select_music,
					R.raw.object_found, R.raw.game_music);
		}
		((ImageView) findViewById(R.id.main_menu_bg))
				.setImageResource(GameConstants.BACKGROUNDS_NAME[5]);
		setButton(R.id.start_game_button, R.drawable.start_button, R.drawable.onclick_start,
				new Runnable() {
					@Override
					public void run() {
						goTo(GameLevelScreen.class);
					}
				});
		setButton(R.id.instruction_button, R.drawable.instruction_button,
				R.drawable.onclick_instruction, new Runnable() {
					@Override
					public void run() {
						openInstructions(false);
					}
				});
		setButton(R.id.story_button, R.drawable.story_button, R.drawable.onclick_story_button,
				new Runnable() {
					@Override
					public void run() {
						openInstructions(true);
					}
				});
		setButton(R.id.sound_settings_button, R.drawable.music_button, R.drawable.onclick_music,
				new Runnable() {
					@Override
					public void run() {
						goTo(SoundSettingsScreen.class);
					}
				});
	}

	/**
	 * Help passes false and story true; the flag is a static, so it is already set when the
	 * Instructions screen opens.
	 */
	private void openInstructions(boolean showStory) {
		Instructions.showStory = showStory;
		goTo(Instructions.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled before the base class, whose switch has no case for the Menu key and would
		// swallow it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			playClick();
			goTo(SoundSettingsScreen.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Leaves the app. */
	@Override
	protected void handleBack() {
		MusicPlayer.stopMusic();
		// Clearing the static makes the next onCreate build a fresh player; MenuScreenTest checks
		// this with assertNotSame.
		musicPlayer = null;
		finish();
	}
}
