/*
 * Flips the recurring toggle on each tap. AccountChangedCallback can also force this same flag to
 * false when the account is a credit card.
 */
package app.makepayment.listeners;

import android.view.View;

import androidx.databinding.ObservableBoolean;

public class ToggleClickListener implements View.OnClickListener {

    public final MakePaymentPresenter viewModel;

    public ToggleClickListener(MakePaymentPresenter presenter) {
        this.viewModel = presenter;
    }

    @Override
    public void onClick(View v) {
        ObservableBoolean toggleOn = viewModel.formState.recurringToggle.toggleOn;
        toggleOn.set(!toggleOn.get());
    }
}
