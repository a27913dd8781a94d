/*
 * Static helpers for the clock display screen. loadPreferences copies stored settings into the
 * static fields of AppSettings. The view builders and resolveTypeface later read those fields, so
 * loading has to run first for views to follow the stored values. The icon builders parse an
 * "id,number" source string and load drawables from another installed package through a package
 * context; when no drawable id is given they fall back to a grayscale launcher icon. Other helpers
 * convert sizes, pick a brightness source, cycle a gravity value and prepare an activity window to
 * show full screen over the lock screen.
 */
package app.settings;

import com.brilatra.alwayson.R;
import app.clock.ClockInfo;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.BillingConstants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.util.HashMap;

public abstract class AppearanceUtils {

    /**
     * Maps opaque ARGB values, as parseColor returns them with full alpha, to upper-case names. A
     * lookup only hits when the key is exactly one of these seven full-alpha values, so another
     * alpha or a nearby shade finds no name. The map is public and mutable.
     */
    public static HashMap<Integer, String> colorNames = new HashMap<Integer, String>();

    static {
        colorNames.put(Color.parseColor("#FFFFFF"), "WHITE");
        colorNames.put(Color.parseColor("#FF0000"), "RED");
        colorNames.put(Color.parseColor("#00FF00"), "GREEN");
        colorNames.put(Color.parseColor("#33b5e5"), "BLUE");
        colorNames.put(Color.parseColor("#ffab23"), "ORANGE");
        colorNames.put(Color.parseColor("#FFD700"), "YELLOW");
        colorNames.put(Color.parseColor("#fe7cbd"), "PINK");
    }

    /**
     * Default SharedPreferences, reassigned on every loadPreferences call; only that method reads
     * it in this class.
     */
    private static SharedPreferences prefs;


    /**
     * Takes the smaller screen side in pixels and subtracts a margin that grows with density and
     * shrinks as toProportion grows, using the smaller base below 500 px. Example: a 1080×2400
     * screen at 420 dpi with toProportion 100 gives density 2.625, multiplier 0.02625, and 1080 −
     * 12000 × 0.02625 = 1080 − 315 = 765.
     */
    public static int getAdaptiveSize(Context context, float toProportion) {
        int minDimension = Math.min(context.getResources().getDisplayMetrics().heightPixels,
                context.getResources().getDisplayMetrics().widthPixels);
        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        float adaptMultiplier = (1 / toProportion) * density;
        return (int) (minDimension - ((minDimension < 500) ? 5000 * adaptMultiplier : 12000 * adaptMultiplier));
    }

