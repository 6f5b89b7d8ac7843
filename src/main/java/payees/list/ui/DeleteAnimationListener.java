/*
 * Finishes a payee deletion when the status panel's completion animation, started by
 * PayeeSummaryDelegate.onPayeeDeleted, ends: it clears the presenter's deleting and saving flags
 * and reloads the payee list.
 */
package payees.list.ui;

import android.animation.Animator;

import app.ui.dialog.AnimationListenerAdapter;
import dalnoto.picker.DalnoToPickerPresenter;

public class DeleteAnimationListener extends AnimationListenerAdapter {
    public final PayeeSummaryDelegate delegate;

    public DeleteAnimationListener(PayeeSummaryDelegate delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DalnoToPickerPresenter dalnoToPickerPresenter = this.delegate.fragment.presenter;
        dalnoToPickerPresenter.dataBinding.isDeleting.set(false);
        dalnoToPickerPresenter.dataBinding.isSaving.set(false);
        dalnoToPickerPresenter.refreshPayees();
    }
}
