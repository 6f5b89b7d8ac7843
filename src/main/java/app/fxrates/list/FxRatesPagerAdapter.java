/*
 * Builds every rate page up front, one FxRatesListFragment per rate mode, each with its mode
 * stored in its arguments. FragmentPagerAdapter gets the pages by position. The page count is the
 * number of modes, and titles are indexed by the same position, so titles must be at least as long
 * as modes. The host fragment's callbacks also read the pages array directly.
 */
package app.fxrates.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;

public class FxRatesPagerAdapter extends FragmentPagerAdapter {

    @NonNull
    public final String[] tabTitles;

    public final int pageCount;

    public final FxRatesListFragment[] pages;

    public FxRatesPagerAdapter(@NonNull FragmentManager fm, @NonNull String[] titles, @NonNull FXRateMode[] modes) {
        super(fm);
        tabTitles = titles;
        this.pageCount = modes.length;
        pages = new FxRatesListFragment[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Create the page fragment with its rate mode as an argument.
            FXRateMode mode = modes[i];
            Bundle bundle = new Bundle();
            (bundle.containsKey("BundleWrapperBundle") ? bundle.getBundle("BundleWrapperBundle") : bundle)
                    .putSerializable("FXRLBWRMK", mode);
            FxRatesListFragment page = new FxRatesListFragment();
            page.setArguments(bundle);
            pages[i] = page;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
