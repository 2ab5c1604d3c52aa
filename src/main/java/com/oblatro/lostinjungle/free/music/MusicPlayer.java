package com.oblatro.lostinjungle.free.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.oblatro.lostinjungle.free.logmanager.DUMP_TO;
import com.oblatro.lostinjungle.free.logmanager.LOG_TYPE;
import com.oblatro.lostinjungle.free.logmanager.MyLogController;

public class MusicPlayer {
	public static MediaPlayer gamePlayMusic;
	public static MediaPlayer clickMusic;
	public static MediaPlayer music;

	public static SoundPool objFoundMusic;
	private static int objFoundSoundPoolId;

	public static AudioManager audioManager;
	public static int volumeCounter;

	public static final int MAX_VOLUME = 5;

	public static boolean shouldPlayMusic = true;

	private static boolean resourceReleased = false;

	/** The base tag of this class. */
	private static final String TAG = MusicPlayer.class.getSimpleName();
	/** The debugging flag of this class. */
	private static final boolean DEBUG = false;

	public static Boolean musicPlaying;

	/**
	 * Every field set here is static, so each new instance replaces the shared players and clears
	 * the released flag.
	 */
	public MusicPlayer(Context context, int backgroundId, int clickMusicId,int objectFoundId,int gamePlayMusicId) {
		super();

		resourceReleased = false;
		music = MediaPlayer.create(context,backgroundId);
		clickMusic = MediaPlayer.create(context,clickMusicId);		
		gamePlayMusic = MediaPlayer.create(context, gamePlayMusicId);
		
		music.setLooping(true);
		gamePlayMusic.setLooping(true);
		clickMusic.setLooping(false);
		
		// At most one stream plays at a time, so a new object-found sound may cut off one still
		// playing.
		objFoundMusic = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		objFoundSoundPoolId = objFoundMusic.load(context,objectFoundId, 1);
	}

	public static void updateVolume() {
		try {
			// The counter 0..MAX_VOLUME is scaled to a 0..1 gain; counters outside it leave the
			// volumes unchanged; exceptions are swallowed so a missing player cannot crash the caller.
			if(volumeCounter >= 0 && volumeCounter <=MAX_VOLUME)
			{
				float volume = (float) volumeCounter / MAX_VOLUME;
				music.setVolume(volume, volume);
				clickMusic.setVolume(volume, volume);
				gamePlayMusic.setVolume(volume, volume);				
			}
		} 
		catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}

	public static void playMusic() {
		// Play music only if not play
		// Don't play music if user said so or play resources has been
		// released
		if (shouldPlayMusic && !resourceReleased && !isMusicPlaying()) {
			if (DEBUG) {
				MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG,
						TAG, "playMusic().....started.");
			}
			music.start();
		}
	}
	public static void playGameMusic() {
		if (shouldPlayMusic) {
			// Pausing first ensures the background loop and the game loop never play together.
			pauseMusic();
			if (!resourceReleased && !gamePlayMusic.isPlaying()) {
				if (DEBUG) {
					MyLogController.processLog(DUMP_TO.CONSOLE,
							LOG_TYPE.DEBUG, TAG,
							"playGameMusic().....started.");
				}
				gamePlayMusic.start();
			}
		}
	}

	public static void onClickMusic() {
		// Don't play this, if program is aboubt to finish
		if (!resourceReleased && !clickMusic.isPlaying()) {
			if (DEBUG) {
				MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG,
						TAG, "onClickMusic.....started.");
			}
			clickMusic.start();
		}
	}
	public static void onObjFoundMusic() {
		if (!resourceReleased) {
			// The current music-stream volume is reused as both channel volumes; the sound plays
			// once at normal rate.
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			objFoundMusic.play(objFoundSoundPoolId,
							volume, volume, 1, 0, 1f);
		}
	}

	public static Boolean isMusicPlaying() {

		if (!resourceReleased) {
			try {
				// On an exception, musicPlaying keeps whatever it last held, and that value is returned.
				musicPlaying = music.isPlaying() || gamePlayMusic.isPlaying();

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return musicPlaying;
		} else {
			return false;
		}

	}

	public static void pauseGamePlayMusic() {

		// Skip if resources have been released
		if (!resourceReleased && gamePlayMusic.isPlaying()) {
			gamePlayMusic.pause();
		}
	}
	public static void pauseMusic() {

		// Skip if resources have been released
		if (!resourceReleased && music.isPlaying()) {
			music.pause();
		}
		pauseGamePlayMusic();
	}
	public static void stopMusic() {
		// Skip if resources have been released
		if (!resourceReleased && music.isPlaying()) {
			music.stop();
		}
		if (!resourceReleased && gamePlayMusic.isPlaying()) {
			gamePlayMusic.stop();
		}
		if (!resourceReleased && clickMusic.isPlaying()) {
			clickMusic.stop();
		}
		
		// Everything is stopped and released, and the flag is then set so later play and pause
		// calls skip the released players.
		objFoundMusic.stop(objFoundSoundPoolId);

		music.release();
		gamePlayMusic.release();
		clickMusic.release();
		objFoundMusic.release();
		
		resourceReleased = true;
	}

}
