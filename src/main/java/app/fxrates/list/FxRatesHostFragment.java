/*
 * Hosts the buy and sell rate pages in a ViewPager linked to tabs, and connects them to an
 * FxRatesPresenter. onViewCreated finds the views and creates the presenter only once. After that,
 * each UI change goes through presenter.target, a proxy over viewCallbacks, so the title, loading
 * state, adapter setup and page activation all run through the listener methods below. The tab
 * listener and the page listener share presenter and isSwiping with this fragment. The per-page
 * callbacks reach page presenters through pagerAdapter.pages by tab index, so showRateOptions must
 * have built the adapter before any tab, scroll or resume callback runs.
 */
package app.fxrates.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.di2.AppComponent;
import app.fxrates.ui.FxRatesPresenter;
import app.fxrates.ui.FxRatesPresenter2;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.fenleto.header.ActionBarFragment;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fxrates.logic.providers.FXRateMode;

public class FxRatesHostFragment extends ActionBarFragment {

    /**
     * Built once by showRateOptions and kept when the view is recreated. Its pages array is
     * indexed by tab position for updateRate, setItemSelected and showMessageRes.
     */
    public FxRatesPagerAdapter pagerAdapter;
    /**
     * Both views are cleared in onDestroyView and looked up again in onViewCreated.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Hidden by showLoading and shown by hideLoading. onViewCreated chooses between them by
     * whether the session can make payments.
     */
    public Button howToUseButton;

    /**
     * Created in onViewCreated only while null; a recreated view keeps it and sets up only the
     * new views.
     */
    public FxRatesPresenter presenter;

    /**
     * FxRatesPageChangeListener sets this when a drag turns into settling and clears it when
     * settling reaches idle. FxRatesTabSelectedListener reads it to tag a selection as swipe or
     * tap, and passes it on to setItemSelected.
     */
    public boolean isSwiping;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fxrates_host_fragment, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives the view, so it is disconnected only when the fragment itself is
        // destroyed, not in onDestroyView.
        if (presenter != null) {
            presenter.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released here. The presenter and the adapter are kept for the next
        // onViewCreated.
        tabLayout = null;
        viewPager = null;
    }

    // region App lifecycle callbacks.


    @Override
    public void onResume() {
        super.onResume();
        // On resume, the last selected index is activated again through setItemSelected with
        // wasSwiped false. That marks the page as loading, reattaches its rate delegate and
        // refreshes it.
        int tabIndex = presenter.selectedIndex = presenter.selectedIndex;
        boolean hide = false;
        presenter.target.setItemSelected(tabIndex, hide);
    }
    // endregion

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get the view elements.
        this.tabLayout = view.findViewById(R.id.FXRatesHostFragment_TabLayout);
        this.viewPager = view.findViewById(R.id.FXRatesHostFragment_ViewPager);
        this.howToUseButton = view.findViewById(R.id.FXRatesHostFragment_HowToUseButton);

        this.howToUseButton.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
        howToUseButton.setOnClickListener(new HowToUseClickListener(this));

        // Create the view (logic) tie-ups.
        if (this.presenter == null) {
            // No presenter was found so let's start a new one.
            AppComponent appComponent2 = UiUtils.getAppComponent();
            this.presenter = new FxRatesPresenter(appComponent2.contextProvider.get(),
                            appComponent2.encryptionProvider.get(),
                            appComponent2.getPasswordStore.get());
            // Later UI calls in this method and in the listeners go through this proxy onto
            // viewCallbacks rather than touching the views directly.
            presenter.target = (WeakProxies.newProxy(this.viewCallbacks, FxRatesPresenter.FxRatesListener.class));

            // Customer-type analytics is logged once per presenter, not again each time the view
            // is recreated.
            if (presenter.businessSession.canMakePayments()) {
                presenter.analytics.logInfo("FXRatesFXCustomer");
            } else {
                presenter.analytics.logInfo("FXRatesNonFXCustomer");
            }
        }
        // Runs on every view creation. Payment-capable sessions get the FX title and showLoading,
        // which hides the how-to-use button. Other sessions get the non-customer title and
        // hideLoading, which shows the button. showError only sets the action bar title here.
        if (presenter.businessSession.canMakePayments()) {
            presenter.target.showError((presenter).context.getString(R.string.FXRates));
            presenter.target.showLoading();
        } else {
            presenter.target.showError((presenter).context.getString(R.string.FXRates_NonCustomer_Title));
            presenter.target.hideLoading();
        }
        // The titles and presenter.rateModes are used in parallel. The adapter takes its page
        // count from the modes, so this array needs at least one title per mode for getPageTitle.
        String[] rateTabTitles = {
                presenter.context.getString(R.string.FXRates_TabLayout_Title_Buy),
                presenter.context.getString(R.string.FXRates_TabLayout_Title_Sell)
        };
        presenter.target.showRateOptions(rateTabTitles, presenter.rateModes);

