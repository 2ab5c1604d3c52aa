/*
 * Shows one message and a button back to level selection. When GameData.gameCompleted is set it
 * shows the congratulations; otherwise it names the level after the stored one.
 */
package com.oblatro.lostinjungle.free.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.data.GameData;

/**
 * Tells which level a completed scene opened, or congratulates on completing the game.
 */
public class NextLevelUnlockedScreen extends GameScreen {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.next_level_unlocked_screen);
		TextView messageTextView = (TextView) findViewById(R.id.textView);
		if (GameData.gameCompleted) {
			messageTextView.setText(getString(R.string.congrats_text) + "\n"
					+ getString(R.string.you_have_completed_all_level_text));
		} else {
			// The stored level counts from 1, so adding one names the next; a stored 1 yields
			// "Level 2 is unlocked now", as PlaySceneTest expects.
			messageTextView.setText(getString(R.string.level_text) + " "
					+ (GameData.getGameLevel(this) + 1) + " "
					+ getString(R.string.is_unlocked_now_text));
		}
		setButton(R.id.from_sub_to_scene_selection, R.drawable.selectscene_button,
				R.drawable.onclick_selectscene_button, new Runnable() {
					@Override
					public void run() {
						// The button and the Back key share handleBack, so both lead to
						// GameLevelScreen.
						handleBack();
					}
				});
	}

	@Override
	protected void handleBack() {
		goTo(GameLevelScreen.class);
	}
}
