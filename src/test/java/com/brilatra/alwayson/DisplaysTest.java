/*
 * Robolectric tests that open each full-screen display activity and drive it the way the app's
 * service does. Local broadcasts on the listener action carry an "ntype" command plus its data,
 * and system broadcasts (the minute tick and the sticky battery state) carry time and battery.
 * Every test starts with listener access granted, six installed packages, green text and a 42%
 * charging battery, and afterwards the static AppSettings flags and the default zone are put back.
 * Shared helpers check the time pattern, the four-icon overflow and the close command the same way
 * across all displays.
 */
package com.brilatra.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.brilatra.alwayson.customviews.ClockViewBase;
import com.brilatra.alwayson.customwidgets.SimpleClock;
import com.brilatra.alwayson.service.NotificationAlwaysONService;
import com.brilatra.alwayson.service.NotificationServiceTest;
import com.brilatra.alwayson.utils.GlobalVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import app.clock.ClockInfo;
import app.lighting.LightingCanvasView;
import app.util.AppSettings;
import app.util.BillingConstants;

/** The seven full-screen displays. */
@RunWith(RobolectricTestRunner.class)
public class DisplaysTest {
    /**
     * The action every display listens on for notification lists, clear, close and animation
     * commands.
     */
    private static final String HOME = "com.brilatra.alwayson.NOTIFICATION_LISTENER_HOME";
    /**
     * Six packages, two more than the four icons a display shows, so each full list ends in an
     * overflow label.
     */
    private static final String[] APPS = {"org.example.a", "org.example.b", "org.example.c",
            "org.example.d", "org.example.e", "org.example.f"};
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The name is flattened the same way the listener check unflattens it, so the displays see
        // notification access as granted.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationAlwaysONService.class).flattenToString());
        // Each package is installed so the displays can resolve its icon; a package that is not
        // installed is skipped, as listIsReplacedClearedAndSkipsMissingPackages checks.
        for (String name : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // "#00FF00" is pure green, which the text-color assertions compare with Color.GREEN.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("text_color", "#00FF00").commit();
        // Gives every display the "42%" that its battery assertions expect.
        battery(42, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    @After
    public void resetOptions() {
        AppSettings.blockBackKey = false;
        AppSettings.edgeLighting = false;
        AppSettings.showMusicInfo = false;
        AppSettings.nightMode = false;
        AppSettings.autoBrightness = false;
        AppSettings.landscapeMode = false;
        AppSettings.monitorBattery = false;
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void commonMainShowsClockDateBatteryAndIcons() {
        Activity a = open(DisplayCommonMain.class);
        ViewGroup clock = (ViewGroup) ((ViewGroup) a.findViewById(R.id.clockContainer)).getChildAt(0);
        TextView time = (TextView) clock.getChildAt(0);
        // assertTime accepts only h:mm or hh:mm, so with default settings these displays show no
        // seconds and no AM/PM.
        assertTime(time.getText());
        assertEquals(Color.GREEN, time.getCurrentTextColor());
        assertEquals(today("EEEE, MMMM d"), text(a, R.id.txtDate));
        assertEquals("42%", text(a, R.id.batteryText));
        assertIconsAndOverflow(a, R.id.notificationContainer);
        assertClosesOnCommand(a);
    }

    @Test
    public void classicShowsClockDateBatteryAndIcons() {
        Activity a = open(DisplayClassic.class);
        assertTime(text(a, R.id.tv_clock));
        assertEquals(Color.GREEN, ((TextView) a.findViewById(R.id.tv_clock)).getCurrentTextColor());
        assertEquals(today("EEEE, MMMM d"), text(a, R.id.tv_date));
        assertEquals("42%", text(a, R.id.tv_battery_percentage));
        assertIconsAndOverflow(a, R.id.ll_notification_icons);
        assertClosesOnCommand(a);
    }

    @Test
    public void s7Style1ShowsClockDateWithoutWeekdayWhenOffBatteryAndIcons() {
        // With show_weekday off, the date drops its weekday and reads "MMMM d" instead of the
        // "EEEE, MMMM d" the other displays show.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_weekday", false).commit();
        Activity a = open(DisplayS7Style1.class);
        assertTime(text(a, R.id.tv_clock_hour) + ":" + text(a, R.id.tv_clock_minute));
        assertEquals(today("MMMM d"), text(a, R.id.tv_date));
        assertEquals("42%", text(a, R.id.tv_battery_percentage));
        assertIconsAndOverflow(a, R.id.ll_notification_icons);
        assertClosesOnCommand(a);
    }

    @Test
    public void s7Style2ShowsClockDayDateBatteryAndIcons() {
        Activity a = open(DisplayS7Style2.class);
        assertTime(text(a, R.id.tv_clock_hour) + ":" + text(a, R.id.tv_clock_minute));
        assertEquals(today("EEEE"), text(a, R.id.tv_date_day));
        assertEquals(today("MMMM d"), text(a, R.id.tv_date));
        assertEquals("42%", text(a, R.id.tv_battery_percentage));
        assertIconsAndOverflow(a, R.id.ll_notification_icons);
        assertClosesOnCommand(a);
    }

    @Test
    public void analogSimpleDrawsHandsAtTheCurrentTimeWithSecondsAndAmPmOn() {
        // A 12-hour system setting makes the expected hour follow the "h" pattern, so 15:07 is
        // expected as hour 3.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("show_seconds", true).putBoolean("show_ampm", true).commit();
        Activity a = open(DisplayAnalogSimple.class);
        // The tick makes the clock take the current time before the hands are read.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        SimpleClock clock = (SimpleClock) ((ViewGroup) a.findViewById(R.id.ll_simple_clock_widget)).getChildAt(0);
        String[] now = today("h:mm").split(":");
        assertEquals(Integer.parseInt(now[0]), clock.getHour());
        assertEquals(Integer.parseInt(now[1]), clock.getMinute());
        // The dial ring takes the preference text color.
        assertEquals(Color.GREEN, clock.getCircumColor());
        assertEquals("42%", text(a, R.id.tv_battery_percentage));
        assertIconsAndOverflow(a, R.id.ll_notification_icons);
        assertClosesOnCommand(a);
    }

    @Test
    public void dottedShowsPriorityCountsAndIcons() {
        Activity a = open(DisplayDotted.class);
        assertTime(text(a, R.id.tvTime));
        assertEquals("42%", text(a, R.id.tvBattery));
        LinkedHashMap<String, String> map = notifications(APPS);
        // Values read as icon and count: these two packages land in the priority row with counts 3
        // and 2, and the six others land in the ordinary row.
        map.put("com.android.phone", "0,3");
        map.put("com.google.android.apps.messaging", "0,2");
        send(new Intent(HOME).putExtra("ntype", "nlist").putExtra("hmNotificationsDetails", map));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.priorityNotificationIconsLayout)).getChildCount());
        ViewGroup counts = a.findViewById(R.id.priorityNotificationCounts);
        // The counts are compared as sets, so the order of the two is not part of what is checked.
        assertEquals(new HashSet<>(Arrays.asList("3", "2")), new HashSet<>(Arrays.asList(
                ((TextView) counts.getChildAt(0)).getText().toString(), ((TextView) counts.getChildAt(1)).getText().toString())));
        assertOverflow(a.findViewById(R.id.notificationsLayout));
        assertClosesOnCommand(a);
    }

