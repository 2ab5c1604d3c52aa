/*
 * Shows ten level buttons and lets the player pick one. onCreate sets up a full-screen window, a
 * screen-state receiver, a banner ad, a background bitmap and the saved level data, then gives
 * each button a locked or unlocked drawable from GameData. Only unlocked level buttons and the
 * back button get this activity as touch listener. Releasing a level button stores that level in
 * GameData and opens ImageSelector, while back and menu lead to MenuScreen or SoundSettingsScreen.
 * Music pausing is coordinated between the lifecycle callbacks and ScreenReceiver through the
 * static GameData.isOtherScreenLocked flag and the gamePaused field.
 */
package com.oblatro.lostinjungle.free.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

/**
 * One onTouch implementation serves every button, telling them apart by view id.
 */
public class GameLevelScreen extends Activity implements View.OnTouchListener {

	private static final boolean DEBUG = false;
	private static final String TAG = GameLevelScreen.class.getSimpleName();
	private AudioManager audio;
	private Button menuButton;
	private Button level1;
	private Button level2;
	private Button level3;
	private Button level4;
	private Button level5;
	private Button level6;
	private Button level7;
	private Button level8;
	private Button level9;
	private Button level10;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the activity.
	 */
	private BroadcastReceiver mReceiver;

	private String currency_name;

	private String displayText;

	// Game levels screen
	int level_1 = 0;
	/**
	 * The level_N fields hold zero-based indices: level_2 is 1. setLocksToLevels adds one before
	 * asking GameData, so level_2 + 1 checks level 2.
	 */
	int level_2 = 1;
	int level_3 = 2;
	int level_4 = 3;
	int level_5 = 4;
	int level_6 = 5;
	int level_7 = 6;
	int level_8 = 7;
	int level_9 = 8;
	int level_10 = 9;
	int point_total;
	/**
	 * Set only on ACTION_UP of a level button; once it is set, the end of onTouch launches the
	 * game for currentLevel.
	 */
	private Boolean levelOpted = false;

	/**
	 * Read by resumeMusic, which never starts music while this is true. It is set in onPause and
	 * cleared in onResume.
	 */
	private boolean gamePaused = false;

	/** Ad View for banner. */
	private AdView adView;

	boolean update_display_ad = false;
	boolean show_featured_ad_on_resume = false;
	boolean update_text = false;
	private final Handler mHandler = new Handler();

	// Reference for the background image Views
	private ImageView mImageViewActivityBackground;

	// Reference to store the decoded Bitmaps to assign it's reference to the
	// ImageView and further recycle it.
	private Bitmap mBitmapActivityBackground;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializing logger.
		MyLogConfig.initLogger(getApplicationContext(), true, getResources()
				.getString(R.string.app_name));
		MyLogConfig.enableLoggingPermission(GameConfig.ENABLE_LOG);
		MyLogConfig.enableAllLogs();

		// ACTION that we want to be notified of
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// Screen off, screen on and user-present broadcasts now reach ScreenReceiver until
		// onDestroy unregisters it.
		registerReceiver(mReceiver, filter);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, which is why this runs ahead of
		// the layout inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		// Runs before getMatchingStandardScreenSize is queried a few lines down, which chooses the
		// ad size.
		ScreenDimensionChecker.check(this);

		setContentView(R.layout.game_level_screen);

		// Ad Lay out parameters. Placed at the Top of Screen.
		RelativeLayout.LayoutParams adParamsLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adParamsLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParamsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// The larger IAB banner is used only when the screen matches neither 320x480 nor 480x800;
		// those two sizes get the standard banner.
		if (!ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_320x480
				.equals(ScreenDimensionChecker.getMatchingStandardScreenSize())
				&& !ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_480x800
						.equals(ScreenDimensionChecker
								.getMatchingStandardScreenSize())) {
			adView = new AdView(this, AdSize.IAB_BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
		} else {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		}
		// The ad is added to the root RelativeLayout with rules that pin it to the top centre,
		// over the inflated layout.
		RelativeLayout adParent = (RelativeLayout) findViewById(R.id.main_layout);
		adParent.addView(adView, adParamsLayout);
		// Load the ad in the background
		adView.loadAd(new AdRequest());

		// Initializing the ImageView of Background:
		mImageViewActivityBackground = (ImageView) findViewById(R.id.game_level_screen_bg);
		// Setting the Bitmap as the background.
		setBackgroundBitmap(GameConstants.BACKGROUNDS_NAME[6]);

		// Saved level data is read from file before setLocksToLevels queries the unlock state of
		// each level.
		GameLevelDataSaveRetrieveManager mGameLevelDataSaveManager = new GameLevelDataSaveRetrieveManager();
		mGameLevelDataSaveManager.retrieveSavedGameLevelDataFromFile(this);

		menuButton = (Button) findViewById(R.id.back_to_menu_button);
		level1 = (Button) findViewById(R.id.level_1_button);
		level2 = (Button) findViewById(R.id.level_2_button);
		level3 = (Button) findViewById(R.id.level_3_button);
		level4 = (Button) findViewById(R.id.level_4_button);
		level5 = (Button) findViewById(R.id.level_5_button);
		level6 = (Button) findViewById(R.id.level_6_button);
		level7 = (Button) findViewById(R.id.level_7_button);
		level8 = (Button) findViewById(R.id.level_8_button);
		level9 = (Button) findViewById(R.id.level_9_button);
		level10 = (Button) findViewById(R.id.level_10_button);

		// The back button always gets a listener, while level buttons get one only when unlocked
		// in setLocksToLevels.
		menuButton.setOnTouchListener(this);

		// Needs the button fields found above; calling it earlier would hit null buttons.
		setLocksToLevels();

	}

