package com.oblatro.lostinjungle.free.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * This helper class checks the screen dimensions of the device and matches
 * them against the standard screen sizes supported by the game. It also
 * provides the details (recipients, title and body) of a report mail with the
 * configuration details of the device, and remembers whether an unsupported
 * configuration has already been reported.
 * 
 */
public class ScreenDimensionChecker {

    // LogCat tag
    private static final String TAG = ScreenDimensionChecker.class.getSimpleName();
    // Is DEBUG enabled?
    private static final Boolean DEBUG = Boolean.FALSE;

    /**
     * Set only by check(). Until then the preference methods return false or do nothing.
     */
    private static Context APPLICATION_CONTEXT;

    /**
     * Bootstrap characters for email subject and message body
     */
    private static final String MAIL_RECIPIENT_1 = "reports@mail.example";
    private static final String MAIL_TITLE = "New Screen config:Android-LostInJungle";
    private static final String MESSAGE1 = "LostInJungle game is not yet designed for this screen resolution!\nWould you like to let us know about your device configurations,\nso that we can design it for you?";
    private static final String MESSAGE2 = "New device configuration!\nLostInJungle game may not support this screen resolution now!\nHow would you like to proceed?";

    public static final String ALERT_SCREEN_NOT_SUPPORTED_TITLE = "Warning!";
    public static final String ALERT_SCREEN_NOT_SUPPORTED_MESSAGE = MESSAGE2;

    public static final String ALERT_BUTTON_REPORT = "Report to developer";
    public static final String ALERT_BUTTON_LET_ME_CHECK = "Let me check first";
    public static final String ALERT_BUTTON_DONT_SHOW_AGAIN = "Don't show again!";

    // New activity request code
    public static final int REQUEST_CODE = 999;

    // Grace rate for height and width
    private static final int THRESHOLD = 170;

    /**
     * Current screen width
     */
    static int CURRENT_SCREEN_WIDTH;

    /**
     * Current screen height
     */
    static int CURRENT_SCREEN_HEIGHT;

    /**
     * Current screen density
     */
    static float currentScreenDensity;

    /**
     * The current screen size as one of the standard screen type
     */
    static STANDARD_SCREEN_SIZE currentScreenDimen;

    private static final String SHARED_PREF_NAME = "unsupported_config";
    private static final String SHARED_PREF_KEY_IS_REPORTED = "is_reported";

    /**
     * We have listed some standard screen sizes and the game supports these
     * layouts as of now. This enum value contains only these screen height
     * values.
     * 
     */
    public enum STANDARD_SCREEN_SIZE {

        DIMEN_320x480, DIMEN_480x800, DIMEN_600x1024, DIMEN_736x1280
    }

    /**
     * Call this method to check the current screen dimension of the screen
     * layout. This method should be called only once during the game
     * initialization which is before the screen size independent components are
     * initialized like Globals and GameManager. If the current screen
     * configuration of the device is not matched, no standard screen size is
     * set.
     * 
     * @param mActivity
     */
    public static void check(Activity mActivity) {

        // The application context is stored rather than the activity, so this static field does
        // not keep the activity alive.
        APPLICATION_CONTEXT = mActivity.getApplicationContext();
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Assume portrait mode game is running
        CURRENT_SCREEN_WIDTH = metrics.heightPixels;
        // The fields are filled crosswise here, but the swap below makes width the smaller side in
        // either orientation.
        CURRENT_SCREEN_HEIGHT = metrics.widthPixels;

        currentScreenDensity = metrics.density;
        if (DEBUG) {
            Log.d(TAG, "CURRENT_SCREEN_WIDTH:" + CURRENT_SCREEN_WIDTH); //$NON-NLS-1$
            Log.d(TAG, "CURRENT_SCREEN_HEIGHT:" + CURRENT_SCREEN_HEIGHT); //$NON-NLS-1$
        }
        // Arithmetic swap without a temporary. For example, height 480 and width 800 become width
        // 480 and height 800.
        if (CURRENT_SCREEN_HEIGHT < CURRENT_SCREEN_WIDTH) {
            // Swap the values
            CURRENT_SCREEN_HEIGHT = CURRENT_SCREEN_HEIGHT + CURRENT_SCREEN_WIDTH;
            CURRENT_SCREEN_WIDTH = CURRENT_SCREEN_HEIGHT - CURRENT_SCREEN_WIDTH;
            CURRENT_SCREEN_HEIGHT = CURRENT_SCREEN_HEIGHT - CURRENT_SCREEN_WIDTH;

        }
        /**
         * This boundary matching checks for 320x480 screen size.
         */
        if (widthBoundaryCheck(320) && heightBoundaryCheck(480)) {
            // Checks run from smallest to largest and the first match wins. The ranges overlap: a
            // 400x640 screen fits both 320x480 and 480x800 and is classed as 320x480.
            currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_320x480;
        } else

        /**
         * This boundary matching checks for 480x800 screen size.
         */
        if (widthBoundaryCheck(480) && heightBoundaryCheck(800)) {
            currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_480x800;
        } else

        /**
         * This boundary matching checks for 600x1024 screen size.
         */
        if (widthBoundaryCheck(600) && heightBoundaryCheck(1024)) {
            currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_600x1024;
        } else

        /**
         * This boundary matching checks for 736x1280 screen size.
         */
        if (widthBoundaryCheck(736) && heightBoundaryCheck(1280)) {
            // There is no final else. When nothing matches, currentScreenDimen keeps its earlier
            // value, which is null on the first call.
            currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_736x1280;
        }

    }