    @Test
    public void marqueeSlidesInAndListsNotifications() {
        ActivityController<DisplayMarquee> controller = Robolectric.buildActivity(DisplayMarquee.class).create();
        // This is checked right after create and before start, so the slide-in animation must
        // already be set during onCreate.
        assertNotNull(controller.get().findViewById(R.id.l3).getAnimation());
        Activity a = controller.start().postCreate(null).resume().visible().get();
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTime(text(a, R.id.ttsg));
        showNotifications(APPS);
        // four entries up to the column count, the rest left out
        assertEquals(4, text(a, R.id.tts).trim().split(" ").length);
        assertClosesOnCommand(a);
    }

    @Test
    public void listIsReplacedClearedAndSkipsMissingPackages() {
        Activity a = open(DisplayClassic.class);
        ViewGroup icons = a.findViewById(R.id.ll_notification_icons);
        showNotifications(APPS);
        // The second list replaces the first instead of adding to it, and of its three packages
        // only a and b are installed, which gives two icons.
        showNotifications("org.example.a", "org.example.missing", "org.example.b");
        assertEquals(2, icons.getChildCount());
        // nlistClear carries no data and empties the row.
        send(new Intent(HOME).putExtra("ntype", "nlistClear"));
        assertEquals(0, icons.getChildCount());
    }

