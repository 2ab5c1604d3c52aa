/*
 * Shows a paged set of full-screen instruction images: the two story pages when showStory is set,
 * otherwise the three help pages. Previous and next buttons step through the pages, and the menu
 * button or back key returns to MenuScreen. Music is paused and resumed with the activity
 * lifecycle, gated by the GameData.isOtherScreenLocked flag that ScreenReceiver sets on screen off
 * and clears on user present, when it also calls handleResume. showStory is read only in onCreate,
 * so it must be set before the activity starts.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.util.Timer;
import java.util.TimerTask;

public class Instructions extends Activity implements View.OnTouchListener
{
	private static final String TAG = Instructions.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Read once in onCreate to choose between the story set (two images) and the help set (three
	 * images).
	 */
	public static boolean showStory;
	private Button prevButton;
	private Button nextButton;
	private ImageView mImageViewInstructions;
	private Button toMenuButton;
	/**
	 * Static and toggled only by displayAd; nothing in this class reads it.
	 */
	private static boolean visible = false;
	private AudioManager audio;

	private int  instructionBackGroundId[];
	private BroadcastReceiver mReceiver;
	/**
	 * Position in instructionBackGroundId; setNewInstruction wraps it back into range before any
	 * image is loaded.
	 */
	private int index = 0;
	/**
	 * The bitmap currently shown; it is recycled before a replacement is decoded and again in
	 * onDestroy.
	 */
	private Bitmap mBitmapActivityBackground;
	private Timer adTimer;
	private TimerHandlerForAd mAdTimerHandler;
	
	private AdView adView;
	/**
	 * Set in onPause and cleared in onResume; resumeMusic refuses to start music while it is true,
	 * so a user-present broadcast arriving while paused starts nothing.
	 */
	private boolean gamePaused = false;
	public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen off marks the screen as locked; screen on is ignored, and only user present
			// (keyguard dismissed) clears the lock and resumes music.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if(!GameData.isOtherScreenLocked)
				{
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if(GameData.isOtherScreenLocked)
				{
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}
		}
	}
	
	/**
	 * Flips the shared visible flag on every run; it is posted to the UI thread by
	 * TimerHandlerForAd.
	 */
	Runnable displayAd = new Runnable() {
		
		@Override
		public void run() {
			System.out.println("displayAd visited....");
			if(!visible)
			{
				
				visible = true;
			}
			else
			{
				visible = false;
				
			}
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MyLogConfig.initLogger(getApplicationContext(),true,getResources().getString(R.string.app_name));
		MyLogConfig.enableLoggingPermission(GameConfig.ENABLE_LOG);
		MyLogConfig.enableAllLogs();
		 // Registered here and unregistered only in onDestroy, so screen events still arrive while
		 // the activity is paused.
		 IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
	        filter.addAction(Intent.ACTION_USER_PRESENT);
	        mReceiver = new ScreenReceiver();
	        registerReceiver(mReceiver, filter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, which follows
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Must run before getMatchingStandardScreenSize is used to pick the banner size.
		ScreenDimensionChecker.check(this);
		setContentView(R.layout.instruction_screen);
	    // Pins the banner to the top centre of the instruction layout.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);  
		
	    // Small screens get the standard banner, larger ones the IAB banner
	    if (ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_320x480.equals(ScreenDimensionChecker.getMatchingStandardScreenSize()) || ScreenDimensionChecker.STANDARD_SCREEN_SIZE.DIMEN_480x800.equals(ScreenDimensionChecker.getMatchingStandardScreenSize()))
	    {
	    	adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    }
	    else
	    {
	    	adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    }
	    RelativeLayout relLay = (RelativeLayout) findViewById(R.id.instructionLay);
	    relLay.addView(adView, params);
        adView.loadAd(new AdRequest());
        ImageView mainBg = (ImageView) findViewById(R.id.instruction_main_bg);
        mainBg.setBackgroundColor(Color.BLACK);
		mImageViewInstructions = (ImageView) findViewById(R.id.instruction_background);
		prevButton = (Button) findViewById(R.id.prev_inst_button);
		nextButton = (Button) findViewById(R.id.next_inst_button);
		toMenuButton = (Button) findViewById(R.id.return_to_menu_button);
		mImageViewInstructions.setBackgroundColor(Color.BLACK);
		prevButton.setOnTouchListener(this);
		nextButton.setOnTouchListener(this);
		toMenuButton.setOnTouchListener(this);
		if (showStory) 
		{
			setStoryDrawables();
		}
		else 
		{
			setHelpDrawables();
		}
		// Starting at page 0 means setNextPrevButtonVisibility hides the previous button.
		index = 0;
		setNewInstruction();
		setNextPrevButtonVisibility();
	}
	private void setInstructionBitmap(int id)
	{
		recycleBackgroundBitmap();
		// Decodes the whole resource at its native size; only one decoded page is held at a time.
		mBitmapActivityBackground = BitmapFactory.decodeResource(getResources(), id);
		mImageViewInstructions.setImageBitmap(mBitmapActivityBackground);
	}
	private void recycleBackgroundBitmap() 
	{
		if(mBitmapActivityBackground != null)
		{
			if(!mBitmapActivityBackground.isRecycled())
			{
				mBitmapActivityBackground.recycle();
			}
		}
	}
	
	private void setHelpDrawables() 
	{
		// Help pages are entries 0 to 2 of GameConstants.BACKGROUNDS_NAME; the story uses entries
		// 3 and 4.
		instructionBackGroundId = new int[] {GameConstants.BACKGROUNDS_NAME[0],GameConstants.BACKGROUNDS_NAME[1],GameConstants.BACKGROUNDS_NAME[2]};
	}
	private void setStoryDrawables() 
	{
		instructionBackGroundId = new int[] {GameConstants.BACKGROUNDS_NAME[3],GameConstants.BACKGROUNDS_NAME[4]};
	}
	private void setNextPrevButtonVisibility() 
	{

		// With three help pages: index 0 hides prev, index 2 hides next, index 1 shows both. With
		// a one-page array this first branch wins, so next stays visible.
		if (index <= 0) 
		{
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
		else if(index >= instructionBackGroundId.length-1)
		{
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
		else 
		{
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		// After a screen-off has set the lock flag, music is left as it is; otherwise it is
		// paused.
		if(GameData.isOtherScreenLocked)
		{
		}
		else
		{
			handlePause();
		}
	}

	private void handlePause() 
	{
		if (MusicPlayer.isMusicPlaying()) 
		{
			MusicPlayer.pauseMusic();
		}
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		if(gamePaused)
		{
			gamePaused = false;
		}
		// While locked, resuming waits for the user-present broadcast, which clears the flag and
		// calls handleResume.
		if(GameData.isOtherScreenLocked)
		{
			
		}
		else
		{
			handleResume();
		}
	}
	
	private void handleResume()
	{
		resumeMusic();
	}
	private void resumeMusic() 
	{
		// Music starts only if it is not already playing, is enabled, the screen is unlocked and
		// the activity is not paused.
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic && !GameData.isOtherScreenLocked && !gamePaused) 
		{
			MusicPlayer.playMusic();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{

		// Only the three buttons react, and only on ACTION_UP. Returning true consumes every
		// event, including down and move.
		switch (v.getId()) 
		{
		case R.id.prev_inst_button:
		case R.id.next_inst_button:
		case R.id.return_to_menu_button:

			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_UP:
			{
				if(MusicPlayer.shouldPlayMusic)MusicPlayer.onClickMusic();
				switch(v.getId())
				{
					case R.id.prev_inst_button:
					{
						// The index changes before visibility is recomputed. Because the end
						// buttons are hidden, the wrap in setNewInstruction is normally not
						// reached from here.
						index --;
						setNextPrevButtonVisibility();
						setNewInstruction();
						break;
					}
					case R.id.next_inst_button:
					{
						index ++;
						setNextPrevButtonVisibility();
						setNewInstruction();
						break;
					}
					case R.id.return_to_menu_button:
					{
						onClickBack();
						break;
					}
				}
			}
			break;
			}
			break;

		}

		return true;
	}

	private void setNewInstruction() 
	{
		// Wraps past either end: with three pages, index 3 becomes 0 and -1 becomes 2.
		if(index >= instructionBackGroundId.length)
		{
			index = 0;
		}
		else if (index < 0) 
		{
			index = instructionBackGroundId.length - 1;

		}
		setNextInstructionBg();

	}
	private void setNextInstructionBg() 
	{
		setInstructionBitmap(instructionBackGroundId[index]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		switch (keyCode) 
		{
		// Sets the flag on SoundSettingsScreen and clears the lock flag before finishing and
		// opening the settings screen.
		case KeyEvent.KEYCODE_MENU:
			if(MusicPlayer.shouldPlayMusic)MusicPlayer.onClickMusic();
			SoundSettingsScreen.fromInstructionScreen = true;
			GameData.isOtherScreenLocked = false;
			finish();
			Intent instructionActivity = new Intent(Instructions.this,
					SoundSettingsScreen.class);
			startActivity(instructionActivity);
			break;
		case KeyEvent.KEYCODE_BACK:
			onClickBack();
			
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		{
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_UP:
		{
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		}
		}
		// Every key is consumed, including keys not handled above.
		return true;
	}

	
	/**
	 * Clears the shared lock flag so it does not carry over into the menu screen.
	 */
	private void onClickBack() 
	{ 
		if(MusicPlayer.shouldPlayMusic)MusicPlayer.onClickMusic();
		GameData.isOtherScreenLocked = false;
		Intent mainActivity = new Intent(this, MenuScreen.class);
		startActivity(mainActivity);
		finish();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Guarded and nulled so the receiver is unregistered at most once.
		if (mReceiver != null)
        {
        	unregisterReceiver(mReceiver);
        	mReceiver = null;
        }
		// adTimer is cancelled only if one was created.
		if(adTimer != null)
		{
			adTimer.cancel();
			adTimer = null;
		}
        
		recycleBackgroundBitmap();
	}
	/**
	 * TimerTask runs on the Timer's background thread, so displayAd is posted to the UI thread.
	 */
	private class TimerHandlerForAd extends TimerTask 
	{

		@Override
		public void run() 
		{
			Instructions.this.runOnUiThread(displayAd);

		}
	}


}
