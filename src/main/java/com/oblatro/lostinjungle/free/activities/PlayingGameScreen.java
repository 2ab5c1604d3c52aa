package com.oblatro.lostinjungle.free.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatro.lostinjungle.free.R;
import com.oblatro.lostinjungle.free.data.GameConstants;
import com.oblatro.lostinjungle.free.data.GameData;
import com.oblatro.lostinjungle.free.model.HiddenObject;
import com.oblatro.lostinjungle.free.music.MusicPlayer;
import com.oblatro.lostinjungle.free.parser.GameLevelDataSaveRetrieveManager;
import com.oblatro.lostinjungle.free.parser.SceneDataParser;

import java.util.List;

/**
 * Plays the chosen scene: a tap on a hidden object finds it, and once all are found the time is
 * kept and the scene completed screen opens.
 */
public class PlayingGameScreen extends GameScreen implements View.OnTouchListener {

	private static final int[] FOUND_OBJECT_IMAGE_IDS = { R.id.found_object_image1,
			R.id.found_object_image2, R.id.found_object_image3, R.id.found_object_image4 };
	private static final int[] FOUND_OBJECT_TEXT_IDS = { R.id.found_object_text1,
			R.id.found_object_text2, R.id.found_object_text3, R.id.found_object_text4 };

	private int gameLevel;
	private int scenePosition;
	private Bitmap mBitmapScene;
	private List<HiddenObject> hiddenObjects;
	private int foundObjectCount;
	private TextView timerTextView;
	/** Seconds played on this scene. */
	private int secondsTaken;
	/** Uptime at which the timer would have started, had it never been paused. */
	private long timerBase;
	private final Handler timerHandler = new Handler();
	private final Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			secondsTaken++;
			showTime();
			scheduleTick();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_game_screen);
		gameLevel = GameData.getGameLevel(this) - 1;
		scenePosition = GameData.getScenePosition(this);
		mBitmapScene = BitmapFactory.decodeResource(getResources(),
				GameConstants.SCENE_IMAGE_NAME[gameLevel][scenePosition]);
		ImageView sceneView = (ImageView) findViewById(R.id.scene_container);
		sceneView.setImageBitmap(mBitmapScene);
		sceneView.setOnTouchListener(this);
		hiddenObjects = SceneDataParser.parseHiddenObjects(this,
				GameConstants.SCENE_DATA_NAME[gameLevel][scenePosition]);
		for (int i = 0; i < hiddenObjects.size(); i++) {
			((ImageView) findViewById(FOUND_OBJECT_IMAGE_IDS[i]))
					.setImageResource(hiddenObjects.get(i).drawableId);
			((TextView) findViewById(FOUND_OBJECT_TEXT_IDS[i])).setText(hiddenObjects.get(i).name);
		}
		timerTextView = (TextView) findViewById(R.id.timer_text_view);
		showTime();
	}

	private void showTime() {
		timerTextView.setText(String.format("%02d:%02d:%02d", secondsTaken / 3600,
				secondsTaken / 60 % 60, secondsTaken % 60));
	}

	/** Ticks on whole seconds from the base, so the time does not drift. */
	private void scheduleTick() {
		timerHandler.postAtTime(timerTick, timerBase + (secondsTaken + 1) * 1000L);
	}

	@Override
	public void onResume() {
		super.onResume();
		timerBase = SystemClock.uptimeMillis() - secondsTaken * 1000L;
		scheduleTick();
	}

	@Override
	public void onPause() {
		super.onPause();
		timerHandler.removeCallbacks(timerTick);
	}

	@Override
	protected void handlePause() {
		MusicPlayer.pauseGamePlayMusic();
	}

	@Override
	protected void handleResume() {
		MusicPlayer.playGameMusic();
	}

	/** Maps a tap from the view to the scene image's pixels and finds the object there. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) (event.getX() * mBitmapScene.getWidth() / v.getWidth());
			int y = (int) (event.getY() * mBitmapScene.getHeight() / v.getHeight());
			for (int i = 0; i < hiddenObjects.size(); i++) {
				HiddenObject hiddenObject = hiddenObjects.get(i);
				if (!hiddenObject.found && hiddenObject.area.contains(x, y)) {
					onObjectFound(hiddenObject, (TextView) findViewById(FOUND_OBJECT_TEXT_IDS[i]));
					break;
				}
			}
		}
		return true;
	}

	private void onObjectFound(HiddenObject hiddenObject, TextView statusTextView) {
		hiddenObject.found = true;
		if (MusicPlayer.shouldPlayMusic) {
			MusicPlayer.onObjFoundMusic();
		}
		statusTextView.setPaintFlags(statusTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		foundObjectCount++;
		if (foundObjectCount == hiddenObjects.size()) {
			onAllObjectsFound();
		}
	}

	/** Keeps the time (0 would mean never completed) and opens the scene completed screen. */
	private void onAllObjectsFound() {
		timerHandler.removeCallbacks(timerTick);
		GameData.currentBestTime = Math.max(secondsTaken, 1);
		int[] levelBestTimes = GameData.bestTimeTaken[gameLevel];
		if (levelBestTimes[scenePosition] == 0
				|| GameData.currentBestTime < levelBestTimes[scenePosition]) {
			levelBestTimes[scenePosition] = GameData.currentBestTime;
		}
		new GameLevelDataSaveRetrieveManager().saveGameLevelDataToFile(this);
		// The level after the last one would open once every scene of the last level is done.
		GameData.gameCompleted = GameData.getIsGameLevelUnlocked(this,
				GameConstants.THUMBNAIL_NAME.length + 1);
		goTo(NextSceneAlertScreen.class);
	}

	@Override
	protected void handleBack() {
		goTo(ImageSelector.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBitmapScene.recycle();
	}
}
