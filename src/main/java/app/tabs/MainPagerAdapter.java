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
    * Records the page at this position, in tab order.
    */
   public void addPage(int position) {
      fragmentList.add(createFragment(position));
   }

   /**
    * Builds a new fragment on every call: 0 home, 1 settings, 3 premium. Any other position,
    * including negatives, gives AboutFragment (the help page, 2).
    */
   public Fragment createFragment(int position) {
      if (position == 0) {
         return new HomeFragment();
      } else if (position == 1) {
         return new SettingsFragment();
      } else {
         return position == 3 ? new PremiumFragment() : new AboutFragment();
      }
   }

   /**
    * Must stay 4 to match the four distinct fragments createFragment returns.
    */
   public int getItemCount() {
      return 4;
   }
}
