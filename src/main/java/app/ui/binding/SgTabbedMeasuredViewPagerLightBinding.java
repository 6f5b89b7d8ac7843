package app.ui.binding;

import android.view.View;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGMeasuredViewPager;

/**
 * The measured tabbed view pager's binding: its pager, which measures its pages' height.
 */
public abstract class SgTabbedMeasuredViewPagerLightBinding extends LayoutOnlyBinding {
  public final SGMeasuredViewPager viewPager;

  public SgTabbedMeasuredViewPagerLightBinding(Object bindingComponent, View root, SGMeasuredViewPager viewPager) {
    super(bindingComponent, root);
    this.viewPager = viewPager;
  }
}
