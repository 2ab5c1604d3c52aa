/*
 * Stand-in for the ad service's banner sizes, which this project does not rebuild.
 */
package com.google.ads;

public enum AdSize {
	BANNER, IAB_BANNER
}
