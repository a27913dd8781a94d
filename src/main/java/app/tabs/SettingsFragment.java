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

/**
 * Settings tab. Premium category state and the clock style label are reapplied every time Q0 runs.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
   private PreferenceScreen screen;
   private SharedPreferences prefs;
   private SeekBarPreference seekBarPreference;
   private PreferenceCategory premiumCategory;
   private Preference premiumPreference;

   public void A0() {
      super.A0();
      this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
   }

   public void D0() {
      super.D0();
   }

   public void L0() {
      super.L0();
   }

   public void Q0() {
      super.Q0();
      // Appearance preferences are loaded first, so clockStyleLabel is current before it is passed
      // to the preference.
      AppearanceUtils.loadPreferences(this.y());
      this.premiumPreference.B0(AppSettings.clockStyleLabel);

      // The category receives true and one string when purchased, and false and another string
      // otherwise.
      if (AppUtils.isPurchased(this.y())) {
         this.premiumCategory.s0(true);
         this.premiumCategory.E0(this.S().getString(2131886452));
      } else {
         this.premiumCategory.s0(false);
         this.premiumCategory.E0(this.S().getString(2131886451));
      }

      AppUtils.logScreenView(this.getClass().getSimpleName(), this.y());
   }

   /**
    * The listener registered here is unregistered in A0.
    */
   public void a2(Bundle savedInstanceState, String rootKey) {
      this.i2(2132082691, rootKey);
      this.screen = (PreferenceScreen)this.d("pref_screen");
      this.premiumCategory = (PreferenceCategory)this.d("pref_category_premium");
      this.premiumPreference = this.d(this.Y(2131886115));
      this.seekBarPreference = (SeekBarPreference)this.d(this.Y(2131886110));
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.y());
      this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
      this.premiumPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
         public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent();
            intent.setClass(SettingsFragment.this.y(), DisplayClockStyles.class);
            // 268435456 is 0x10000000, the value of Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            SettingsFragment.this.y().startActivity(intent);
            return true;
         }
      });
   }

   /**
    * For users without a purchase, setting this key to anything other than the two compared
    * strings shows an info dialog. The stored value is not changed back.
    */
   SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
         Context context = SettingsFragment.this.y();
         if (key.equals(context.getString(2131886115))
                 && !AppUtils.isPurchased(context)) {
            // A missing value defaults to the first compared string, so it never triggers the
            // dialog.
            String theme = prefs.getString(key, SettingsFragment.this.Y(2131886088));
            if (!theme.equalsIgnoreCase(context.getString(2131886088))
                    && !theme.equalsIgnoreCase(context.getString(2131886080))) {
               AppUtils.showInfoDialog(context, context.getString(2131886390), context.getResources().getString(2131886389));
            }
         }

      }
   };
}