        // setupWithViewPager creates one tab per adapter page, so showRateOptions must have set
        // the adapter before this call.
        this.tabLayout.setupWithViewPager(viewPager);

        // Set the titles.
        TabLayout tabLayout = this.tabLayout;
        // Each tab gets a custom TextView so its font, letter spacing and selected state can be
        // styled. It is tagged with its index, for example fxRatesTab1 for the second tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(getContext());
                textView.setTag("fxRatesTab" + i);
                textView.setText(tab.getText());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Setup the starting values.
                textView.setTextAppearance(getContext(), R.style.FXRates_TabAppearance);
                textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_bold));
                TypedValue typedValue = new TypedValue();
                // The dimension resource is read as a raw float through TypedValue and applied as
                // letter spacing, which TextView measures in ems.
                getResources().getValue(R.dimen.SG_TextSpacing_Medium, typedValue, true);
                final float tracking = typedValue.getFloat();
                textView.setLetterSpacing(tracking);
                // Default tab selected.
                textView.setSelected(tab.isSelected());
                tab.setCustomView(textView);
            }
        }

        // This listener extends ViewPagerOnTabSelectedListener, so it moves the pager and also
        // activates or deactivates pages through the presenter.
        this.tabLayout.setOnTabSelectedListener(new FxRatesTabSelectedListener(this, viewPager));

        // Set the viewpager modifications.
        viewPager.addOnPageChangeListener(new FxRatesPageChangeListener(this));
    }

    public static final int DEFAULT_TAB = 0;
    /**
     * The presenter's listener for this fragment. Every UI change the presenter makes arrives here
     * through presenter.target.
     */
    public final FxRatesPresenter.FxRatesListener viewCallbacks = new FxRatesPresenter.FxRatesListener() {
        @Override
        public void showLoading() {
            FxRatesHostFragment.this.howToUseButton.setVisibility(View.GONE);
        }

        @Override
        public void hideLoading() {
            FxRatesHostFragment.this.howToUseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void showError(@NonNull String error) {
            host().setActionBarTitle(error);
        }

        @Override
        public void openActivity(@NonNull Class<? extends Activity> clazz) {
            Intent i = new Intent(getContext(), clazz);
            startActivity(i);
        }


        @Override
        public void updateRate(int index, float p) {
            // The index comes from FxRatesPageChangeListener as the neighbouring page. For
            // example, selectedPage 0 scrolled by 0.3 gives index 1 and p 0.3. The amount is shown
            // only while that page's rate provider is not marked handled.
            FxRatesListFragment page = pagerAdapter.pages[index];
            FxRatesPresenter2 presenter = page.presenter;
            if (!presenter.rateProvider.isHandled()) {
                presenter.target.showAmount(p);
            }
        }

        @Override
        public void setItemSelected(int index, boolean wasSwiped) {
            // Activates a page: it flags the page as loading, points the rate provider's delegate
            // back at the page's resultDelegate, and turns the loading indicator off if the
            // provider is already handled. It then refreshes, passing on wasSwiped.
            FxRatesListFragment page = pagerAdapter.pages[index];
            // Mark the now visible page as active and refresh it.
            FxRatesPresenter2 presenter = page.presenter;
            presenter.isLoading = true;
            presenter.rateProvider.setDelegate(presenter.resultDelegate);
            if (presenter.rateProvider.isHandled()) {
                presenter.target.setLoading(false);
            }
            page.presenter.onRefresh(wasSwiped);
        }

        @Override
        public void showMessageRes(int index) {
            // Called when a tab is unselected, to deactivate its page. The loading flag is
            // cleared, the rate provider's delegate is cleared, and the page's loading view is
            // hidden.
            FxRatesListFragment page = pagerAdapter.pages[index];
            // Mark as no longer loading.
            FxRatesPresenter2 presenter = page.presenter;
            presenter.isLoading = false;
            presenter.rateProvider.clearDelegate();
            presenter.target.hideLoading();
        }

        @Override
        public void showRateOptions(@NonNull String[] titles, @NonNull FXRateMode[] modes) {
            // Built once: a recreated view gets the same adapter, whose pages the child fragment
            // manager still holds.
            if (pagerAdapter == null) {
                pagerAdapter = new FxRatesPagerAdapter(getChildFragmentManager(), titles, modes);
            }
            // The adapter is set again on each ViewPager, because a new pager comes with each
            // recreated view.
            viewPager.setAdapter(pagerAdapter);
        }
    };
}