    /**
     * Converts density-independent pixels to pixels and truncates rather than rounds: 10 dp at
     * density 2.625 is 26.25, returned as 26.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * With the pixel unit, applyDimension returns its input unchanged, so the result equals pts
     * for any display metrics.
     */
    public static float toPixels(Context context, float pts) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pts, context.getResources().getDisplayMetrics());
    }

    public static float resolveBrightness(Context context, boolean isSystemBrightnessMode, float prefsBrightness) {
        // The system setting is read even when it is not used, and getInt's default gives -1 when
        // it is absent. The system value is returned as stored, not rescaled to the 0.1 steps that
        // loadPreferences gives brightnessLevel.
        float systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        float toReturn;
        if (isSystemBrightnessMode) {
            toReturn = systemBrightness;
        } else {
            toReturn = prefsBrightness;
        }
        return toReturn;
    }

    /**
     * Reads each setting into AppSettings, falling back to the resource default when a key is
     * absent. Any exception, such as a stored value of the wrong type or a color string that
     * parseColor rejects, clears every stored preference and shows a toast. Fields assigned before
     * the failure keep their loaded values, and the rest keep what they held before, since nothing
     * is reloaded after the clear.
     */
    public static void loadPreferences(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            AppSettings.clockName = prefs.getString(context.getResources().getString(R.string.appearance_style_key), context.getResources().getString(R.string.appearance_style_default));

            boolean hasSelected = false;

            // The stored clock name is kept only if it matches, ignoring case, a name returned by
            // BillingConstants.getClockStyles.
            for(ClockInfo ftr : BillingConstants.getClockStyles(context)) {
                if(ftr.getName().equalsIgnoreCase(AppSettings.clockName)) {
                    hasSelected=true;
                }
            }

            // An unknown name is replaced by the default both in memory and in storage; commit
            // writes synchronously, so the corrected value is stored before the reads below.
            if(!hasSelected) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                AppSettings.clockName = context.getResources().getString(R.string.appearance_style_default);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(context.getResources().getString(R.string.appearance_style_key), context.getResources().getString(R.string.appearance_style_default));
                editor.commit();
            }

            AppSettings.showSeconds = prefs.getBoolean(context.getResources().getString(R.string.show_seconds_key), context.getResources().getBoolean(R.bool.show_seconds_default));
            AppSettings.showDate = prefs.getBoolean(context.getResources().getString(R.string.show_date_key), context.getResources().getBoolean(R.bool.show_date_default));

            AppSettings.showWeather = prefs.getBoolean(context.getResources().getString(R.string.show_weather_key), context.getResources().getBoolean(R.bool.show_weather_default));
            AppSettings.showBattery = prefs.getBoolean(context.getResources().getString(R.string.show_battery_key), context.getResources().getBoolean(R.bool.show_battery_default));
            AppSettings.keepScreenOn = prefs.getBoolean(context.getResources().getString(R.string.keep_on_key), context.getResources().getBoolean(R.bool.keep_on_default));
            AppSettings.showWeekday = prefs.getBoolean(context.getResources().getString(R.string.show_weekday_key), context.getResources().getBoolean(R.bool.show_weekday_default));
            // Date pattern strings: EEEE puts the full weekday name before the month name and day
            // of month.
            AppSettings.dateFormat = AppSettings.showWeekday ? "EEEE, MMMM d" : "MMMM d";
            // The stored integer is scaled by 0.1, so a stored 7 becomes 0.7f.
            AppSettings.brightnessLevel = prefs.getInt(context.getResources().getString(R.string.brightness_key), context.getResources().getInteger(R.integer.brightness_default)) * 0.1f;
            AppSettings.showAlarm = prefs.getBoolean(context.getResources().getString(R.string.show_alarm_key), context.getResources().getBoolean(R.bool.show_alarm_default));
            AppSettings.vibrate = prefs.getBoolean(context.getResources().getString(R.string.vibrate_key), context.getResources().getBoolean(R.bool.vibrate_default));

            AppSettings.hideStatusBar = prefs.getBoolean(context.getResources().getString(R.string.hide_status_key), context.getResources().getBoolean(R.bool.hide_status_default));
            AppSettings.hideNavBar = prefs.getBoolean(context.getResources().getString(R.string.hide_nav_key), context.getResources().getBoolean(R.bool.hide_nav_default));
            AppSettings.useAppIcon = prefs.getBoolean(context.getResources().getString(R.string.use_app_icon_key), context.getResources().getBoolean(R.bool.use_app_icon_default));
            AppSettings.largeText = prefs.getBoolean(context.getResources().getString(R.string.large_text_key), context.getResources().getBoolean(R.bool.large_text_default));
            AppSettings.fontName = prefs.getString(context.getResources().getString(R.string.font_key), context.getResources().getString(R.string.font_default));
            AppSettings.fontSize = prefs.getInt(context.getResources().getString(R.string.time_size_key), context.getResources().getInteger(R.integer.time_size_default));
            AppSettings.dateSize = prefs.getInt(context.getResources().getString(R.string.date_size_key), context.getResources().getInteger(R.integer.date_size_default));
            AppSettings.textSize = prefs.getInt(context.getResources().getString(R.string.text_size_key), context.getResources().getInteger(R.integer.text_size_default));
            // Stored as a color string and parsed here; a malformed string makes parseColor throw,
            // which lands in the catch block below.
            AppSettings.textColor = Color.parseColor(prefs.getString(context.getResources().getString(R.string.text_color_key), context.getResources().getString(R.string.text_color_default)));
            AppSettings.showAmPm = prefs.getBoolean(context.getResources().getString(R.string.show_ampm_key), context.getResources().getBoolean(R.bool.show_ampm_default));
            AppSettings.showSeparator = prefs.getBoolean(context.getResources().getString(R.string.show_separator_key), context.getResources().getBoolean(R.bool.show_separator_default));
            AppSettings.showHeader = prefs.getBoolean(context.getResources().getString(R.string.show_header_key), context.getResources().getBoolean(R.bool.show_header_default));
            AppSettings.showBorder = prefs.getBoolean(context.getResources().getString(R.string.show_border_key), context.getResources().getBoolean(R.bool.show_border_default));
            AppSettings.showLock = prefs.getBoolean(context.getResources().getString(R.string.show_lock_key), context.getResources().getBoolean(R.bool.show_lock_default));
            AppSettings.notificationFilter = AppUtils.getNotificationFilterList(context);
            AppSettings.displayModeValue = prefs.getString(context.getResources().getString(R.string.SHRD_PREFS_DISPLAY_MODE), context.getResources().getString(R.string.DISPLAY_MODE_DEFAULT_VALUE));
            AppSettings.showIcon = prefs.getBoolean(context.getResources().getString(R.string.show_icon_key), context.getResources().getBoolean(R.bool.show_icon_default));

        } catch(Exception e) {
            //reset sp
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Clears all keys, not only the one that failed, so the next load yields every
            // default.
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
            Toast.makeText(context, "Encountered issue with Cache, default settings restored.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a FrameLayout holding the icon with round_mask added after it, so the mask draws on
     * top. iconSrc must contain a comma: the text before it is parsed as a drawable id in
     * packageName's resources, and the text after it must parse as an integer too. So "17,3"
     * yields id 17, while "17," or a string without a comma throws. A package that is not
     * installed throws NameNotFoundException.
     */
    public static FrameLayout buildPackageIcon(Context context, String packageName, String iconSrc) throws PackageManager.NameNotFoundException {
        FrameLayout toReturn = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        int drawableRefId;
        String drawableId = iconSrc.substring(0, iconSrc.indexOf(","));
        drawableRefId = Integer.parseInt(drawableId.toString().trim());
        // the second value is only checked to be a number
        String secondValue = iconSrc.substring(iconSrc.indexOf(",") + 1);
        Integer.parseInt(secondValue.trim());

        Context packageContext = context.createPackageContext(packageName, 0);
        // useAppIcon takes precedence over a nonzero drawable id; the launcher icon is loaded
        // through the target package's PackageManager.
        if(AppSettings.useAppIcon) {
            icon.setImageDrawable(context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(packageContext.getPackageManager()));
            ImageView iconMask = new ImageView(context);
            iconMask.setImageResource(R.drawable.round_mask);
            iconMask.setAdjustViewBounds(true);
            toReturn.addView(icon);
            toReturn.addView(iconMask);
        } else if(drawableRefId != 0) {
            icon.setImageDrawable(packageContext.getResources().getDrawable(drawableRefId));
            ImageView iconMask = new ImageView(context);
            iconMask.setImageResource(R.drawable.round_mask);
            iconMask.setAdjustViewBounds(true);
            toReturn.addView(icon);
            toReturn.addView(iconMask);
        } else {
            icon.setImageDrawable(context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(packageContext.getPackageManager()));
            // Saturation 0 turns the matrix into a grayscale transform.
            float saturation = 0.0f;
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(saturation);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            icon.setColorFilter(filter);
            ImageView iconMask = new ImageView(context);
            iconMask.setImageResource(R.drawable.round_mask);
            iconMask.setAdjustViewBounds(true);
            toReturn.addView(icon);
            toReturn.addView(iconMask);
        }
        return toReturn;
    }

    /**
     * Compares typefaceName, ignoring case, against the font name resources in turn and returns
     * the first match. Bundled fonts are loaded from the assets folder with createFromAsset each
     * time they match, and an unmatched name returns Typeface.DEFAULT. A null name throws
     * NullPointerException at the first comparison.
     */
    public static Typeface resolveTypeface(Context context, String typefaceName) {
        if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_sans))) {
            return Typeface.SANS_SERIF;
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_serif))) {
            return Typeface.SERIF;
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_monospace))) {
            return Typeface.MONOSPACE;
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_display))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/CaesarDressing-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_fatface))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/AbrilFatface-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_medium))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Spirax-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_cursive1))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Kalam-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_cursive2))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/PinyonScript-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_8bit))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Silkscreen-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_limelight))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Limelight-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_marker))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/KeaniaOne-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_creepster))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Creepster-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_alien))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/RalewayDots-Regular.ttf");
        } else if(typefaceName.equalsIgnoreCase(context.getResources().getString(R.string.font_twisted))) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/custom_font.ttf");
        } else {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Works like buildPackageIcon but returns a bare ImageView with no mask and tints only the
     * package drawable. Here the part after the comma may be blank; when it is not blank it must
     * still parse as an integer, so "17," is accepted while "17,x" throws.
     */
    public static ImageView buildIconView(Context context, String packageName, String iconSrc, int color) throws PackageManager.NameNotFoundException {
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        int drawableRefId;
        String drawableId = iconSrc.substring(0, iconSrc.indexOf(","));
        drawableRefId = Integer.parseInt(drawableId.toString().trim());
        String secondValue = iconSrc.substring(iconSrc.indexOf(",") + 1);
        if(!secondValue.trim().equalsIgnoreCase("")) {
            Integer.parseInt(secondValue.trim());
        }

        Context packageContext = context.createPackageContext(packageName, 0);
        // The launcher icon is loaded up front because two of the three branches use it.
        Drawable appIcon = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(packageContext.getPackageManager());
        if(AppSettings.useAppIcon) {
            icon.setImageDrawable(appIcon);
        } else if(drawableRefId != 0) {
            icon.setImageDrawable(packageContext.getResources().getDrawable(drawableRefId, context.getTheme()));
            // ImageView.setColorFilter with a color int applies it in SRC_ATOP mode, filling the
            // drawable's shape with the given color. The launcher-icon branches are not tinted.
            icon.setColorFilter(color);
        } else {
            icon.setImageDrawable(appIcon);
            float saturation = 0.0f;
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(saturation);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            icon.setColorFilter(filter);
        }
        return icon;
    }

    public static int getColumnCount() {
        // Returns 4 whether or not showAlarm is set.
        return AppSettings.showAlarm ? 4 : 4;
    }

    /**
     * Cycles CENTER to BOTTOM to TOP and back to CENTER; any other value, including combined
     * gravity flags, restarts at CENTER.
     */
    public static int nextGravity(int grav) {
        if(grav == Gravity.CENTER) {
            return Gravity.BOTTOM;
        } else if(grav == Gravity.TOP) {
            return Gravity.CENTER;
        } else if(grav == Gravity.BOTTOM) {
            return Gravity.TOP;
        } else
            return Gravity.CENTER;
    }

    /**
     * The overflow label: "+" and the count of notifications left without an icon.
     */
    public static TextView createLabelView(Context context, int hiddenCount, int color) {
        TextView labelView = new TextView(context);
        labelView.setText("+" + hiddenCount);
        // setTextSize takes sp here: a textSize of 50 gives 10 sp, or 20 sp with largeText.
        float scale = AppSettings.largeText ? 0.4f : 0.2f;
        labelView.setTextSize(AppSettings.textSize * scale);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(color);
        labelView.setTypeface(AppearanceUtils.resolveTypeface(context, AppSettings.fontName));
        return labelView;
    }

    /**
     * Resolves the theme's textColorSecondary with references followed. When it ends at a color
     * resource, such as a color state list, resourceId is nonzero and ContextCompat.getColor
     * returns that resource's default color; otherwise the literal color in data is returned.
     */
    public static int getSecondaryTextColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
        @ColorInt int color = typedValue.data;
        int resourceId = typedValue.resourceId;
        return resourceId == 0 ? color : ContextCompat.getColor(context, resourceId);
    }

    /**
     * Must run before the activity's setContentView, because requestWindowFeature throws once
     * content has been added. Adds full-screen and keep-screen-on flags, hides the navigation bar
     * in immersive mode, lets content extend into the display cutout from P on, and makes the
     * activity show over the lock screen and turn the screen on.
     */
    public static void setupActivityWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // From O_MR1 the activity methods replace the window flags used on older releases for the
        // same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
}
