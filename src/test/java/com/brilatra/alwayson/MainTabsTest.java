/*
 * Robolectric tests of the four tab pages of MainActivity: the service switch on the first tab,
 * the settings preferences with the clock style picker, the help and upgrade pages, and the
 * purchase flows. The tests share state through the default shared preferences, the secure setting
 * that lists enabled notification listeners, and static fields of PremiumBillingManager and
 * BillingClient. resetBilling clears those static fields before every test, and the other test
 * classes also call it. Pages are found by the tag "f" plus their position. Most actions are
 * followed by idling the main looper, so posted work and dialogs exist before the assertions run.
 */
package com.brilatra.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.brilatra.alwayson.service.NotificationAlwaysONService;
import com.brilatra.alwayson.uifragments.AboutFragment;
import com.brilatra.alwayson.utils.Constants;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.tabs.PremiumFragment;
import app.util.AppSettings;
import app.util.BillingConstants;
import app.util.PremiumBillingManager;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The application context that Robolectric also gives the activities, so preferences and
     * settings written here are the ones the screens read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The billing manager and the stand-in keep static state: each test starts unpaid and unconnected. */
    static void resetBilling() throws Exception {
        // Reflection sets the private static instance and billingClient fields to null, so no
        // manager or client from an earlier test is reused.
        for (String name : new String[]{"instance", "billingClient"}) {
            Field field = PremiumBillingManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        BillingClient.productsForSale.clear();
        BillingClient.ownedPurchases.clear();
        // USER_CANCELED is the default answer to a purchase flow. Tests that need an error or a
        // success set purchaseFlowResponse themselves after this reset.
        BillingClient.purchaseFlowResponse = BillingClient.BillingResponseCode.USER_CANCELED;
    }

    @Before
    public void setUp() throws Exception {
        resetBilling();
    }

    private void grantListenerAccess() {
        // Writing this app's flattened component (package/class) into
        // enabled_notification_listeners is how the tests grant listener access. ScreensTest shows
        // that an entry for the same class under another package does not count.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationAlwaysONService.class).flattenToString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Fragment page(MainActivity activity, int position) {
        // Returns null for a page that has not been created yet, so the tests select a tab before
        // reading its page.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private static String text(Fragment fragment, int id) {
        // getView() is null until the fragment's view has been created, so this helper is only
        // used on pages that have been shown.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // Returns the newest AlertDialog in this test, or null if none has been shown yet (the
        // upgrade test relies on that null).
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeSwitchFirstRunAndTapsStartAndStopTheService() {
        grantListenerAccess();
        MainActivity activity = MainActivityTest.start();
        MaterialSwitch serviceSwitch = activity.findViewById(R.id.switch_service);
        // first run with listener access: switched on once, flag and version stored
        assertTrue(serviceSwitch.isChecked());
        assertTrue(prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false));
        assertTrue(prefs.getBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", false));
        assertEquals(1, prefs.getInt("SHRD_PREFS_LAST_APP_VERSION", -1));
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The second call returning null, after the first start was consumed, shows that the first
        // run starts the service exactly once.
        assertEquals(null, shadowOf(activity).getNextStartedService());

        // The first tap turns the switch off, stores false and stops the service. The second tap
        // stores true and starts it again.
        serviceSwitch.performClick();
        assertFalse(prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", true));
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        serviceSwitch.performClick();
        assertTrue(prefs.getBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", false));
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeRestartsTheEnabledServiceOnlyWhenItIsNotRunning() {
        grantListenerAccess();
        // These values mark the first run as already done and the service as enabled, so startup
        // takes the restart path, not the first-run auto-enable.
        prefs.edit().putBoolean("SHRD_PREFS_IS_NOTIFY_SERV_ENABLED", true)
                .putBoolean("SHRD_PREFS_IS_FIRSTIME_AUTO_ENABLE", true).putInt("SHRD_PREFS_LAST_APP_VERSION", 1).commit();
        MainActivity activity = MainActivityTest.start();
        assertEquals(NotificationAlwaysONService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // A RunningServiceInfo for this component makes ActivityManager report the service as
        // running to the next activity.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationAlwaysONService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        // Clears the start made by the first activity, so a null afterwards reflects only the
        // second activity's decision.
        shadowOf(activity).clearStartedServices();
        activity = MainActivityTest.start();
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void homeWithoutListenerAccessIsOffAndOpensPermissions() {
        // No listener access is granted here, so the switch cannot be turned on and the
        // permissions screen is opened.
        MainActivity activity = MainActivityTest.start();
        MaterialSwitch serviceSwitch = activity.findViewById(R.id.switch_service);
        assertFalse(serviceSwitch.isChecked());
        assertFalse(serviceSwitch.isEnabled());
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    @Test
    public void homeStatusAndLinkButtons() {
        grantListenerAccess();
        MainActivity activity = MainActivityTest.start();
        assertEquals(activity.getString(R.string.premium_not_purchased), text(page(activity, 0), R.id.tv_status_desc));
        // The expected store link is built from the package name. The rate button and the share
        // text must both carry exactly this value.
        String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // Drops the activities started during startup, so the next read returns the intent from
        // the button click.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.fab_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storeLink, rate.getDataString());
        activity.findViewById(R.id.fab_share).performClick();
        // The share button starts a chooser. The ACTION_SEND intent is carried inside it under
        // EXTRA_INTENT, so it is unwrapped before checking.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.fab_community).performClick();
        assertEquals("https://community.example/forum/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsShowStyleAndPremiumStateAndThePickerWarnsForPremiumStyles() {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.selectTab(activity, 1);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) page(activity, 1);
        Preference style = settings.findPreference(activity.getString(R.string.appearance_style_key));
        Preference premium = settings.findPreference("pref_category_premium");
        Preference font = settings.findPreference(activity.getString(R.string.font_key));
        // With no style stored, the summary is AppSettings.clockName, and the next line pins that
        // name to the default clock string.
        assertEquals(AppSettings.clockName, style.getSummary());
        assertEquals(activity.getString(R.string.clock_default_string), AppSettings.clockName);
        // The font preference is disabled while the premium flag is unset.
        assertFalse(font.isEnabled());
        assertEquals(activity.getString(R.string.premium_category), premium.getTitle());

        // Clears startup intents, so the next read returns the intent started by the style
        // preference's click.
        shadowOf(activity).clearNextStartedActivities();
        style.performClick();
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayClockStyles.class.getName(), pickerIntent.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        // The expected picker rows come from BillingConstants.getClockStyles, in order. pick()
        // checks the adapter against this list before clicking.
        for (Object info : BillingConstants.getClockStyles(activity)) {
            names.add(((app.clock.ClockInfo) info).getName());
        }
        // a premium style without a purchase: stored, and the info dialog shows
        DisplayClockStyles picker = pick(pickerIntent, names, names.indexOf("Neon"));
        // Choosing a row finishes the picker, whether or not the style is premium.
        assertTrue(picker.isFinishing());
        assertEquals("Neon", prefs.getString(activity.getString(R.string.appearance_style_key), null));
        AlertDialog warning = latestAlert();
        assertEquals(activity.getString(R.string.premium_style_title), shadowOf(warning).getTitle());
        assertEquals(activity.getString(R.string.premium_style_desc), shadowOf(warning).getMessage());
        // the free ones don't warn
        pick(pickerIntent, names, names.indexOf(activity.getString(R.string.clock_binary_string)));
        pick(pickerIntent, names, names.indexOf(activity.getString(R.string.clock_default_string)));
        // assertSame confirms the two free picks created no new alert: the latest dialog is still
        // the warning object from the premium pick.
        assertSame(warning, latestAlert());

        // after a purchase the category is enabled and retitled on resume; the summary follows the style
        prefs.edit().putBoolean("SHRD_PREFS_IS_PURCH", true).putString(activity.getString(R.string.appearance_style_key), "Flip").commit();
        // Leaving the page and coming back resumes it. On resume it reads the premium flag and the
        // stored style again.
        MainActivityTest.selectTab(activity, 0);
        MainActivityTest.selectTab(activity, 1);
        // The page is looked up again because it may now be a different fragment instance from the
        // one read earlier.
        settings = (PreferenceFragmentCompat) page(activity, 1);
        style = settings.findPreference(activity.getString(R.string.appearance_style_key));
        premium = settings.findPreference("pref_category_premium");
        font = settings.findPreference(activity.getString(R.string.font_key));
        assertTrue(font.isEnabled());
        assertEquals(activity.getString(R.string.premium_category_purchased), premium.getTitle());
        assertEquals("Flip", style.getSummary());
    }

    private static DisplayClockStyles pick(Intent intent, List<String> names, int position) {
        // Each call builds a new picker from the same intent, so one pick does not affect the list
        // state seen by the next.
        DisplayClockStyles picker = Robolectric.buildActivity(DisplayClockStyles.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.list_clock_styles);
        // The adapter must hold exactly the expected names, in the same order, before the given
        // position is clicked.
        assertEquals(names.size(), list.getAdapter().getCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), list.getAdapter().getItem(i));
        }
        // The shadow's performItemClick goes through the list's item click listener, as a user tap
        // would.
        shadowOf(list).performItemClick(position);
        return picker;
    }

    @Test
    public void helpTabShowsTheHelpTextAndUpgradeIsTheLastTab() {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.selectTab(activity, 2);
        // The help tab's page is an AboutFragment that shows help_text.
        assertTrue(page(activity, 2) instanceof AboutFragment);
        assertEquals(activity.getString(R.string.help_text), ((TextView) activity.findViewById(R.id.tv_help_text)).getText().toString());
        MainActivityTest.selectTab(activity, 3);
        assertTrue(page(activity, 3) instanceof PremiumFragment);
    }

    @Test
    public void upgradeShowsTheStoresPricesAndPurchaseFlowsAnswerPerSku() {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.selectTab(activity, 3);
        Fragment upgrade = page(activity, 3);
        // options and prices are parallel arrays, in sheet order: the row views and the price
        // labels of the four support amounts.
        int[] options = {R.id.ll_option_five, R.id.ll_option_ten, R.id.ll_option_fifty, R.id.ll_option_hundred};
        int[] prices = {R.id.tv_price_five, R.id.tv_price_ten, R.id.tv_price_fifty, R.id.tv_price_hundred};
        // a store that sells nothing: labels without prices, and no purchase flow
        assertTrue(upgrade.getView().findViewById(R.id.btn_license).isEnabled());
        assertEquals(activity.getString(R.string.premium_not_purchased), text(upgrade, R.id.tv_status_desc));
        assertEquals(activity.getString(R.string.premium_license), text(upgrade, R.id.btn_license));
        // When the store returns no product details, the first row keeps its built-in label, with
        // no price appended.
        assertEquals("$ 5", ((TextView) openSheet(activity).findViewById(prices[0])).getText().toString());
        activity.findViewById(R.id.btn_license).performClick();
        openSheet(activity).findViewById(R.id.ll_option_ten).performClick();
        idle();
        // Neither the license button nor a sheet row started a purchase flow, so no alert appeared
        // even after idling.
        assertEquals(null, latestAlert());

        // the products the test lists, at its prices, show on the next visit
        List<String> skus = new ArrayList<>(List.of("com.brilatra.alwayson.license"));
        skus.addAll(List.of(BillingConstants.inAppSkus));
        String[] amounts = {"€1.11", "€2.22", "€3.33", "€4.44", "€5.55"};
        for (int i = 0; i < skus.size(); i++) {
            BillingClient.productsForSale.add(new ProductDetails(skus.get(i), "inapp", amounts[i]));
        }
        // Revisiting the tab makes the page fetch product details again, now from the list filled
        // above.
        MainActivityTest.selectTab(activity, 0);
        MainActivityTest.selectTab(activity, 3);
        upgrade = page(activity, 3);
        // The button text is the label plus " - " plus the license price, for example the
        // premium_license label followed by " - €1.11".
        assertEquals(activity.getString(R.string.premium_license) + " - €1.11", text(upgrade, R.id.btn_license));
        Dialog sheet = openSheet(activity);
        for (int i = 0; i < 4; i++) {
            // Row i shows SUPPORT_DEV_OPTIONS[i] with the price of skus[i + 1], because index 0 is
            // the license. Row 0 therefore ends in " - €2.22".
            assertEquals(Constants.SUPPORT_DEV_OPTIONS[i] + " - " + amounts[i + 1],
                    ((TextView) sheet.findViewById(prices[i])).getText().toString());
        }

        // the stand-in's own answer: cancelled
        activity.findViewById(R.id.btn_license).performClick();
        // The purchase result arrives through posted work, so the looper is idled before the
        // cancel dialog is checked.
        idle();
        assertEquals(activity.getString(R.string.purchase_cancel_title), shadowOf(latestAlert()).getTitle());
        // an error the test asks for
        BillingClient.purchaseFlowResponse = BillingClient.BillingResponseCode.ERROR;
        openSheet(activity).findViewById(R.id.ll_option_ten).performClick();
        idle();
        assertEquals(activity.getString(R.string.purchase_error_title), shadowOf(latestAlert()).getTitle());
        // The default here is true, so this only passes if the flag was actually stored as false,
        // not merely left absent.
        assertFalse(prefs.getBoolean("SHRD_PREFS_IS_PURCH", true));
        // purchases the test allows: each button buys its own sku, and each purchase is acknowledged
        BillingClient.purchaseFlowResponse = BillingClient.BillingResponseCode.OK;
        activity.findViewById(R.id.btn_license).performClick();
        idle();
        // The sheet is opened again for every option, and the looper is idled after each purchase
        // before the next one starts.
        for (int option : options) {
            openSheet(activity).findViewById(option).performClick();
            idle();
        }
        List<String> bought = new ArrayList<>();
        // ownedPurchases keeps purchases in the order they were made. Comparing it with skus
        // proves each button bought its own sku, in order, and each purchase must be acknowledged.
        for (Purchase purchase : BillingClient.ownedPurchases) {
            bought.add(purchase.getProducts().get(0));
            assertTrue(purchase.isAcknowledged());
        }
        assertEquals(skus, bought);
        assertEquals(activity.getString(R.string.purchase_success_title), shadowOf(latestAlert()).getTitle());
        assertTrue(prefs.getBoolean("SHRD_PREFS_IS_PURCH", false));
        // Once a purchase succeeds, the license button on the page read earlier is disabled.
        assertFalse(upgrade.getView().findViewById(R.id.btn_license).isEnabled());
    }

    private static Dialog openSheet(MainActivity activity) {
        // Returns the newest dialog after the click. That is the sheet only if nothing else was
        // shown after the purchase button was clicked.
        activity.findViewById(R.id.btn_purchase).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownedLicenseOrSupportPurchaseUnlocksHomeAndUpgrade() throws Exception {
        grantListenerAccess();
        // Runs once with the license sku and once with the first premium sku. Each round starts
        // from cleared billing state and a stored false flag.
        for (String sku : new String[]{"com.brilatra.alwayson.license", BillingConstants.premiumSkus[0]}) {
            resetBilling();
            prefs.edit().putBoolean("SHRD_PREFS_IS_PURCH", false).commit();
            // An owned purchase that the store reports when the activity starts and queries it.
            BillingClient.ownedPurchases.add(new Purchase(sku));
            // the home tab asks the store after its label is set: the premium broadcast updates it
            MainActivity activity = MainActivityTest.start();
            // The sku is the assertion message, so a failure shows which of the two purchases did
            // not unlock.
            assertTrue(sku, prefs.getBoolean("SHRD_PREFS_IS_PURCH", false));
            assertEquals(activity.getString(R.string.premium_purchased), text(page(activity, 0), R.id.tv_status_desc));

            MainActivityTest.selectTab(activity, 3);
            Fragment upgrade = page(activity, 3);
            // The upgrade page shows the same purchased state: its license button is disabled and
            // the status text reads as purchased.
            assertFalse(upgrade.getView().findViewById(R.id.btn_license).isEnabled());
            assertEquals(activity.getString(R.string.premium_purchased), text(upgrade, R.id.tv_status_desc));
        }
    }
}
