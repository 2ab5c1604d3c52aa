/*
 * Mutable holder pairing a width and height as public, unvalidated int fields.
 */
package com.oblatro.lostinjungle.free.model;

public final class Dimension {
	public int width;
	public int height;
}
