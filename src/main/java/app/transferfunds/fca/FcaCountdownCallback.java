/*
 * Drives the quoted-rate countdown on the confirmation dialog. When the countdown starts it asks
 * the dialog's presenter to recalculate. When it finishes it logs the expiry, unlocks the rate,
 * re-enables the form state and recalculates again.
 */
package app.transferfunds.fca;

import androidx.annotation.NonNull;

import app.transfer.form.TransferFormViewModel;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;
import nz.co.belretro.droidbusinessbanking.features.transferfunds.ui.FCAConfirmationDialogFragment;

public class FcaCountdownCallback implements CountDownProgressTextView.ProgressAnimationListener {

    public final FCAConfirmationDialogFragment fragment;

    public FcaCountdownCallback(final FCAConfirmationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountDownStarted(@NonNull final CountDownProgressTextView view) {
        fragment.presenter.recalculate();
    }

    @Override
    public void onCountDownFinished(@NonNull final CountDownProgressTextView view) {
        // A finish reported while view.animating is still true is ignored, so rateLocked and the
        // enabled state stay as they were.
        if (!view.animating) {
            final TransferFormViewModel presenter = fragment.presenter;
            presenter.dialogs.logWarning("FCAConfirmationDialog", "QuotedRateExpired");
            presenter.rateLocked = false;
            presenter.state.isEnabled.set(true);
            presenter.recalculate();
        }
    }

}
