/*
 * Extends TabLayout's ViewPager tab listener, so the superclass calls keep the pager in step with
 * the tabs. On selection, it logs which rate tab was chosen and whether by swipe or tap, saves the
 * index on the presenter and activates the page. On unselection, it deactivates that page through
 * showMessageRes.
 */
package app.fxrates.list;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.fxrates.ui.FxRatesPresenter;
import app.proxy.ServiceProxy;

import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;

public class FxRatesTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {
    public final FxRatesHostFragment hostFragment;

    public FxRatesTabSelectedListener(@NonNull FxRatesHostFragment hostFragment, @NonNull ViewPager viewPager) {
        super(viewPager);
        this.hostFragment = hostFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        final FxRatesPresenter fxRatesPresenter = hostFragment.presenter;
        final int index = tab.getPosition();
        final boolean isSwiping = hostFragment.isSwiping;
        FXRateMode rateMode = null;
        // Out-of-range positions leave rateMode null and skip the analytics event. Any mode other
        // than Buy is logged as the sell tab.
        if ((index >= 0) && (index < fxRatesPresenter.rateModes.length)) rateMode = fxRatesPresenter.rateModes[index];
        if (rateMode != null) {
           fxRatesPresenter.analytics.logError("FXRates", (rateMode == FXRateMode.Buy) ? "BuyTabSelected" : "SellTabSelected", isSwiping ? "SelectedBySwipe" : "SelectedByTap");
        }
        // Saved so onResume can activate the same page again.
        fxRatesPresenter.selectedIndex = index;
        // Notify requested page has been selected.
        fxRatesPresenter.target.setItemSelected(index, isSwiping);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        // presenter is read as its ServiceProxy supertype, so its target is cast back to the
        // listener interface.
        final ServiceProxy fxRatesProxy = hostFragment.presenter;
        final int index = tab.getPosition();
        ((FxRatesPresenter.FxRatesListener)fxRatesProxy.target).showMessageRes(index);
    }

}