    @Test
    public void resumeAndMinuteTickBringTimeAndAutoBrightnessUpToDate() {
        ActivityController<DisplayClassic> classic = Robolectric.buildActivity(DisplayClassic.class).setup();
        ((TextView) classic.get().findViewById(R.id.tv_clock)).setText("stale");
        ((TextView) classic.get().findViewById(R.id.tv_date)).setText("stale");
        // Pausing and resuming must overwrite the "stale" texts, so resume refreshes the time and
        // date without waiting for a tick.
        classic.pause().resume();
        assertTime(text(classic.get(), R.id.tv_clock));
        assertEquals(today("EEEE, MMMM d"), text(classic.get(), R.id.tv_date));

        AppSettings.autoBrightness = true;
        for (Class<? extends Activity> display : Arrays.asList(DisplayDotted.class, DisplayMarquee.class, DisplayCommonMain.class)) {
            Activity a = open(display);
            // The system value 77 is expected to reach the window as 77f once the tick has been
            // handled.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);
            context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            // Brightness is read from the attributes the view root holds, not from
            // getWindow().getAttributes().
            Object root = ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView(), "getViewRootImpl");
            WindowManager.LayoutParams applied = ReflectionHelpers.getField(root, "mWindowAttributes");
            assertEquals(display.getSimpleName(), 77f, applied.screenBrightness, 0.001f);
            // Putting the setting back to 10 means the next display opens with a different value,
            // so only its own tick can bring in 77.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        }
    }

