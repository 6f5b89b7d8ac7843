/*
 * Keeps the view pager of a layout binding; the constructor hands the component, root view and
 * observable-slot count to ViewDataBinding and stores the pager.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final SGViewPager viewPager;

    public ViewPagerBinding(Object bindingComponent, View root, int localFieldCount,
                            SGViewPager viewPager) {
        // The super call comes first; the final pager field is then assigned once.
        super(bindingComponent, root, localFieldCount);
        this.viewPager = viewPager;
    }
}
