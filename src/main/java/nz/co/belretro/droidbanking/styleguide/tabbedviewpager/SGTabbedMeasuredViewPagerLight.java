/*
 * A measured tabbed pager that differs only in the layout it inflates, keeping the base class's
 * viewPager and tabLayout wiring and state handling.
 */
package nz.co.belretro.droidbanking.styleguide.tabbedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.tabs.TabLayout;

import app.ui.binding.SgTabbedMeasuredViewPagerLightBinding;

import nz.co.belretro.droidbusinessbanking.R;

public final class SGTabbedMeasuredViewPagerLight extends SGTabbedMeasuredViewPager {
   public SGTabbedMeasuredViewPagerLight(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void inflateLayout() {
      // Runs from the superclass constructor, so this layout too must expose a viewPager and tag
      // its tab strip with the shared tag string.
      SgTabbedMeasuredViewPagerLightBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.sg_tabbed_measuredviewpager_light, this, true);
      this.viewPager = binding.viewPager;
      this.tabLayout = (TabLayout)binding.getRoot().findViewWithTag(this.getContext().getString(R.string.SGTabbedViewPager_tabLayoutTag));
   }
}
