/*
 * Reacts to focus changes on a field of the edit-payee form through the presenter's
 * clipboardProvider: gaining focus calls onError with the digits-only character set, and losing
 * focus calls onComplete.
 */
package app.payees.edit;

import android.view.View;

import app.style.UiUtils;

public final class FocusStateListener implements View.OnFocusChangeListener {
    public final EditPayeePresenter presenter;

    public FocusStateListener(EditPayeePresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            EditPayeePresenter editPayeePresenter = this.presenter;
            editPayeePresenter.clipboardProvider.onError(UiUtils.getDigitsOnlyCharacterSet(editPayeePresenter.context));
            return;
        }
        this.presenter.clipboardProvider.onComplete();
    }
}
