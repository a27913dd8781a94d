/*
 * Static helpers that mostly forward to AppUtils, AppearanceUtils and Constants. The color helpers
 * translate in both directions between clock colors and their names through
 * AppearanceUtils.colorNames, and the layout helpers walk a view tree.
 */
package com.brilatra.alwayson.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.settings.AppearanceUtils;
import app.util.AppUtils;

import java.util.Map;

/**
 * Helpers for the older screens: purchase state, message boxes, clock color names and enabling
 * a block of widgets.
 */
public class Utility {

    /**
     * The purchase state stored by the billing flow.
     */
    public static boolean isPurchased(Context context) {
        return AppUtils.isPurchased(context);
    }

    /**
     * True when the stored support-the-developer state holds VALID_SUPPORTED_DEV_RESP.
     */
    public static boolean isSupportedDev(Context context) {
        // Calling equals on the constant keeps the comparison null-safe whatever getString
        // returns.
        return Constants.VALID_SUPPORTED_DEV_RESP.equals(context
                .getSharedPreferences(Constants.SHRD_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(Constants.SHRD_PREFS_IS_SUPPORTED_DEV, ""));
    }

    public static void showMessageBox(Context context, String title, String message) {
        AppUtils.showInfoDialog(context, title, message);
    }

    /**
     * The name of a clock color, or WHITE's name for a color not offered.
     */
    public static String getStringColor(int color) {
        // The color is looked up as a map key, and a color with no entry gives the fallback name.
        String name = AppearanceUtils.colorNames.get(color);
        return name != null ? name : "WHITE";
    }

    /**
     * The color of a clock color name, or the default clock color for a name not offered.
     */
    public static int getIntColor(String name) {
        // This is a linear scan over the map's values, so if two colors shared a name, the first
        // in the map's iteration order would win.
        for (Map.Entry<Integer, String> entry : AppearanceUtils.colorNames.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return Constants.DEFAULT_FONT_COLOR_CLOCK;
    }

    public static void enableLayout(ViewGroup layout) {
        setEnabled(layout, true);
    }

    public static void disableLayout(ViewGroup layout) {
        setEnabled(layout, false);
    }

    private static void setEnabled(View view, boolean enabled) {
        // The parent is set first and then each child recursively, so a whole nested block toggles
        // together; a view that is not a group ends the recursion.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
