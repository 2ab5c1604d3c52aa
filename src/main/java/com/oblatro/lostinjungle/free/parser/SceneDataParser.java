package com.oblatro.lostinjungle.free.parser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.oblatro.lostinjungle.free.model.HiddenObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads a scene's data file: one hidden object a line, its drawable name and its rectangle in the
 * scene image's pixels, "name left top right bottom".
 */
public final class SceneDataParser {

	public static List<HiddenObject> parseHiddenObjects(Context context, int dataId) {
		Resources resources = context.getResources();
		List<HiddenObject> hiddenObjects = new ArrayList<HiddenObject>();
		try (Scanner scanner = new Scanner(resources.openRawResource(dataId))) {
			while (scanner.hasNext()) {
				HiddenObject hiddenObject = new HiddenObject();
				hiddenObject.name = scanner.next();
				hiddenObject.drawableId = resources.getIdentifier(hiddenObject.name, "drawable",
						context.getPackageName());
				hiddenObject.area = new Rect(scanner.nextInt(), scanner.nextInt(),
						scanner.nextInt(), scanner.nextInt());
				hiddenObjects.add(hiddenObject);
			}
		}
		return hiddenObjects;
	}
}
