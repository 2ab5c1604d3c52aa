/*
 * Turns the music on or off with one checkbox and returns to whichever screen opened it. The
 * checkbox starts from MusicPlayer.shouldPlayMusic, and each change writes that flag and plays or
 * pauses music at once. The OK button and Back both go through handleBack, which checks three
 * static flags in a fixed order and falls back to the menu when none is set.
 */
package com.oblatro.lostinjungle.free.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

/**
 * Switches the music on or off, then returns to the screen that opened it.
 */
public class SoundSettingsScreen extends GameScreen {

	/** Set by the screen that opens this one, cleared on the way back. */
	public static boolean fromGameLevelScreen;
	public static boolean fromImageSelectionScreen;
	public static boolean fromInstructionScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_setting_screen);
		CheckBox soundOnCheckBox = (CheckBox) findViewById(R.id.sound_on_checkbox);
		// The box is checked before the listener is attached, so setting its starting state does
		// not play or pause anything.
		soundOnCheckBox.setChecked(MusicPlayer.shouldPlayMusic);
		soundOnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				MusicPlayer.shouldPlayMusic = isChecked;
				if (isChecked) {
					MusicPlayer.playMusic();
				} else {
					MusicPlayer.pauseMusic();
				}
			}
		});
		setButton(R.id.sound_set_ok_button, R.drawable.ok, R.drawable.onclick_ok,
				new Runnable() {
					@Override
					public void run() {
						handleBack();
					}
				});
	}

	@Override
	protected void handleBack() {
		// If more than one flag were set, the game level screen wins, then the scene selector,
		// then instructions.
		if (fromGameLevelScreen) {
			// The flag is cleared before leaving, so a later visit opened from the menu is not
			// sent back here.
			fromGameLevelScreen = false;
			goTo(GameLevelScreen.class);
		} else if (fromImageSelectionScreen) {
			fromImageSelectionScreen = false;
			goTo(ImageSelector.class);
		} else if (fromInstructionScreen) {
			fromInstructionScreen = false;
			goTo(Instructions.class);
		} else {
			goTo(MenuScreen.class);
		}
	}
}
