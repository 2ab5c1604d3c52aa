package com.oblatro.lostinjungle.free.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.config.GameConfig;
import com.oblatro.lostinjungle.free.config.ScreenDimensionChecker;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.logmanager.MyLogConfig;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

/**
 * What the menu, play, level unlocked and sound settings screens share, done as the other screens
 * do it: the logger, the screen receiver, full screen without a title, the screen size check,
 * music paused on pause and screen off and resumed on resume and unlock, the volume keys on the
 * music stream, and buttons that show their pressed drawable while held. Subclasses set their
 * layout after onCreate.
 */
abstract class GameScreen extends Activity {

	private AudioManager audio;
	private BroadcastReceiver mReceiver;
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogConfig.initLogger(getApplicationContext(), true, getResources().getString(R.string.app_name));
		MyLogConfig.enableLoggingPermission(GameConfig.ENABLE_LOG);
		MyLogConfig.enableAllLogs();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		ScreenDimensionChecker.check(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		gamePaused = false;
		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}
	}

	protected void handlePause() {
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	protected void handleResume() {
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic();
		}
	}

	/** Leaves the screen on the Back key. */
	protected abstract void handleBack();

	/** Leaves this screen for another. */
	protected void goTo(Class<? extends Activity> screen) {
		GameData.isOtherScreenLocked = false;
		finish();
		startActivity(new Intent(this, screen));
	}

	/**
	 * Shows the pressed drawable while the button is held; on release the normal one, the click
	 * sound and the action.
	 */
	protected void setButton(int buttonId, final int normalId, final int pressedId,
			final Runnable action) {
		findViewById(buttonId).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(pressedId);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(normalId);
					playClick();
					action.run();
					break;
				}
				return true;
			}
		});
	}

	protected void playClick() {
		if (MusicPlayer.shouldPlayMusic) {
			MusicPlayer.onClickMusic();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			playClick();
			handleBack();
			break;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = true;
					handlePause();
				}
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}
		}
	}
}
