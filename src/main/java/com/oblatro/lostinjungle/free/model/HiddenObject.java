package com.oblatro.lostinjungle.free.model;

import android.graphics.Rect;

/**
 * An object hidden in a scene: its drawable and its rectangle in the scene image's pixels.
 */
public final class HiddenObject {
	public String name;
	public int drawableId;
	public Rect area;
	public boolean found;
}
