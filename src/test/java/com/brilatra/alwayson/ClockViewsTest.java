package com.brilatra.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatra.alwayson.customviews.ClockViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clock.NeonClockView;
import app.util.AppUtils;

/** The clock styles of BillingConstants.getFeatureWarnings, as AppUtils.createClockView builds them. */
@RunWith(RobolectricTestRunner.class)
public class ClockViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachStyleDrawsTheTimeInItsManner() {
        assertEquals("10:45", texts(clock("Default", "10", "45")));
        ClockViewBase neon = clock("neon", "10", "45");
        assertEquals(NeonClockView.class, neon.getClass());
        assertEquals(Color.RED, ((TextView) neon.getChildAt(0)).getShadowColor());
        assertEquals("10|45", texts(clock("Minimal", "10", "45")));
        assertEquals("○●○●○\n●○●●○●", texts(clock("Binary", "10", "45")));
        assertEquals("ten\nforty-five", texts(clock("Word", "10", "45")));
        // seconds or AM/PM after the minutes are left out
        assertEquals("seven\noh five", texts(clock("Word", "7", "05 PM")));
        assertEquals("twelve\no'clock", texts(clock("Word", "12", "00:30")));
        assertEquals("1|0|:|4|5", texts(clock("Flip", "10", "45")));
        for (String name : new String[] {"Image", "Custom Image"}) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) clock(name, "10", "45").getChildAt(0)).getDrawable();
            assertTrue(name, image.getBitmap().getWidth() > 0);
        }
    }

    private ClockViewBase clock(String name, String hour, String minute) {
        ClockViewBase clock = AppUtils.createClockView(context, name);
        clock.centerLayout(hour, minute, Typeface.DEFAULT, 100f, Color.RED);
        return clock;
    }

    private static String texts(ViewGroup group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            sb.append(i > 0 ? "|" : "").append(((TextView) child).getText());
        }
        return sb.toString();
    }
}
