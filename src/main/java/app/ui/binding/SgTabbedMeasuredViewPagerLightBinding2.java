/*
 * Maps the sg_tabbed_measuredviewpager_light layout onto its abstract parent, finding the pager by
 * id and passing it up through the super constructor.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGMeasuredViewPager;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binding of sg_tabbed_measuredviewpager_light: the root at slot 0, the pager (by its id) at slot 1.
 */
public class SgTabbedMeasuredViewPagerLightBinding2 extends SgTabbedMeasuredViewPagerLightBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The pager's id fills slot 1 of the array that mapBindings returns.
    sViewsWithIds.put(R.id.viewPager, 1);
  }

  public SgTabbedMeasuredViewPagerLightBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root at 0 and the pager at 1; any other view in this layout is left unmapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private SgTabbedMeasuredViewPagerLightBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (SGMeasuredViewPager) bindings[1]);
    ((View) bindings[0]).setTag(null);
    // The root's layout tag is cleared first, and then setRootTag attaches this binding to the
    // root.
    setRootTag(root);
  }
}
