package app.logging;

import android.util.Log;

/**
 * The app's log: one tag for every message, at the level the caller names.
 */
public final class AppLog {

    /**
     * Every level logs under this single tag, so filtering by it shows all of the app's messages.
     */
    public static final String TAG = "AppLog";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
