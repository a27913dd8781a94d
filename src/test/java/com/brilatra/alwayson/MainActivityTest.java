/*
 * Robolectric tests of the main screen: its tab titles, when the preview button shows, which
 * display activity the preview starts for each stored mode, and the runtime permission request
 * made at start. Every test drives MainActivity through two static helpers. start() builds the
 * activity and then advances the main looper. selectTab() picks a tab and advances the looper the
 * same way. The other test classes in the package reuse both helpers. Before each test,
 * MainTabsTest.resetBilling clears the static billing state, so a purchase made in one test cannot
 * unlock anything in the next.
 */
package com.brilatra.alwayson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset before the activity is built, because starting MainActivity involves the billing
        // manager, whose fields are static and would otherwise carry over between tests.
        MainTabsTest.resetBilling();
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, so the tabs, pages and
        // views exist before the looper is advanced.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the messages posted on the main looper during one simulated second, so work queued
        // during startup has finished before the tests read any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static void selectTab(MainActivity activity, int position) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(position).select();
        // Same idling as start(), so the newly selected page is created and its visibility changes
        // have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startsWithFourTabsAndThePreviewButtonOnlyOnSettings() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        View preview = activity.findViewById(R.id.extendedFABPreview);
        String[] titles = {"Features", "Settings", "Help", "Upgrade"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.GONE, preview.getVisibility());
        // Settings is visited twice with another tab in between, so the button must appear again
        // after being hidden, not only the first time. The sequence ends on tab 0.
        int[] order = {1, 2, 1, 3, 0};
        for (int position : order) {
            selectTab(activity, position);
            assertEquals(position == 1 ? View.VISIBLE : View.GONE, preview.getVisibility());
        }
    }

    @Test
    public void previewStartsTheDisplayOfTheStoredModeOrTheDefault() {
        MainActivity activity = start();
        selectTab(activity, 1);
        View preview = activity.findViewById(R.id.extendedFABPreview);
        preview.performClick();
        // getNextStartedActivity removes the intent from the queue, so each later call in the loop
        // sees only the intent from its own click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayCommonMain.class.getName(), started.getComponent().getClassName());
        assertEquals("PREVIEW", started.getStringExtra("launchLocation"));

        String[] modes = activity.getResources().getStringArray(R.array.display_mode_values);
        // Parallel to display_mode_values: the mode at index i must start displays[i]. A value
        // array longer than seven entries would index past this one.
        Class<?>[] displays = {DisplayCommonMain.class, DisplayClassic.class, DisplayS7Style1.class,
                DisplayS7Style2.class, DisplayDotted.class, DisplayMarquee.class, DisplayAnalogSimple.class};
        for (int i = 0; i < modes.length; i++) {
            // commit() writes synchronously, so the click that follows already reads the new mode.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(activity.getString(R.string.SHRD_PREFS_DISPLAY_MODE), modes[i]).commit();
            preview.performClick();
            // The mode value is passed as the assertion message, so a failure names the mode that
            // started the wrong screen.
            assertEquals(modes[i], displays[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void startAsksOnlyForMissingPermissionsAndToastsOnDenial() {
        MainActivity activity = start();
        // Only the last request is read. Startup must therefore send a single request that carries
        // both missing permissions, in this order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO), List.of(asked));
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                asked, new int[]{0, -1});
        assertEquals("One or more permissions Denied, limited functionality enabled.", ShadowToast.getTextOfLatestToast());

        // Phone state is granted before a second start, which then asks only for audio. This shows
        // the request lists only the permissions not yet held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = start();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