	/**
	 * Setting the Bitmap as the background:
	 * */
	private void setBackgroundBitmap(int resID) {
		// Recycling the previous Bitmap.
		recycleBackgroundBitmap();
		// The previous bitmap is recycled just above, and the field is overwritten here, so only
		// the newest decoded bitmap is kept for the later recycle in onDestroy.
		mBitmapActivityBackground = BitmapFactory.decodeResource(
				getResources(), resID);
		mImageViewActivityBackground
				.setImageBitmap(mBitmapActivityBackground);
	}

	/**
	 * Recycling the previous bitmap:
	 * */
	private void recycleBackgroundBitmap() {
		// Guards against both a missing bitmap and one already recycled, so calling this twice, as
		// setBackgroundBitmap then onDestroy may, is harmless.
		if (mBitmapActivityBackground != null) {
			if (!mBitmapActivityBackground.isRecycled()) {
				mBitmapActivityBackground.recycle();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();	
		// Marking the pause first ensures that any resume attempt arriving before onResume, for
		// example from ScreenReceiver, will not restart music.
		gamePaused = true;
		// When the screen is locked, ScreenReceiver has already handled pausing, so music is
		// paused here only in the unlocked case.
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}
	}

	private void handlePause() {
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	public void onResume() {
		super.onResume();
		// Clearing the flag before handleResume lets the !gamePaused check in resumeMusic pass.
		if (gamePaused) {
			gamePaused = false;
		}
		// If the lock flag is still set when the activity resumes, music stays paused until
		// USER_PRESENT clears the flag in ScreenReceiver.
		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();
	}

	private void resumeMusic() {
		// All four conditions must hold: music is not already playing, sound is enabled, the
		// screen is not locked and the activity is not paused.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic
				&& !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic();
		}
	}

	private void setLocksToLevels() {

		// Every button starts with its lock drawable; the checks below swap in the open drawable
		// only for unlocked levels.
		initLocks();

		// The touch listener is attached only inside these branches, so a locked button never
		// reaches onTouch and cannot be chosen.
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_1 + 1)) {
			level1.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_1);
			level1.setBackgroundDrawable(drawable);
		}

		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_2 + 1)) {
			level2.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_2);
			level2.setBackgroundDrawable(drawable);
		}
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_3 + 1)) {
			level3.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_3);
			level3.setBackgroundDrawable(drawable);
		}
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_4 + 1)) {
			level4.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_4);
			level4.setBackgroundDrawable(drawable);
		}
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_5 + 1)) {
			level5.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_5);
			level5.setBackgroundDrawable(drawable);
		}
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_6 + 1)) {
			level6.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_6);
			level6.setBackgroundDrawable(drawable);
		}
		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_7 + 1)) {
			level7.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_7);
			level7.setBackgroundDrawable(drawable);
		}

		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_8 + 1)) {
			level8.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_8);
			level8.setBackgroundDrawable(drawable);
		}

		if (GameData
				.getIsGameLevelUnlocked(GameLevelScreen.this, level_9 + 1)) {
			level9.setOnTouchListener(this);
			Drawable drawable = getResources().getDrawable(R.drawable.level_9);
			level9.setBackgroundDrawable(drawable);
		}
		if (GameData.getIsGameLevelUnlocked(GameLevelScreen.this, level_10 + 1)) {
			level10.setOnTouchListener(this);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.level_10);
			level10.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Each of the ten buttons gets its own numbered lock drawable.
	 */
	private void initLocks() {
		Drawable drawable = getResources().getDrawable(R.drawable.level_1_lock);
		level1.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_2_lock);
		level2.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_3_lock);
		level3.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_4_lock);
		level4.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_5_lock);
		level5.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_6_lock);
		level6.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_7_lock);
		level7.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_8_lock);
		level8.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_9_lock);
		level9.setBackgroundDrawable(drawable);

		drawable = getResources().getDrawable(R.drawable.level_10_lock);
		level10.setBackgroundDrawable(drawable);
	}

	/**
	 * Each gesture on a button arrives as separate events: ACTION_DOWN shows the pressed drawable
	 * and ACTION_UP restores the normal one and acts. Example: pressing level 4 shows
	 * onclick_level_4, and releasing it shows level_4, sets currentLevel to 4 and launches the
	 * game.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// Defaults to 1 but is read only when levelOpted is true, and that is set only together
		// with an explicit level number.
		int currentLevel = 1;
		switch (v.getId()) {
		case R.id.level_1_button:
		case R.id.level_2_button:
		case R.id.level_3_button:
		case R.id.level_4_button:
		case R.id.level_5_button:
		case R.id.level_6_button:
		case R.id.level_7_button:
		case R.id.level_8_button:
		case R.id.level_9_button:
		case R.id.level_10_button:
		case R.id.back_to_menu_button:

			// Reset on every event, so only the ACTION_UP of a level button can leave it true by
			// the time of the launch check below.
			levelOpted = false; // needs to be set to True in the actionUP
			// Actions other than DOWN and UP, such as ACTION_MOVE, change nothing and leave the
			// background as it is.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				switch (v.getId()) {
				case R.id.level_1_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_1));
					break;

				case R.id.level_2_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_2));
					break;

				case R.id.level_3_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_3));
					break;

				case R.id.level_4_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_4));
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_5));
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_6));
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_7));
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_8));
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_9));
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_level_10));
					break;
				case R.id.back_to_menu_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.onclick_back));
					break;
				}

				break;

			case MotionEvent.ACTION_UP:

				// The click sound plays on release for every listed button, including back, but
				// only when music is enabled.
				if (MusicPlayer.shouldPlayMusic) {
					MusicPlayer.onClickMusic();
				}
				switch (v.getId()) {
				case R.id.level_1_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_1));
					currentLevel = 1;
					levelOpted = true;
					break;

				case R.id.level_2_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_2));
					currentLevel = 2;
					levelOpted = true;
					break;

				case R.id.level_3_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_3));
					currentLevel = 3;
					levelOpted = true;
					break;

				case R.id.level_4_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_4));
					currentLevel = 4;
					levelOpted = true;
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_5));
					currentLevel = 5;
					levelOpted = true;
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_6));
					currentLevel = 6;
					levelOpted = true;
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_7));
					currentLevel = 7;
					levelOpted = true;
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_8));
					currentLevel = 8;
					levelOpted = true;
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_9));
					currentLevel = 9;
					levelOpted = true;
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.level_10));
					currentLevel = 10;
					levelOpted = true;
					break;
				case R.id.back_to_menu_button:
					v.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.back_button));
					handleBack();
					break;
				}
				break;
			}
			break;
		}

		// For a level release, the level is stored in GameData and the pause and lock flags are
		// cleared so the next screen starts unpaused. The activity is then finished and
		// ImageSelector started.
		if (levelOpted) {
			// Start game passing the current level
			// Starting the image selection screen.
			GameData.setGameLevel(GameLevelScreen.this, currentLevel);
			levelOpted = false;
			GameData.gamePaused = false;
			GameData.isOtherScreenLocked = false;

			this.finish();
			this.startActivity(new Intent(this, ImageSelector.class));
		}
		// Returning true for every event, including ACTION_DOWN, is what makes the view keep
		// sending the later ACTION_UP to this listener.
		return true;
	}

	private void handleBack() {
		// The flag is cleared before leaving, so the menu screen does not start with music held
		// back by a stale lock.
		GameData.isOtherScreenLocked = false;

		this.finish();
		startActivity(new Intent(this, MenuScreen.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are handled here directly on the music stream with the system volume UI
		// shown, so they control game audio.
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:

			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:

			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_BACK:

			// Back behaves like the back button: a click sound if enabled, then a return to
			// MenuScreen.
			if (MusicPlayer.shouldPlayMusic)
				MusicPlayer.onClickMusic();
			handleBack();
			return true;

		case KeyEvent.KEYCODE_MENU:

			if (MusicPlayer.shouldPlayMusic) {
				MusicPlayer.onClickMusic();
			}
			// The static flag is set before starting SoundSettingsScreen, and the lock flag is
			// cleared as in handleBack.
			SoundSettingsScreen.fromGameLevelScreen = true;
			GameData.isOtherScreenLocked = false;
			this.finish();
			this.startActivity(new Intent(this, SoundSettingsScreen.class));
			return true;
		}

		// Any other key is also reported as handled, so the superclass never processes it.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad view and receiver created in onCreate are released here, and the background
		// bitmap is recycled.
		if (adView != null) {
			adView.destroy();
		}
		// Nulling the field after unregistering makes a second pass through this block skip the
		// call.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		recycleBackgroundBitmap();
	}

	/**
	 * Inner class so it can call handlePause and handleResume on this activity directly.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Screen off sets the lock flag and pauses music only once; the check prevents a
			// repeated broadcast from doing anything more. Screen on is deliberately ignored, and
			// music resumes only at USER_PRESENT, after the user unlocks.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				if (!GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = true;
					handlePause();
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

				// Only a lock that ScreenReceiver itself set is cleared, and then handleResume
				// runs; resumeMusic still refuses to play while gamePaused is true.
				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}

		}

	}

}
