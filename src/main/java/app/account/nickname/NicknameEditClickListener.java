/*
 * Empties the nickname input when the form cell's end control is clicked, which also fires any
 * callback registered on that input.
 */
package app.account.nickname;

import android.view.View;

public final class NicknameEditClickListener implements View.OnClickListener {
    public final NicknameEditViewModel presenter;

    public NicknameEditClickListener(NicknameEditViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View it) {
        presenter.formState.cellModel.input.set("");
    }
}
