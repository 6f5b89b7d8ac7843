/*
 * Handles the host's how-to-use button. If the host has a presenter, it logs a metric for
 * payment-capable sessions and logs the button press. It then asks the presenter's target to open
 * FXRatesHowToUseActivity, which the host's viewCallbacks start with an Intent.
 */
package app.fxrates.list;

import android.view.View;

import androidx.annotation.NonNull;

import app.fxrates.ui.FxRatesPresenter;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.fxrates.ui.FXRatesHowToUseActivity;

public class HowToUseClickListener implements View.OnClickListener {
    public final FxRatesHostFragment hostFragment;

    public HowToUseClickListener(@NonNull FxRatesHostFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onClick(View v) {
        final FxRatesPresenter fxRatesPresenter = hostFragment.presenter;
        // A click that comes before the host has created its presenter does nothing.
        if (fxRatesPresenter != null) {
            if (fxRatesPresenter.businessSession.canMakePayments()) {
                fxRatesPresenter.analytics.logMetric("FXRatesHostViewLogic", fxRatesPresenter.context.getString(R.string.FXRates_ErrorInternationalCustomerClickedHowToButton));
            }
            fxRatesPresenter.analytics.logWarning("FXRates", "HowToUseButtonSelected");
            fxRatesPresenter.target.openActivity(FXRatesHowToUseActivity.class);
        }
    }
}
