package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.brilatra.alwayson.uifragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStateAdapter {
   private final List fragmentList = new ArrayList();
   private final List titleList = new ArrayList();

   public MainPagerAdapter(FragmentActivity activity) {
      super(activity);
   }

   /**
    * Builds a new fragment on every call: 0 home, 1 settings, 2 premium. Any other position,
    * including negatives, gives AboutFragment.
    */
   public Fragment B(int position) {
      if (position == 0) {
         return new HomeFragment();
      } else if (position == 1) {
         return new SettingsFragment();
      } else {
         return (Fragment)(position == 2 ? new PremiumFragment() : new AboutFragment());
      }
   }

   /**
    * Must stay 4 to match the four distinct fragments B returns.
    */
   public int g() {
      return 4;
   }
}
