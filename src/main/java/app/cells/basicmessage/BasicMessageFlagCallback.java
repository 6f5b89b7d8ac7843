/*
 * Data-binding callback that, on any change of the property it observes, reapplies the message
 * text by passing its stored cell and model to the companion's applyMessageText.
 */
package app.cells.basicmessage;

import androidx.databinding.Observable;

import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel;

public final class BasicMessageFlagCallback extends Observable.OnPropertyChangedCallback {

    public final BasicMessageCell binder;

    public final SGCellBasicMessageModel model;

    public BasicMessageFlagCallback(BasicMessageCell binder, SGCellBasicMessageModel model) {
        this.binder = binder;
        this.model = model;
    }

    /**
     * The sender and property id are ignored, so every notification triggers the same full
     * reapply.
     */
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        BasicMessageCell.Companion.applyMessageText(binder, model);
    }

}
