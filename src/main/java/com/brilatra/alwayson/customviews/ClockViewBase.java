/*
 * A layout base for clock views that, while attached to a window, listens for the system's
 * once-a-minute time tick broadcast and turns each tick into an onTimeChanged call. Each tick
 * reads the current time as text, splits it at its first colon, and passes the hour and minute
 * parts to subclasses. The receiver is registered in onAttachedToWindow and unregistered in
 * onDetachedFromWindow, so ticks arrive only while the view is on screen.
 */
package com.brilatra.alwayson.customviews;

import app.util.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

//handles broadcast receiver for mintures
public class ClockViewBase extends LinearLayout {

    private final String tag = "ClockViewBase";

    public ClockViewBase(Context context) {
        super(context);

    }


    public ClockViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the view wrap its content and sit centered in its parent, replacing any layout params
     * it had before.
     */
    public void centerLayout(String hour,String minute,Typeface typeface, Float textSize, int textColor) {

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;

        this.setLayoutParams(layoutParams);

    }


    //subclass needs to override
    public void onTimeChanged(String hour,String minute) {
    }


    /**
     * Non-null only between an attach and the matching detach; onDetachedFromWindow uses the null
     * check to know whether a receiver is still registered.
     */
    protected ClockTickReceiver timeTickReceiver;

    /**
     * An inner, non-static class, so it can call the enclosing view's getContext and
     * onTimeChanged.
     */
    protected class ClockTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // compareTo returning 0 means the action string equals ACTION_TIME_TICK exactly.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0){

                String timeNow = AppUtils.getCurrentTime(getContext());
                // The time text must contain a colon. For example, "12:05" gives indexStart 2, so
                // the hour is "12" and the minute is "05".
                int indexStart = timeNow.indexOf(":");

                onTimeChanged(timeNow.substring(0, indexStart), timeNow.substring(indexStart + 1));

            }
        }
    }

    //subclass needs to override
    public void onStyleChanged() {
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers a receiver to update the time every minute
        timeTickReceiver = new ClockTickReceiver();
        // ACTION_TIME_TICK reaches only receivers registered at runtime, which is why it is
        // registered here and not declared statically. A new receiver is created on every attach.
        getContext().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters the ClockTickReceiver
        if (timeTickReceiver != null) {
            getContext().unregisterReceiver(timeTickReceiver);
            // Clearing the field stops a second detach from unregistering the same receiver again,
            // which Android rejects with an exception.
            timeTickReceiver = null;
        }

    }
}
