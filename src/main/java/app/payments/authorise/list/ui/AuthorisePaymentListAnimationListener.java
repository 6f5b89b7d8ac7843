/*
 * When an animation ends, clears the UI state transition of the view logic held by the
 * ListRefreshObserver owner and switches the list's loading flag off.
 */
package app.payments.authorise.list.ui;

import android.animation.Animator;

import app.ui.dialog.AnimationListenerAdapter;

import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

public final class AuthorisePaymentListAnimationListener extends AnimationListenerAdapter {
    public final ListRefreshObserver owner;

    public AuthorisePaymentListAnimationListener(ListRefreshObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Logic is read from the owner when the animation ends, not when this listener is built.
        AuthorisePaymentListViewLogic logic = this.owner.logic;
        logic.getUiStateTransition().setValue(null);
        logic.listState.isLoading.set(false);
    }
}
