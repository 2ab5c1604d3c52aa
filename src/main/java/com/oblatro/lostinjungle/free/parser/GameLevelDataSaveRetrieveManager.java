package com.oblatro.lostinjungle.free.parser;

import android.content.Context;

import com.oblatro.lostinjungle.free.data.GameData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * Keeps the best times of all scenes in a text file in the app's files dir: a line a level, with
 * the seconds of its scenes separated by spaces.
 */
public class GameLevelDataSaveRetrieveManager {

	private static final String FILE_NAME = "game_level_data.txt";

	/**
	 * Reads the saved best times into GameData.bestTimeTaken; with no file, every scene is never
	 * completed.
	 */
	public void retrieveSavedGameLevelDataFromFile(Context context) {
		int[][] bestTimes = new int[GameData.bestTimeTaken.length][GameData.bestTimeTaken[0].length];
		try (Scanner scanner = new Scanner(new File(context.getFilesDir(), FILE_NAME))) {
			for (int[] levelTimes : bestTimes) {
				for (int scene = 0; scene < levelTimes.length; scene++) {
					levelTimes[scene] = scanner.nextInt();
				}
			}
		} catch (FileNotFoundException e) {
			// A fresh game.
		}
		GameData.bestTimeTaken = bestTimes;
	}

	/** Writes GameData.bestTimeTaken to the file. */
	public void saveGameLevelDataToFile(Context context) {
		try (PrintWriter writer = new PrintWriter(context.openFileOutput(FILE_NAME,
				Context.MODE_PRIVATE))) {
			for (int[] levelTimes : GameData.bestTimeTaken) {
				for (int bestTime : levelTimes) {
					writer.print(bestTime + " ");
				}
				writer.println();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
