package com.oblatro.lostinjungle.free.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.music.MusicPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app from the menu as a phone would, and walks from screen to screen: the screen that
 * is left pauses, the started one is created and resumed, then the left one is destroyed.
 */
public abstract class ScreenTestBase {

	@Before
	public void freshRun() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		MenuScreen.musicPlayer = null;
		MusicPlayer.shouldPlayMusic = true;
		GameData.isOtherScreenLocked = false;
		GameData.gameCompleted = false;
		GameData.showFoundObjSubmissionScreen = false;
		SoundSettingsScreen.fromGameLevelScreen = false;
		SoundSettingsScreen.fromImageSelectionScreen = false;
		SoundSettingsScreen.fromInstructionScreen = false;
	}

	protected static ActivityController<MenuScreen> launch() {
		return Robolectric.buildActivity(MenuScreen.class).setup();
	}

	/** Presses and releases the view at (x, y). */
	protected static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	protected static void tap(ActivityController<?> screen, int viewId) {
		touch(screen.get().findViewById(viewId), 1, 1);
	}

	protected static void key(ActivityController<?> screen, int keyCode) {
		screen.get().onKeyDown(keyCode, null);
	}

	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Goes to the screen that the given one started; fails when it started none. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> follow(ActivityController<?> from,
			Class<T> expected) {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no screen started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		from.pause();
		ActivityController<T> to = Robolectric.buildActivity(expected, intent).setup();
		from.stop().destroy();
		return to;
	}

	protected static <T extends Activity> ActivityController<T> tapAndFollow(
			ActivityController<?> from, int viewId, Class<T> expected) {
		tap(from, viewId);
		return follow(from, expected);
	}
}
