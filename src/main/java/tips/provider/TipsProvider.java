/*
 * Supplies the tips feature: the three tip pages, the labels for the dismissible cell, the launch
 * intent, and the rules for whether tips are shown. The rules are kept in the preference store. A
 * counter key counts forward steps up to 6, and a boolean key switches the screen on; a first
 * session turns it on. isNextEnabled records the session's last sync time and isLastPage compares
 * against it, so isNextEnabled must succeed first for that comparison to mean anything.
 */
package tips.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.account.session.SessionState;
import d.a.a.a.g.c.tips.contract.TipPageContract;
import d.a.a.a.g.c.tips.model.TipItem;
import d.a.a.a.g.c.tips.model.TipPage;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.util.IntentBundleHelper;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.sharedpreferences.logic.BusinessSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.framework.ui.BNZFragmentWrapperActivity;
import app.tips.view.TipsFragment;

/**
 * The provider class for the tips feature
 */
public final class TipsProvider implements TipPageContract {
    public final Context context;
    public final PreferenceStore sharedPreferences;
    public final SessionState session;

    /**
     * Zero until isNextEnabled returns true; after that it holds the session's last sync time from
     * that check.
     */
    public long lastCheckTime;

    public TipsProvider(Context context, PreferenceStore sharedPreferencesProvider, SessionState sessionProvider) {
        this.context = context;
        this.sharedPreferences = sharedPreferencesProvider;
        this.session = sessionProvider;
    }

    /**
     * The subtitle of the dismissible tips cell
     */
    @Override
    public String getTitle() {
        String string = this.context.getString(R.string.tip_dismissibleCellSubTitle);
        return string;
    }

    @Override
    public boolean isLastPage() {
        // True while the sync time is unchanged since the last passing check. For example, both at
        // 1000 gives true, and a later sync at 2000 gives false.
        return this.session.getLastSyncTime() == this.lastCheckTime;
    }

    @Override
    public void onNext() {
        // A missing counter reads as 0.
        int layerFlag = this.sharedPreferences.getInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, 0);
        // Caps the counter at 6: from 5 it becomes 6, and at 6 nothing is written. Once it reaches
        // 6, isNextEnabled returns false.
        if (layerFlag < 6) {
            this.sharedPreferences.putInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, layerFlag + 1);
        }
    }

    @Override
    public void onBack() {
        // Turns the screen flag off and sets the counter to the cap, so both tests in
        // isNextEnabled fail.
        this.sharedPreferences.putBoolean(BusinessSharedPreferenceKey.SHOW_TIPS_SCREEN, false);
        this.sharedPreferences.putInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, 6);
    }

    /**
     * @return true if the tips screen should be shown
     */
    @Override
    public boolean isNextEnabled() {
        if (this.session.isFirstSession()) {
            // This runs before the tests below, so a first session turns the flag back on, but a
            // counter already at 6 still blocks the screen.
            this.sharedPreferences.putBoolean(BusinessSharedPreferenceKey.SHOW_TIPS_SCREEN, true);
        }
        int layerFlag = this.sharedPreferences.getInt(BusinessSharedPreferenceKey.SHOW_TIPS_COUNTER, 0);
        boolean show = this.sharedPreferences.getBoolean(BusinessSharedPreferenceKey.SHOW_TIPS_SCREEN, false);
        // With the flag true and the counter at 3 the check passes; with the counter at 6 it
        // fails; a missing flag reads false and fails.
        if (!show || layerFlag >= 6) {
            return false;
        }
        // Only a passing check updates the recorded sync time.
        this.lastCheckTime = this.session.getLastSyncTime();
        return true;
    }

    @Override
    public Intent getIntent() {
        // The intent is new and has no extras, so the else branch below is the one taken.
        Intent intent = new Intent(this.context, BNZFragmentWrapperActivity.class);
        Bundle bundleExtra;
        if (intent.hasExtra("BundleWrapperBundle")) {
            bundleExtra = intent.getBundleExtra("BundleWrapperBundle");
        } else {
            // The flags are put in a bundle under the same wrapper key that the survey fragment
            // unwraps its arguments from.
            bundleExtra = IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle");
        }
        bundleExtra.putBoolean("BNZFBW_IB", false);
        bundleExtra.putBoolean("BNZFBW_UCI", true);
        bundleExtra.putSerializable("BZFBW_CI", TipsFragment.class);
        bundleExtra.putInt("BZFBW_T", R.style.LightTheme);
        return intent;
    }

    /**
     * @return tips: A list of {@link TipPage}
     */
    @Override
    public List<TipPage> getTipPages() {
        // Builds three pages in a fixed order. Only the first page has a subtitle and no Back label
        // (its back is hidden), and only the last uses the Done label. Each call returns a new list.
        List<TipPage> tipPages = new ArrayList<>();

        String titleNotifications = this.context.getString(R.string.tip_titleNotifications);
        String subTitleNotifications = this.context.getString(R.string.tip_subTitleNotifications);
        String descriptionNotifications = this.context.getString(R.string.tip_descriptionNotifications);
        TipItem tipNotifications = new TipItem(titleNotifications, R.raw.whatsnew_notifications, subTitleNotifications, descriptionNotifications);
        String nextNotifications = this.context.getString(R.string.Next);
        tipPages.add(new TipPage(tipNotifications, "", nextNotifications));

        String titleAuthPayments = this.context.getString(R.string.tip_titleAuthPayments);
        String descriptionAuthPayments = this.context.getString(R.string.tip_descriptionAuthPayments);
        TipItem tipAuthPayments = new TipItem(titleAuthPayments, R.raw.whatsnew_authorise, "", descriptionAuthPayments);
        String nextAuthPayments = this.context.getString(R.string.Next);
        tipPages.add(new TipPage(tipAuthPayments, this.context.getString(R.string.Back), nextAuthPayments));

        String titleAuthenticator = this.context.getString(R.string.tip_titleAuthenticator);
        String descriptionAuthenticator = this.context.getString(R.string.tip_descriptionAuthenticator);
        TipItem tipAuthenticator = new TipItem(titleAuthenticator, R.raw.whatsnew_authenticator, "", descriptionAuthenticator);
        String doneAuthenticator = this.context.getString(R.string.Done);
        tipPages.add(new TipPage(tipAuthenticator, this.context.getString(R.string.Back), doneAuthenticator));
        return tipPages;
    }

    /**
     * @return the title of the dismissible tips cell
     */
    @Override
    public String getNextLabel() {
        String string = this.context.getString(R.string.tip_dismissibleCellTitle);
        return string;
    }
}
