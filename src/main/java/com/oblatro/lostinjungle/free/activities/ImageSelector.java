/*
 * Shows the scenes of the current game level one at a time, with the best time for each, and lets
 * the user pick one to play. onCreate sets up a full-screen window, a screen-lock receiver, a
 * banner ad sized to the screen, a background bitmap and the saved level data, then routes every
 * button and the image switcher to the single onTouch handler. The prev/next buttons and
 * horizontal swipes change currentImagePosition, which showNextImage wraps into range and renders
 * together with the best time. Select plays an animation, then stores the scene in GameData and
 * opens the playing screen. Static flags in GameData and MusicPlayer, above all
 * isOtherScreenLocked, decide whether music is paused or resumed across screens and lock events.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.config.GameConfig;
import com.oblatro.lostinjungle.free.config.ScreenDimensionChecker;
import com.oblatro.lostinjungle.free.data.GameConstants;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.logmanager.MyLogConfig;
import com.oblatro.lostinjungle.free.music.MusicPlayer;
import com.oblatro.lostinjungle.free.parser.GameLevelDataSaveRetrieveManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class ImageSelector.
 * <p>
 * Purpose of this class is to show the user to select the image of the scene he
 * wants to play.
 * 
 */
public class ImageSelector extends Activity implements View.OnTouchListener,
		ViewSwitcher.ViewFactory {

	/**
	 * Tag for logging.
	 */
	private static final String TAG = ImageSelector.class.getSimpleName();
	/**
	 * Cancelled and cleared in onDestroy when it is non-null.
	 */
	Timer adTimer;
	/**
	 * Checked by resumeMusic; music is resumed only while this stays false.
	 */
	private boolean gamePaused = false;
	/**
	 * Debug logging flag.
	 */
	private static final boolean DEBUG = false;
	/**
	 * Admob advertisement view.
	 */
	private AdView adView;
	/**
	 * Current image position.
	 */
	private int currentImagePosition;
	/**
	 * The image switcher.
	 */
	ImageSwitcher imageSwitcher;
	/**
	 * Select button.
	 */
	Button selectButton;
	/**
	 * Backbutton.
	 */
	Button menuButton;

	/**
	 * Steps to the previous scene, sliding the images to the right.
	 */
	Button prevImageButton;

	/**
	 * Steps to the next scene, sliding the images to the left.
	 */
	Button nextImageButton;
	/**
	 * X axis value.
	 */
	float rawx;
	/**
	 * y axis value.
	 */
	float rawy;
	/**
	 * Best time to complete the level.
	 */
	TextView bestTimeTextView;
	/**
	 * Main layout of the Image selector view.
	 */
	RelativeLayout mainLayout;
	/**
	 * Audio service
	 */
	private AudioManager audio;
	/**
	 * Flag toggled by displayAd.
	 */
	private static boolean visible = false;
	/**
	 * The level number text view.
	 */
	TextView mLevelNoTextView;
	/**
	 * The text view that shows the scene completion details.
	 */
	TextView mSceneCompletionTextView;
	/**
	 * The {@link ImageView} to display the image
	 */
	private ImageView mImageViewActivityBackground;
	/**
	 * The {@link Bitmap} for background.
	 */
	private Bitmap mBitmapActivityBackground;
	/**
	 * The background view of the image selector screen.
	 */
	RelativeLayout imageSelectorBg;
	/**
	 * The receiver that receives the screen on, screen off and user presence
	 * intents.
	 */
	private BroadcastReceiver mReceiver;

	/**
	 * Timer handler to display the ad
	 */
	private TimerHandlerForAd mAdTimerHandler;

	/**
	 * Timer task that posts displayAd on the UI thread.
	 * 
	 */

	private class TimerHandlerForAd extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer's background thread, so displayAd is posted to the UI
			// thread rather than called directly.
			runOnUiThread(displayAd);
		};
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logging is configured first, so later steps can log.
		MyLogConfig.initLogger(getApplicationContext(), true, getResources().getString(R.string.app_name));
		MyLogConfig.enableLoggingPermission(GameConfig.ENABLE_LOG);
		MyLogConfig.enableAllLogs();
		// register a receiver to check on the screen on or off events.
		IntentFilter lockIntentFilter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		// Along with screen on, the filter takes screen off and user present; ScreenReceiver uses
		// these to track whether the device is locked.
		lockIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		lockIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// The receiver is unregistered in goToGameLevelScreen or in onDestroy, whichever runs
		// first.
		registerReceiver(mReceiver, lockIntentFilter);
		// Hide the title and the status bar of the activity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Runs before the screen-size match below is queried to choose the ad size.
		ScreenDimensionChecker.check(this);
		setContentView(R.layout.image_selector_screen);
		// place the ad view at the top center of the layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The two smaller standard sizes, 320x480 and 480x800, get the standard banner; every
		// other match gets the larger IAB banner.
		if (ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_320x480
				.equals(ScreenDimensionChecker.getMatchingStandardScreenSize())
				|| ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_480x800
						.equals(ScreenDimensionChecker
								.getMatchingStandardScreenSize())) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		} else {
			adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		}
		RelativeLayout imageSelectorLay = (RelativeLayout) findViewById(R.id.imageSelectorLay);
		imageSelectorLay.addView(adView, params);
		// The ad is requested only after it has been added to the layout.
		adView.loadAd(new AdRequest());
		mImageViewActivityBackground = (ImageView) this
				.findViewById(R.id.image_selection_screen_bg);
		// setBackgroundBitmap recycles any bitmap it held before decoding this one.
		setBackgroundBitmap(GameConstants.BACKGROUNDS_NAME[7]);
		GameLevelDataSaveRetrieveManager gameLevelDataSaveManager = new GameLevelDataSaveRetrieveManager();
		// Runs before showNextImage, which reads level and best-time values from GameData.
		gameLevelDataSaveManager.retrieveSavedGameLevelDataFromFile(this);
		selectButton = (Button) findViewById(R.id.select_image_button);
		menuButton = (Button) findViewById(R.id.back_to_level_button);
		prevImageButton = (Button) findViewById(R.id.previous_image_button);
		nextImageButton = (Button) findViewById(R.id.next_image_button);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.image_viewer);
		bestTimeTextView = (TextView) findViewById(R.id.best_time_textview);
		bestTimeTextView.setTextColor(Color.rgb(255, 159, 0));
		mSceneCompletionTextView = (TextView) findViewById(R.id.scene_completion);
		mSceneCompletionTextView.setTextColor(Color.rgb(255, 159, 0));
		// The factory must be set before the first setImageDrawable call, because ImageSwitcher
		// builds its two child views through makeView.
		imageSwitcher.setFactory(this);
		mLevelNoTextView = (TextView) findViewById(R.id.level_no);
		mLevelNoTextView.setTextColor(Color.rgb(255, 159, 0));
		// Starts on the first scene of the level.
		currentImagePosition = 0;
		showNextImage();
		// All five views share onTouch, which branches on the view id.
		selectButton.setOnTouchListener(this);
		menuButton.setOnTouchListener(this);
		prevImageButton.setOnTouchListener(this);
		nextImageButton.setOnTouchListener(this);
		imageSwitcher.setOnTouchListener(this);
	}

	/*
	 * Set bitmap
	 */
	private void setBackgroundBitmap(final int drawableId) {
		// Recycling first releases the old pixels before the replacement is decoded.
		this.recycleBackgroundBitmap();
		mBitmapActivityBackground = BitmapFactory.decodeResource(
				getResources(), drawableId);
		mImageViewActivityBackground
				.setImageBitmap(mBitmapActivityBackground);
	}

	/*
	 * Recycle bitmap
	 */

	private void recycleBackgroundBitmap() {
		// The guard handles the first call, when no bitmap exists yet, and a bitmap that is
		// already recycled.
		if (mBitmapActivityBackground != null
				&& !mBitmapActivityBackground.isRecycled()) {
			mBitmapActivityBackground.recycle();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
		// The static flag is cleared again in onResume.
		GameData.gamePaused = true;
		// Music is paused only when no lock is recorded; during a lock, ScreenReceiver clears the
		// flag on user present and resumes the music itself.
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		} 
	}

	/*
	 * Handles Pause
	 */
	private void handlePause() {
	
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		if (GameData.gamePaused) {
			GameData.gamePaused = false;
		}
		// Same lock guard as in onPause, so resuming during a lock is left to ScreenReceiver.
		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}
	}

	/*
	 * Handles Onresume
	 */
	private void handleResume() {
		resumeMusic();
	}

	/*
	 * Resumes music
	 */
	private void resumeMusic() {
		// Plays only if nothing is already playing, music is enabled, no lock is recorded and this
		// screen's gamePaused is false.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic();
		}
	}

	/**
	 * Display next image
	 */
	private void showNextImage() {
		int level;
		try {
			// Levels are 1-based, so level - 1 indexes THUMBNAIL_NAME.
			level = GameData.getGameLevel(this);
			// Wraps the position around: with four thumbnails, -1 becomes 3 and 4 becomes 0.
			if (currentImagePosition < 0) {
				currentImagePosition = GameConstants.THUMBNAIL_NAME[level - 1].length - 1;
			} else if (currentImagePosition >= GameConstants.THUMBNAIL_NAME[level - 1].length) {
				currentImagePosition = 0;
			}
		} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {

		} catch (Exception exception) {
		}

		// The level is read again here, outside the try, to choose the thumbnail.
		imageSwitcher
				.setImageDrawable(getResources()
						.getDrawable(
								GameConstants.THUMBNAIL_NAME[GameData
										.getGameLevel(this) - 1][currentImagePosition]));
		// The denominator is fixed text, so position 2 shows "3/4".
		mLevelNoTextView.setText((currentImagePosition + 1) + "/4");
		setBestTime();
	}

	/**
	 * Sets best time taken to complete scene.
	 */
	private void setBestTime() {
		// Best times are stored in seconds, indexed by 0-based level and scene; zero means the
		// scene has no recorded time.
		int bestTimeSeconds = GameData.bestTimeTaken[GameData.getGameLevel(this) - 1][currentImagePosition];
		// With no recorded time, the explore text is shown and the completion line is hidden.
		if (bestTimeSeconds == 0) {
			bestTimeTextView.setText(R.string.explore_this_text);
			mSceneCompletionTextView.setVisibility(View.INVISIBLE);
		} else {
			// For example, 3725 seconds gives min 62 and hours 1, then min 2 and secs 3725 - 120 -
			// 3600 = 5, shown as 01:02:05.
			int min = bestTimeSeconds / 60;
			int hours = min / 60;
			min = min - (hours * 60);
			int secs = bestTimeSeconds - (min * 60) - (hours * 60 * 60);
			bestTimeTextView.setText(R.string.best_time_text);
			// A leading zero is added to each part below 10, so every part has two digits up to 99
			// hours.
			bestTimeTextView.append(" " + (hours > 9 ? "" : "0") + hours + ":"
					+ (min > 9 ? "" : "0") + min + ":"
					+ (secs > 9 ? "" : "0") + secs);
			mSceneCompletionTextView.setVisibility(View.VISIBLE);
			mSceneCompletionTextView.setText(R.string.scene_completion);
		}
	}

	/**
	 * ViewFactory implementation method
	 */
	public View makeView() {
		// Each child view fills the switcher on black and scales the thumbnail to fit inside it,
		// centered.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return i;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The event is also passed to the Activity's own touch handling before it is dispatched
		// here.
		super.onTouchEvent(event);
		int bId = v.getId();
		switch (bId) {
		case R.id.select_image_button:
		case R.id.back_to_level_button:
		case R.id.previous_image_button:
		case R.id.next_image_button:
		case R.id.image_viewer:
			// ACTION_DOWN shows the pressed drawable, and ACTION_UP restores the normal one and
			// performs the action; other actions such as MOVE are ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (bId) {
				case R.id.select_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_select));
					break;
				case R.id.back_to_level_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_back));
					break;
				case R.id.previous_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_previous));
					break;
				case R.id.next_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_next));
					break;
				case R.id.image_viewer:
					// Records where a swipe starts so that ACTION_UP can measure the horizontal
					// distance.
					rawx = event.getRawX();
					rawy = event.getRawY();
					break;

				}

				break;
			case MotionEvent.ACTION_UP:
				// The click sound plays on release only when music is enabled.
				if (MusicPlayer.shouldPlayMusic) {
					MusicPlayer.onClickMusic();
				}
				switch (bId) {
				case R.id.select_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.select_button));
					setSelectImageAnimation();

					break;
				case R.id.back_to_level_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.back_button));
					goToGameLevelScreen();
					break;
				case R.id.previous_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.previous_button));
					handleSlideToRight();
					break;
				case R.id.next_image_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.next_button));
					handleSlideToLeft();
					break;
				case R.id.image_viewer:
					// A move of more than 10 pixels to the right goes back and more than 10 to the
					// left goes forward; for example, down at 100 and up at 150 gives -50, so the
					// previous scene is shown. Moves within 10 pixels do nothing.
					if ((rawx - event.getRawX()) < -10) {
						handleSlideToRight();
					} else if ((rawx - event.getRawX()) > 10) {
						handleSlideToLeft();
					}
					break;

				}
				break;
			}
			break;
		}
		// Returning true consumes the touch, which is needed for ACTION_UP to reach this view
		// after ACTION_DOWN.
		return true;
	}

	/**
	 * Handle next image sliding
	 */
	private void handleSlideToLeft() {
		// The position may run past the last scene here; showNextImage wraps it back to 0.
		currentImagePosition++;
		// Clears any running animation before the new slide-in and slide-out pair is set.
		imageSwitcher.clearAnimation();
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_from_right));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_to_left));
		showNextImage();
	}

	/**
	 * Handle previous image sliding
	 */
	private void handleSlideToRight() {
		// The position may become -1; showNextImage wraps it to the last scene.
		currentImagePosition--;
		imageSwitcher.clearAnimation();
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_from_left));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_to_right));
		showNextImage();
	}

	/**
	 * Start animation of select button
	 */
	private void setSelectImageAnimation() {
		// The scene is chosen only when the animation ends: the switcher is then hidden and
		// onSelectImage leaves this screen.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.top_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				imageSwitcher.setVisibility(View.INVISIBLE);
				onSelectImage();
			}
		});
		imageSwitcher.clearAnimation();
		imageSwitcher.startAnimation(animation);
	}

	/**
	 * Stores the selected scene and goes to the playing game screen.
	 */
	private void onSelectImage() {
		// Saves the chosen 0-based scene index for the playing screen to read.
		GameData.setScenePosition(this, currentImagePosition);
		// These GameData flags are cleared before the playing screen is started.
		GameData.gameScreenLocked = false;
		GameData.shouldRestoreInstance = false;
		GameData.restartTimer = false;
		GameData.activateHintTimer = false;
		startActivity(new Intent(this, PlayingGameScreen.class));
		GameData.isOtherScreenLocked = false;
		finish();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including ones not handled here, so no default key
		// behavior runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			goToGameLevelScreen();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The volume keys are consumed, so the music stream is adjusted here explicitly and
			// the system volume UI is shown.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_MENU:
			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			// Lets the settings screen know it was opened from this screen.
			SoundSettingsScreen.fromImageSelectionScreen = true;
			GameData.isOtherScreenLocked = false;
			finish();
			startActivity(new Intent(this, SoundSettingsScreen.class));
			break;
		}
		return true;
	}

	/*
	 * Goes to game level screen
	 */

	private void goToGameLevelScreen() {
		// Setting the field to null stops onDestroy from unregistering the receiver a second time,
		// which Android rejects with an exception.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		GameData.isOtherScreenLocked = false;
		finish();
		startActivity(new Intent(this, GameLevelScreen.class));
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the ad view, stops any pending timer and recycles the background bitmap when the
		// activity is torn down.
		if (adView != null) {
			adView.destroy();
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
		recycleBackgroundBitmap();
	}

	/**
	 * Broad cast receiver to check screen locking
	 * 
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		/** {@inheritDoc} */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off records a lock; only user present, after the user unlocks, clears it and
			// resumes music through handleResume.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// screen on alone does not resume; wait for the user to unlock
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}
		}

	}

	/*
	 * Toggles the visible flag.
	 */

	Runnable displayAd = new Runnable() {

		@Override
		public void run() {

			// Each run flips the flag, so two runs leave it unchanged.
			if (!visible) {
				visible=true;
			} else {
				visible=false;
			}
			

		}
	};

}
