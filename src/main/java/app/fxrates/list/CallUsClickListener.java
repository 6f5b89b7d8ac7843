/*
 * Tap handler for the call-us text on the how-to-use screen that records one analytics event
 * through the owning fragment's analytics holder.
 */
package app.fxrates.list;

import android.view.View;

import androidx.annotation.NonNull;

import app.fxrates.ui.FxRateAnalyticsHolder;

public class CallUsClickListener implements View.OnClickListener {
    public final FxRatesHowToUseFragment howToUseFragment;

    public CallUsClickListener(@NonNull FxRatesHowToUseFragment howToUseFragment) {
        this.howToUseFragment = howToUseFragment;
    }

    @Override
    public void onClick(View v) {
        // Do analytics tracking here.
        final FxRateAnalyticsHolder fxRateAnalyticsHolder = howToUseFragment.presenter;
        fxRateAnalyticsHolder.analytics.logWarning("FXRates", "CallUsPhoneNumberSelected");
    }
}
