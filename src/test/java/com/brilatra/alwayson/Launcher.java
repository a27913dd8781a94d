/*
 * Test-runner entry that launches one activity with an intent built from system properties. It
 * seeds a sticky 80% discharging battery and optionally listener access, selects a tab, idles the
 * main looper, then prints the visible texts and saves a screenshot. The order matters because
 * system state is put in place before the activity is set up, so the activity reads that state on
 * creation.
 */
package com.brilatra.alwayson;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatra.alwayson.service.NotificationAlwaysONService;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts an activity the way the system would (Robolectric is the host), prints the texts shown
 * on its screen and saves a PNG of its window. Activity: -Dactivity=CLASS (default MainActivity),
 * optional -Dextra=key=value for the start intent, -Dtab=N for MainActivity's tab and -Dgrant=true
 * for notification access; PNG path: -Dpng=PATH (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", MainActivity.class.getName());
        // A bare class name gets the app package, so "DisplayClassic" becomes
        // "com.brilatra.alwayson.DisplayClassic".
        if (!name.contains(".")) name = "com.brilatra.alwayson." + name;
        // asSubclass throws at once if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent().setClassName("com.brilatra.alwayson", name);
        String extra = System.getProperty("extra");
        // Splits at the first '=', so "launchLocation=PREVIEW" gives key launchLocation and value
        // PREVIEW, and a value may itself contain '='. Only one extra can be passed.
        if (extra != null && extra.contains("=")) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // The host's part: the phone's sticky battery state, and with -Dgrant=true the notification
        // access a user gives in the system settings.
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Boolean.getBoolean is true only for the property text "true", ignoring case; any other
        // value leaves access ungranted.
        if (Boolean.getBoolean("grant")) {
            Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                    new ComponentName(context, NotificationAlwaysONService.class).flattenToString());
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        String tab = System.getProperty("tab");
        // The tab is applied only to activities whose layout has tabLayout, and a non-numeric
        // value throws from parseInt.
        if (tab != null && activity.findViewById(R.id.tabLayout) != null) {
            ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(Integer.parseInt(tab)).select();
        }
        // Runs the work posted during setup and tab selection, so the texts and the drawing
        // reflect the settled screen.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        printTexts(root);
        // Width and height are held to at least 1 because a bitmap cannot be created with a zero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        // Creates the folder, for example target, when it is missing, so the output stream can
        // open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden texts are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts print depth-first in child order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
