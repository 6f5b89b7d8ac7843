/*
 * Abstract binding for a mode-setup layout. It keeps a reference to the primary action button and
 * holds a bindable ModeSetupLogic that a concrete subclass assigns through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.modesetup.logic.ModeSetupLogic;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class PrimaryButtonBinding extends ViewDataBinding {


    @NonNull
    public final SGPrimaryButtonAction primaryButton;
    @Bindable
    public ModeSetupLogic mViewModel;

    /**
     * Receives every view of the layout already cast. Only primaryButton is kept as a field, and
     * _localFieldCount goes to ViewDataBinding.
     */
    public PrimaryButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGTextView shareDetailsBody, SGTextView shareDetailsTitle, ImageView shareDetailsArrow, SGTextView keepDetailsHeader, SGTextView keepDetailsBody, SGPrimaryButtonAction primaryButton, ImageView keepDetailsShareImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
    }

    /**
     * Declared abstract so that the subclass defines how the logic object is stored and rebound.
     */
    public abstract void setViewModel(@Nullable ModeSetupLogic viewModel);

}
