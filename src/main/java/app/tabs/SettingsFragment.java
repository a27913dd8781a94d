/*
 * Preference screen whose premium category is usable only when a purchase is recorded.
 * onCreatePreferences inflates the XML and looks up the preferences. It registers a change
 * listener on the default SharedPreferences and makes the clock style entry open
 * DisplayClockStyles. The listener warns an unpurchased user who picks a theme other than the two
 * allowed values, and onDestroy unregisters it.
 */
package app.tabs;

import app.settings.AppearanceUtils;
import app.util.AppSettings;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import com.brilatra.alwayson.DisplayClockStyles;
import com.brilatra.alwayson.R;

/**
 * Settings tab. Premium category state and the clock style label are reapplied every time onResume runs.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
   private PreferenceScreen screen;
   private SharedPreferences prefs;
   private SeekBarPreference seekBarPreference;
   private PreferenceCategory premiumCategory;
   private Preference stylePreference;

   public void onDestroy() {
      super.onDestroy();
      this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
   }

   public void onDetach() {
      super.onDetach();
   }

   public void onPause() {
      super.onPause();
   }

   public void onResume() {
      super.onResume();
      // Appearance preferences are loaded first, so clockName is current before it is passed
      // to the preference.
      AppearanceUtils.loadPreferences(this.requireContext());
      this.stylePreference.setSummary(AppSettings.clockName);

      // The category's enabled state and title both follow the purchase state.
      if (AppUtils.isPurchased(this.requireContext())) {
         this.premiumCategory.setEnabled(true);
         this.premiumCategory.setTitle(this.getResources().getString(2131886452));
      } else {
         this.premiumCategory.setEnabled(false);
         this.premiumCategory.setTitle(this.getResources().getString(2131886451));
      }

      AppUtils.logScreenView(this.getClass().getSimpleName(), this.requireContext());
   }

   /**
    * The listener registered here is unregistered in onDestroy.
    */
   public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      this.setPreferencesFromResource(R.xml.preferences, rootKey);
      this.screen = this.findPreference("pref_screen");
      this.premiumCategory = this.findPreference("pref_category_premium");
      this.stylePreference = this.findPreference(this.getString(R.string.appearance_style_key));
      this.seekBarPreference = this.findPreference(this.getString(R.string.brightness_key));
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
      this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
      this.stylePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
         public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent();
            intent.setClass(SettingsFragment.this.requireContext(), DisplayClockStyles.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started through the context with FLAG_ACTIVITY_NEW_TASK set; returning true marks
            // the click as handled.
            SettingsFragment.this.requireContext().startActivity(intent);
            return true;
         }
      });
   }

   SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
         Context context = SettingsFragment.this.requireContext();
         // Acts only on the one key compared here and only while nothing is purchased. A missing
         // value defaults to one of the two allowed themes, so it shows no dialog.
         if (key.equals(context.getString(2131886115))
                 && !AppUtils.isPurchased(context)) {
            String theme = prefs.getString(key, SettingsFragment.this.getString(2131886088));
            if (!theme.equalsIgnoreCase(context.getString(2131886088))
                    && !theme.equalsIgnoreCase(context.getString(2131886080))) {
               // The dialog only informs; the stored theme is not reverted here.
               AppUtils.showInfoDialog(context, context.getString(2131886390), context.getResources().getString(2131886389));
            }
         }

      }
   };
}
