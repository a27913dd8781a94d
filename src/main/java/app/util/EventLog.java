/*
 * Thin static wrappers over android.util.Log that fix the level for each kind of entry: events go
 * out at info level and details at warning level.
 */
package app.util;

import android.util.Log;

/**
 * App event log on android.util.Log: logEvent for the ordinary course of the app (screens opened,
 * steps taken), logEventDetail for what went wrong.
 */
public abstract class EventLog {

    public static void logEvent(String tag, String event) {
        Log.i(tag, event);
    }

    public static void logEventDetail(String tag, String detail) {
        Log.w(tag, detail);
    }
}
