/*
 * Adds no state to ViewPagerBinding and only gives the tabbed pager bindings a type of their own.
 */
package app.ui.binding;

import android.view.View;

import nz.co.belretro.droidbanking.styleguide.tabbedviewpager.SGViewPager;

/**
 * The tabbed view pager's binding: the same single pager view as ViewPagerBinding, under the name
 * SGTabbedViewPager reads.
 */
public abstract class SgTabbedViewPagerBinding extends ViewPagerBinding {

    public SgTabbedViewPagerBinding(Object bindingComponent, View root, int localFieldCount,
        SGViewPager viewPager) {
        // localFieldCount and the pager are passed to ViewPagerBinding unchanged.
        super(bindingComponent, root, localFieldCount, viewPager);
    }
}