    /**
     * Get screen height based on screen orientation
     * 
     * @param isLandscape
     * @return screen height
     */
    public static int getDeviceScreenHeight(boolean isLandscape) {

        // After check() the width is never larger than the height, so landscape returns the
        // smaller side.
        return isLandscape ? CURRENT_SCREEN_WIDTH : CURRENT_SCREEN_HEIGHT;
    }

    /**
     * Get screen width based on screen orientation
     * 
     * @param isLandscape
     * @return screen width
     */
    public static int getDeviceScreenWidth(boolean isLandscape) {

        return isLandscape ? CURRENT_SCREEN_HEIGHT : CURRENT_SCREEN_WIDTH;
    }

    public static STANDARD_SCREEN_SIZE getMatchingStandardScreenSize() {
        // Returns null when check() found no standard size or has not run. The GameConfig lookups
        // must not be given that null.
        return currentScreenDimen;
    }

    /**
     * This method helps in checking the boundaries of current screen width and
     * required.
     * 
     * @param desiredWidth
     * @return true if the current width is within the threshold
     */
    private static boolean widthBoundaryCheck(int desiredWidth) {

        // Bounds are inclusive at ±THRESHOLD. For example, 480 accepts widths from 310 to 650.
        if (CURRENT_SCREEN_WIDTH >= desiredWidth - THRESHOLD
                && CURRENT_SCREEN_WIDTH <= desiredWidth + THRESHOLD) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * This method helps in checking the boundaries of current screen height and
     * required.
     * 
     * @param desiredHeight
     * @return true if the current height is within the threshold
     */
    private static boolean heightBoundaryCheck(int desiredHeight) {

        if (CURRENT_SCREEN_HEIGHT >= desiredHeight - THRESHOLD
                && CURRENT_SCREEN_HEIGHT <= desiredHeight + THRESHOLD) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns false before check() has stored a context, or if no report has been recorded.
     */
    public static boolean isUnsupportedConfigReported() {
        boolean isReported = false;
        if (APPLICATION_CONTEXT != null) {
            SharedPreferences sharedPreferences = APPLICATION_CONTEXT.getSharedPreferences(
                    SHARED_PREF_NAME, Context.MODE_PRIVATE);

            isReported = sharedPreferences.getBoolean(SHARED_PREF_KEY_IS_REPORTED, false);
        }

        return isReported;

    }

    public static void setUnsupportedConfigReported() {
        if (APPLICATION_CONTEXT != null) {

            SharedPreferences sharedPreferences = APPLICATION_CONTEXT.getSharedPreferences(
                    SHARED_PREF_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
            sharedPrefEditor.putBoolean(SHARED_PREF_KEY_IS_REPORTED, true);
            // commit() writes to disk synchronously on the calling thread.
            sharedPrefEditor.commit();

        }

    }

    /**
     * Compiles and returns the body for email containing the device details
     * 
     * @return the mail body
     */
    public static String getMailBodyToReport() {

        String message = ""; //$NON-NLS-1$
        final String manufacturer = Build.MANUFACTURER;
        final String product = Build.PRODUCT;
        final String model = Build.MODEL;
        final String design = Build.DEVICE;
        final int osVersion = Build.VERSION.SDK_INT;
        // Uses portrait values, width before height, to match the fixed PORTRAIT line below. Both
        // are 0 if check() has not run.
        final int screenWidth = getDeviceScreenWidth(false);
        final int screenHeight = getDeviceScreenHeight(false);
        message += "\nDevice configurations\n----------------------------------------------------------"; //$NON-NLS-1$

        message += "\n\nMANUFACTURER\t:" + manufacturer; //$NON-NLS-1$
        message += "\nPRODUCT\t\t:" + product; //$NON-NLS-1$
        message += "\nMODEL\t\t\t:" + model; //$NON-NLS-1$
        message += "\nDESIGN\t\t\t:" + design; //$NON-NLS-1$
        message += "\nSDK_INT\t\t:" + osVersion; //$NON-NLS-1$
        message += "\nORIENTATION\t:" + "PORTRAIT"; //$NON-NLS-1$ //$NON-NLS-2$
        message += "\nResolution\t\t:" + screenWidth + "x" + screenHeight; //$NON-NLS-1$ //$NON-NLS-2$
        message += "\nDensity\t\t:" + currentScreenDensity; //$NON-NLS-1$

        message += "\n----------------------------------------------------------\n"; //$NON-NLS-1$
        return message;
    }

    public static String getMailTitleToReport() {

        return MAIL_TITLE;
    }

    /**
     * Compiles and returns the email addresses of recipients (Game
     * Distributor/Developer)
     * 
     * @return Array of email addresses to which the email needs to be sent
     */
    public static String[] getMailRecipients() {

        // A new array is built on each call, so callers can change it without affecting later
        // calls.
        String[] mailRecipientArray = { MAIL_RECIPIENT_1 };
        return mailRecipientArray;
    }

}
