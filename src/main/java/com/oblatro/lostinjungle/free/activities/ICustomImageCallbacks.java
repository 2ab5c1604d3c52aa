package com.oblatro.lostinjungle.free.activities;

/**
 * Interface having the methods that are used to callback the events occurs.
 * 
 */
public interface ICustomImageCallbacks {
	/**
	 * Call back method that notifies once the zoom in ends:
	 * */
	public void onBitmapZoomInCompletion();

	/**
	 * Call back method that notifies once the zoom out ends:
	 * */
	public void onBitmapZoomOutCompletion();

	/**
	 * Call back method that notifies once the Bitmap gets initialized:
	 * */
	public void onBitmapInitialization();

	/**
	 * Call back method that notifies once the device runs out of memory.
	 * */
	public void onRunningOutOfMemory();
}
