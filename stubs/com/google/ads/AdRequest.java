/*
 * Stand-in for the ad service's request, which this project does not rebuild: an empty request.
 */
package com.google.ads;

public class AdRequest {
}
