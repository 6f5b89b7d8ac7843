/*
 * Reacts to each change of the nickname input by setting the form cell's secure flag to true when
 * the input holds text, and to false when it is null or empty.
 */
package app.account.nickname;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;

import kotlin.jvm.internal.Intrinsics;

public final class NicknameChangeCallback extends Observable.OnPropertyChangedCallback {
    public final NicknameEditViewModel presenter;

    public NicknameChangeCallback(NicknameEditViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPropertyChanged(Observable sender, int i) {
        Intrinsics.checkNotNullParameter(sender, "sender");
        SGBaseCellFormModel cellModel = this.presenter.formState.cellModel;
        ObservableBoolean secure = cellModel.secure;
        CharSequence charSequence = cellModel.input.get();
        // Example: input "Savings" sets secure to true, and clearing the input to "" sets it back
        // to false.
        secure.set(!(charSequence == null || charSequence.length() == 0));
    }
}
