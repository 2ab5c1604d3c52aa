/*
 * Three parallel 10 by 4 tables share one indexing: the row is the level minus one and the column
 * the scene position from 0, so one pair picks a scene's thumbnail, image and data file together.
 * PlayingGameScreen reads SCENE_IMAGE_NAME and SCENE_DATA_NAME at [getGameLevel -
 * 1][getScenePosition]. GameData sizes bestTimeTaken from THUMBNAIL_NAME, so its shape also sets
 * how many best times are kept, saved and read back, one line a row.
 */
package com.oblatro.lostinjungle.free.data;

import com.oblatro.lostinjungle.free.R;

/**
 * The game's fixed resources: backgrounds, and for each of the ten levels (rows) its four scenes
 * (columns), as thumbnails, scene images and scene data.
 */
public final class GameConstants {

	/**
	 * 0 to 2 the help pages, 3 and 4 the story pages, 5 the menu, 6 level selection and 7 scene
	 * selection.
	 */
	public static final int[] BACKGROUNDS_NAME = { R.drawable.instruction1,
			R.drawable.instruction2, R.drawable.instruction3, R.drawable.story1,
			R.drawable.story2, R.drawable.plain_theme, R.drawable.level_background,
			R.drawable.selection_screen_bg };

	/**
	 * Its length also marks the end of the game: PlayingGameScreen asks whether level
	 * THUMBNAIL_NAME.length + 1, that is 11, is unlocked, which checks that every scene of row 9
	 * has a time.
	 */
	public static final int[][] THUMBNAIL_NAME = {
			{ R.drawable.thumb1, R.drawable.thumb2, R.drawable.thumb3, R.drawable.thumb4 },
			{ R.drawable.thumb5, R.drawable.thumb6, R.drawable.thumb7, R.drawable.thumb8 },
			{ R.drawable.thumb9, R.drawable.thumb10, R.drawable.thumb11, R.drawable.thumb12 },
			{ R.drawable.thumb13, R.drawable.thumb14, R.drawable.thumb15, R.drawable.thumb16 },
			{ R.drawable.thumb17, R.drawable.thumb18, R.drawable.thumb19, R.drawable.thumb20 },
			{ R.drawable.thumb21, R.drawable.thumb22, R.drawable.thumb23, R.drawable.thumb24 },
			{ R.drawable.thumb25, R.drawable.thumb26, R.drawable.thumb27, R.drawable.thumb28 },
			{ R.drawable.thumb29, R.drawable.thumb30, R.drawable.thumb31, R.drawable.thumb32 },
			{ R.drawable.thumb33, R.drawable.thumb34, R.drawable.thumb35, R.drawable.thumb36 },
			{ R.drawable.thumb37, R.drawable.thumb38, R.drawable.thumb39, R.drawable.thumb40 } };

	/**
	 * Entries are numbered row * 4 + column + 1; level 3, scene position 2 is [2][2], image11,
	 * matching thumb11 and data11.
	 */
	public static final int[][] SCENE_IMAGE_NAME = {
			{ R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4 },
			{ R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8 },
			{ R.drawable.image9, R.drawable.image10, R.drawable.image11, R.drawable.image12 },
			{ R.drawable.image13, R.drawable.image14, R.drawable.image15, R.drawable.image16 },
			{ R.drawable.image17, R.drawable.image18, R.drawable.image19, R.drawable.image20 },
			{ R.drawable.image21, R.drawable.image22, R.drawable.image23, R.drawable.image24 },
			{ R.drawable.image25, R.drawable.image26, R.drawable.image27, R.drawable.image28 },
			{ R.drawable.image29, R.drawable.image30, R.drawable.image31, R.drawable.image32 },
			{ R.drawable.image33, R.drawable.image34, R.drawable.image35, R.drawable.image36 },
			{ R.drawable.image37, R.drawable.image38, R.drawable.image39, R.drawable.image40 } };

	/** Each scene's hidden objects, read by parser.SceneDataParser. */
	public static final int[][] SCENE_DATA_NAME = {
			{ R.raw.data1, R.raw.data2, R.raw.data3, R.raw.data4 },
			{ R.raw.data5, R.raw.data6, R.raw.data7, R.raw.data8 },
			{ R.raw.data9, R.raw.data10, R.raw.data11, R.raw.data12 },
			{ R.raw.data13, R.raw.data14, R.raw.data15, R.raw.data16 },
			{ R.raw.data17, R.raw.data18, R.raw.data19, R.raw.data20 },
			{ R.raw.data21, R.raw.data22, R.raw.data23, R.raw.data24 },
			{ R.raw.data25, R.raw.data26, R.raw.data27, R.raw.data28 },
			{ R.raw.data29, R.raw.data30, R.raw.data31, R.raw.data32 },
			{ R.raw.data33, R.raw.data34, R.raw.data35, R.raw.data36 },
			{ R.raw.data37, R.raw.data38, R.raw.data39, R.raw.data40 } };
}
