/*
 * A tabbed pager with its own layout and a blue pair of tab text colours in place of the white
 * pair, keeping the base class's pager, adapter and state handling.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.ViewPagerBinding;

import nz.co.belretro.droidbusinessbanking.R;

public final class SGTabbedViewPagerLight extends SGTabbedViewPager {
   public SGTabbedViewPagerLight(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void inflateLayout() {
      // Runs from the superclass constructor, so it must assign both viewPager and tabLayout; the
      // light layout needs the same tab tag string.
      ViewPagerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.sg_tabbed_viewpager_light, this, true);
      this.viewPager = binding.viewPager;
      this.tabLayout = (TabLayout)binding.getRoot().findViewWithTag(this.getContext().getString(R.string.SGTabbedViewPager_tabLayoutTag));
   }

   @Override
   public int getSelectedTabTextColor() {
      return ContextCompat.getColor(this.getContext(), R.color.SG_Blue);
   }

   @Override
   public int getUnSelectedTabTextColor() {
      return ContextCompat.getColor(this.getContext(), R.color.SG_Blue_Alpha30);
   }
}
