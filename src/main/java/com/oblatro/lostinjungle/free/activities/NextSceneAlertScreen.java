/*
 * Shows the level-complete alert. It formats GameData.currentBestTime as hh:mm:ss, adds a
 * congratulations message once the game is completed, and places a banner ad whose size depends on
 * the screen class. Continue sends the player to NextLevelUnlockedScreen or GameLevelScreen,
 * depending on GameData.showFoundObjSubmissionScreen. The screen receiver, onPause and onResume
 * share the static GameData.isOtherScreenLocked flag and the gamePaused field to decide whether
 * music pauses or resumes. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.oblatro.lostinjungle.free.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.config.GameConfig;
import com.oblatro.lostinjungle.free.config.ScreenDimensionChecker;
import com.oblatro.lostinjungle.free.data.GameConstants;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.logmanager.MyLogConfig;
import com.oblatro.lostinjungle.free.music.MusicPlayer;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class NextSceneAlertScreen extends Activity {
	private static final String TAG = NextSceneAlertScreen.class
			.getSimpleName();
	private static final boolean DEBUG = false;
	private AudioManager audio;
	// Create an ad.
	private AdView adView;
	private BroadcastReceiver mReceiver;
	private Bitmap mBitmapActivityBackground;
	private ImageView mImageViewActivityBackground;
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogConfig
				.initLogger(getApplicationContext(), true, getResources()
						.getString(R.string.app_name));
		MyLogConfig.enableLoggingPermission(GameConfig.ENABLE_LOG);
		MyLogConfig.enableAllLogs();
		IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, mIntentFilter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This call precedes setContentView, because requestWindowFeature has to be made before
		// the window gets content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		ScreenDimensionChecker.check(this);
		setContentView(R.layout.all_objects_found_alert);
		// Add the ad to the layout.
		RelativeLayout.LayoutParams adlayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adlayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Small screens get the standard banner, larger ones the IAB banner
		if (ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_320x480.equals(
				ScreenDimensionChecker.getMatchingStandardScreenSize())
				|| ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_480x800
						.equals(ScreenDimensionChecker
								.getMatchingStandardScreenSize())) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		} else {
			adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		}

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.allObjectsFoundLay);
		mainLayout.addView(adView, adlayout);
		adView.loadAd(new AdRequest());
		mImageViewActivityBackground = (ImageView) findViewById(R.id.all_objects_found_alert_bg);
		mImageViewActivityBackground.setBackgroundDrawable(getResources()
				.getDrawable(GameConstants.BACKGROUNDS_NAME[7]));
		final TextView alertTextView = (TextView) findViewById(R.id.next_scene_alert_textview);
		final Button continueAfterAlertButton = (Button) findViewById(R.id.from_all_found_to_select_scene);
		// Splits total seconds into parts, e.g. 3725: min=62, hour=1, then min=62-60=2,
		// sec=3725-120-3600=5, shown as "01:02:05". A part below 10 gets a leading zero, and an
		// hour count above 99 prints all its digits.
		int sec = GameData.currentBestTime;
		int min = sec / 60;
		int hour = min / 60;
		min = min - hour * 60;
		sec = sec - min * 60 - hour * 60 * 60;
		alertTextView.setText(R.string.completed_in_best_time_text);
		alertTextView.append(" " + ((hour > 9) ? "" : "0") + hour + ":"
				+ ((min > 9) ? "" : "0") + min + ":" + ((sec > 9) ? "" : "0")
				+ sec);
		// Below level 10, an already unlocked next level sets the flag so that Continue opens
		// NextLevelUnlockedScreen; level 10 and above skips this check.
		int gameLevel = GameData.getGameLevel(this);
		if (gameLevel < 10) {
			if (GameData.getIsGameLevelUnlocked(this, gameLevel + 1)) {
				GameData.showFoundObjSubmissionScreen = true;
			}
		}

		// Completing the game forces the same route, whatever the level check decided.
		if (GameData.gameCompleted) {
			// show congrats screen;
			GameData.showFoundObjSubmissionScreen = true;

			alertTextView.append("\n\n"
					+ getResources().getString(R.string.congrats_text) + "\n"
					+ getResources().getString(
							R.string.you_have_completed_all_level_text));
		}
		alertTextView.setTextColor(Color.rgb(255, 159, 0));
		// The listener returns true and so consumes every touch; only touches on this button
		// change its drawable or act.
		continueAfterAlertButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.from_all_found_to_select_scene) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						v
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.onclick_continue));
						break;

					// ACTION_UP restores the normal drawable and then continues into default,
					// which only breaks.
					case MotionEvent.ACTION_UP:
						v
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.continue_button));
						if (MusicPlayer.shouldPlayMusic) {
							MusicPlayer.onClickMusic();
						}
						handleOnClickContinue();

					default:
						// do nothing
						break;
					}

				}

				return true;
			}
		});

	}

	/**
	 * Recycles any previous bitmap before decoding the new one, so at most one decoded background
	 * is held by this screen.
	 */
	private void setBackgroundBitmap(int resId) {
		recycleBackgroundBitmap();
		mBitmapActivityBackground = BitmapFactory.decodeResource(
				getResources(), resId);
		mImageViewActivityBackground.setImageBitmap(mBitmapActivityBackground);
	}

	/**
	 * The null and isRecycled guards let this run from onDestroy even when no bitmap was ever
	 * decoded.
	 */
	private void recycleBackgroundBitmap() {
		if (mBitmapActivityBackground != null
				&& !mBitmapActivityBackground.isRecycled()) {
			mBitmapActivityBackground.recycle();
		}
	}

	/**
	 * Clears the lock flag and resets the one-shot submission flag before navigating, so the next
	 * alert starts from false; finish removes this alert from the back stack.
	 */
	private void handleOnClickContinue() {
		GameData.isOtherScreenLocked = false;
		if (GameData.showFoundObjSubmissionScreen) {
			GameData.showFoundObjSubmissionScreen = false;
			startActivity(new Intent(NextSceneAlertScreen.this,
					NextLevelUnlockedScreen.class));
		} else {
			startActivity(new Intent(NextSceneAlertScreen.this,
					GameLevelScreen.class));
		}
		finish();
	}

	/**
	 * SCREEN_OFF marks the screen as locked. SCREEN_ON is ignored, so music stays off while the
	 * keyguard shows. USER_PRESENT after unlocking clears the flag and tries to resume music.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.isOtherScreenLocked) {// phone is in normal mode
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;
					handleResume();

				}
			}

		}
	}

	/**
	 * Returns true for every key, so keys not handled here are consumed too. That is why the
	 * volume keys adjust the music stream themselves.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always goes to GameLevelScreen and clears the submission flag, skipping
		// NextLevelUnlockedScreen.
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			GameData.isOtherScreenLocked = false;
			finish();
			GameData.showFoundObjSubmissionScreen = false;
			startActivity(new Intent(NextSceneAlertScreen.this,
					GameLevelScreen.class));
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// gamePaused stops resumeMusic from restarting playback while the activity is in the
		// background. When the lock flag is already set, music is not paused here.
		gamePaused = true;
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}

	}

	private void handlePause() {
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The net effect is gamePaused=false, which must happen before handleResume so that
		// resumeMusic's check can pass.
		if (gamePaused) {
			gamePaused = false;
		}

		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();
	}

	private void resumeMusic() {
		// Starts playback only if nothing is playing, music is enabled, the screen is unlocked and
		// the activity is not paused. A USER_PRESENT arriving while this activity is paused
		// therefore plays nothing.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		// Nulling the reference after unregistering prevents a second unregister call.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		recycleBackgroundBitmap();

	}
}
