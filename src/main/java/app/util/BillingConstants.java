/*
 * Static configuration shared by the billing and settings code: runtime permissions, fixed product
 * ids for support purchases, labels for error logging, and the list of clock styles. The in-app
 * product ids are read from resources by loadInAppSkus and cached in a static field, so code that
 * reads inAppSkus before that call sees null.
 */
package app.util;

import android.Manifest;
import android.content.Context;

import com.brilatra.alwayson.R;

import java.util.LinkedHashSet;

import app.clock.BinaryClockView;
import app.clock.ClockInfo;
import app.clock.CustomImageClockView;
import app.clock.DefaultClockView;
import app.clock.FlipClockView;
import app.clock.ImageClockView;
import app.clock.MinimalClockView;
import app.clock.NeonClockView;
import app.clock.WordClockView;

public abstract class BillingConstants {

    public static final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * PremiumBillingManager queries indexes 0 to 3 by position and treats a purchase whose first
     * product matches any entry as premium, so changing the length here needs its query changed
     * too.
     */
    public static final String[] premiumSkus = {
            "com.brilatra.alwayson.support.5",
            "com.brilatra.alwayson.support.10",
            "com.brilatra.alwayson.support.50",
            "com.brilatra.alwayson.support.100"
    };

    public static String[] inAppSkus;
    /**
     * Category and action strings passed to AppUtils.logSelectContent; InAppUpdateHelper pairs
     * errorLabel with inAppUpdateErrorLabel.
     */
    public static String errorLabel = "Error";
    public static String queryPurchaseErrorLabel = "queryPurchaseError";
    public static String inAppUpdateErrorLabel = "inAppUpdateError";
    public static String notificationErrorLabel = "notificationError";

    /**
     * Builds a fresh set on each call, and iteration follows insertion order, so the order below
     * is the order styles appear. The boolean is false for the default and binary styles and true
     * for the rest; what it means lives in ClockInfo.
     */
    public static LinkedHashSet<ClockInfo> getClockStyles(Context ctx) {
        LinkedHashSet<ClockInfo> list = new LinkedHashSet();
        list.add(new ClockInfo(DefaultClockView.class, ctx.getResources().getString(R.string.clock_default_string), false));
        list.add(new ClockInfo(NeonClockView.class, ctx.getResources().getString(R.string.clock_neon_string), true));
        list.add(new ClockInfo(MinimalClockView.class, ctx.getResources().getString(R.string.clock_minimal_string), true));
        list.add(new ClockInfo(BinaryClockView.class, ctx.getResources().getString(R.string.clock_binary_string), false));
        list.add(new ClockInfo(WordClockView.class, ctx.getResources().getString(R.string.clock_word_string), true));
        list.add(new ClockInfo(FlipClockView.class, ctx.getResources().getString(R.string.clock_flip_string), true));
        list.add(new ClockInfo(ImageClockView.class, ctx.getResources().getString(R.string.clock_image_string), true));
        list.add(new ClockInfo(CustomImageClockView.class, ctx.getResources().getString(R.string.clock_custom_image_string), true));
        return list;
    }

    /**
     * The null check loads the array once per process, so later calls keep the first strings even
     * if the context or locale differs.
     */
    public static void loadInAppSkus(Context ctx) {
        if (BillingConstants.inAppSkus == null) {
            BillingConstants.inAppSkus = new String[]{
                    ctx.getResources().getString(R.string.sku_five),
                    ctx.getResources().getString(R.string.sku_ten),
                    ctx.getResources().getString(R.string.sku_fifty),
                    ctx.getResources().getString(R.string.sku_hundred)
            };
        }
    }
}