    @Test
    public void commonMainRegistersItsReceiversOnceAfterRotationAndHidesBatteryWhenOff() {
        AppSettings.landscapeMode = true;
        AppSettings.monitorBattery = true;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_battery", false).commit();
        battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Activity a = open(DisplayCommonMain.class);
        // With show_battery off, the percentage is hidden entirely (GONE, not INVISIBLE).
        assertEquals(android.view.View.GONE, a.findViewById(R.id.batteryText).getVisibility());
        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A landscape configuration change with landscapeMode on must not register the receivers a
        // second time.
        a.onConfigurationChanged(landscape);
        // Only TIME_TICK receivers declared inside DisplayCommonMain are counted, so receivers of
        // other components do not affect the expected count of one.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK))
                .stream().filter(r -> r.getClass().getEnclosingClass() == DisplayCommonMain.class).count());
    }

    @Test
    public void olderIconHelpersShowTheAppIconWhenTheNotificationHasNone() throws Exception {
        GlobalVariables.coloredIcons = false;
        // "0,1" has icon 0, so each helper must fall back to the package's own app icon.
        ImageView plain = CommonUIUtils.getImage(context, context.getPackageName(), "0,1");
        assertNotNull(plain.getDrawable());
        FrameLayout dotted = CommonUIUtils.getDottedImage(context, context.getPackageName(), "0,1");
        assertNotNull(((ImageView) dotted.getChildAt(0)).getDrawable());
    }

    @Test
    public void batteryFollowsTheBatteryBroadcastAtNightUnlessNightModeIsOn() {
        // At hour 3 with nightMode off, battery broadcasts still update both the text and
        // AppSettings.batteryStatus.
        NotificationServiceTest.setLocalHour(3);
        Activity a = open(DisplayS7Style1.class);
        battery(77, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("77%", text(a, R.id.tv_battery_percentage));
        assertEquals("Discharging", AppSettings.batteryStatus);
        AppSettings.nightMode = true;
        // With nightMode on, the 55% broadcast is ignored, so the text stays at 77%.
        battery(55, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("77%", text(a, R.id.tv_battery_percentage));
    }

    @Test
    public void keepScreenOnFollowsItsPreference() {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // With no keep_on stored, FLAG_KEEP_SCREEN_ON is set; storing false leaves the flag clear.
        assertEquals(keepOn, open(DisplayClassic.class).getWindow().getAttributes().flags & keepOn);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("keep_on", false).commit();
        assertEquals(0, open(DisplayClassic.class).getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void doubleTapAndBackCloseUnlessBackIsBlocked() {
        Activity tapped = open(DisplayDotted.class);
        long t = SystemClock.uptimeMillis();
        // A down, an up 50 ms later and a second down 150 ms after the first together count as a
        // double tap, which finishes the display.
        tapped.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        tapped.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        tapped.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(tapped.isFinishing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        Activity backed = open(DisplayS7Style2.class);
        backed.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(backed.isFinishing());
        // The flag is set before the third display opens, and that display must honour it when
        // handling the key.
        AppSettings.blockBackKey = true;
        Activity blocked = open(DisplayCommonMain.class);
        blocked.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(blocked.isFinishing());
    }

    @Test
    public void previewShowsToastAndLabel() {
        // launchLocation PREVIEW makes the display show the exit-hint toast and label itself
        // "Preview".
        Intent intent = new Intent(context, DisplayAnalogSimple.class).putExtra("launchLocation", "PREVIEW");
        Activity a = Robolectric.buildActivity(DisplayAnalogSimple.class, intent).setup().get();
        assertEquals(context.getString(R.string.settings_activity_preview_exit), ShadowToast.getTextOfLatestToast());
        assertEquals("Preview", text(a, R.id.tv_livefeed));
    }

    @Test
    public void withoutListenerAccessAsksAndRegistersNothing() {
        // An empty listener list means no access, so the display shows a dialog, registers no
        // receivers and therefore ignores closeApp.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", "");
        Activity a = open(DisplayMarquee.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(AppSettings.receiversRegistered);
        send(new Intent(HOME).putExtra("ntype", "closeApp"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void commonMainBuildsTheStoredClockStyle() {
        // Each stored style name must build its own clock class with at least one child.
        for (ClockInfo info : BillingConstants.getClockStyles(context)) {
            ClockViewBase clock = commonMainClock(info.getName());
            assertEquals(info.getClockClass(), clock.getClass());
            assertTrue(info.getName(), clock.getChildCount() > 0);
        }
    }

    @Test
    public void commonMainClockStylesShowTheTimeInTheirManner() {
        // Neon carries the text color as its glow, that is, its shadow color.
        assertEquals(Color.GREEN, ((TextView) commonMainClock("Neon").getChildAt(0)).getShadowColor());
        ClockViewBase minimal = commonMainClock("Minimal");
        // Minimal splits the hour and the minute into two separate texts.
        assertTime(((TextView) minimal.getChildAt(0)).getText() + ":" + ((TextView) minimal.getChildAt(1)).getText());
        ClockViewBase flip = commonMainClock("Flip");
        // Flip's cards, joined in order, must spell the full time with the colon included.
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < flip.getChildCount(); i++) {
            cards.append(((TextView) flip.getChildAt(i)).getText());
        }
        assertTime(cards);
        // the minute tick passes the time as the display shows it, seconds or AM/PM included
        ClockViewBase binary = commonMainClock("Binary");
        // Hour 10 in five bits is 01010 and minute 45 in six bits is 101101, shown one line each
        // with ● for 1 and ○ for 0.
        binary.onTimeChanged("10", "45 PM");
        assertEquals("○●○●○\n●○●●○●", ((TextView) binary.getChildAt(0)).getText().toString());
        ClockViewBase word = commonMainClock("Word");
        // Minutes are read as words: 45 is "forty-five", a leading zero reads as "oh five", and 00
        // reads as "o'clock" even with ":30" after it.
        word.onTimeChanged("10", "45");
        assertEquals("ten\nforty-five", ((TextView) word.getChildAt(0)).getText().toString());
        word.onTimeChanged("7", "05 PM");
        assertEquals("seven\noh five", ((TextView) word.getChildAt(0)).getText().toString());
        word.onTimeChanged("12", "00:30");
        assertEquals("twelve\no'clock", ((TextView) word.getChildAt(0)).getText().toString());
    }

    @Test
    public void commonMainLightsEdgesBrightensAndShowsMusic() {
        AppSettings.edgeLighting = true;
        AppSettings.showMusicInfo = true;
        // A stored brightness of 1 gives a resting window brightness of 0.1. A new-notification
        // broadcast lifts it to 0.4, and after ten idle seconds it is back to 0.1.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("brightness", 1).commit();
        Activity a = open(DisplayCommonMain.class);
        assertTrue(((ViewGroup) a.findViewById(R.id.edgeLightingContainer)).getChildAt(0) instanceof LightingCanvasView);
        send(new Intent(HOME).putExtra("ntype", "showNewNotifyAnimation"));
        assertEquals(0.4f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0.1f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        // Music info arrives on its own media-session action rather than on the listener action.
        send(new Intent("com.brilatra.alwayson.MEDIA_SESSION").putExtra("ntype", "musicStatus")
                .putExtra("songtitle", "Song").putExtra("songartist", "Singer"));
        assertEquals("Song", text(a, R.id.mediaTitle));
        assertEquals("Singer", text(a, R.id.mediaArtist));
    }

    private <T extends Activity> T open(Class<T> display) {
        // setup runs create, start, postCreate, resume and visible, so the display is fully shown
        // before any assertion.
        return Robolectric.buildActivity(display).setup().get();
    }

    private ClockViewBase commonMainClock(String style) {
        // commit is used instead of apply so the style is written before the display reads it in
        // onCreate.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appearance_style", style).commit();
        Activity a = open(DisplayCommonMain.class);
        return (ClockViewBase) ((ViewGroup) a.findViewById(R.id.clockContainer)).getChildAt(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String today(String pattern) {
        // Formats in the default locale and zone, the same ones the displays use for their dates.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static void assertTime(CharSequence time) {
        // Accepts one or two hour digits, a colon and two minute digits: "9:05" and "12:30" pass,
        // while "12:30:15" and "9:05 PM" do not.
        assertTrue(String.valueOf(time), time.toString().matches("\\d{1,2}:\\d{2}"));
    }

    private void battery(int level, int status) {
        // The broadcast is sticky, so a display opened later still receives the current state when
        // it registers. A scale of 100 makes the level the percentage, so 42 shows as "42%".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Runs the delivered broadcast on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinkedHashMap<String, String> notifications(String... packages) {
        // LinkedHashMap keeps insertion order, so with six packages the first four, a to d, are
        // the ones expected on screen.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (String name : packages) {
            // Each entry gets a real icon resource, android.R.drawable.star_on, with a count of 1.
            map.put(name, android.R.drawable.star_on + ",1");
        }
        return map;
    }

    private void showNotifications(String... packages) {
        send(new Intent(HOME).putExtra("ntype", "nlist").putExtra("hmNotificationsDetails", notifications(packages)));
    }

    private void send(Intent intent) {
        // Local broadcasts are delivered through the main looper, and idling it delivers them
        // before this method returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Six packages over the limit of four: four icons and "+2". */
    private void assertIconsAndOverflow(Activity a, int containerId) {
        showNotifications(APPS);
        assertOverflow(a.findViewById(containerId));
    }

    private static void assertOverflow(LinearLayout icons) {
        // Four icons plus the overflow label: six packages minus four shown gives "+2", in the
        // fifth child.
        assertEquals(5, icons.getChildCount());
        assertEquals("+2", ((TextView) icons.getChildAt(4)).getText().toString());
    }

    private void assertClosesOnCommand(Activity a) {
        // closeApp must finish the display whenever access is granted.
        send(new Intent(HOME).putExtra("ntype", "closeApp"));
        assertTrue(a.isFinishing());
    }
}
