/*
 * Declares the binding for a PIN configuration screen, holding a multi-button cell, three form
 * cells, a switch cell, an info text, a divider and the linear layout containing the PIN fields,
 * plus a bindable PinConfigurationViewLogic set through the abstract setViewModel. The static
 * inflate method builds it from the pin_configuration_activity layout with the default binding
 * component.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.pin.settings.PinConfigurationViewLogic;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitch;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * The binder for a detail form layout.
 */
public abstract class DetailFormBinding extends ViewDataBinding {

    @NonNull
    public final SGCellMultiButton multiButton;

    @NonNull
    public final SGCellForm confirmPinForm;

    @NonNull
    public final SGTextView pinInfoText;

    @NonNull
    public final SGCellForm pinForm;

    @NonNull
    public final SGCellForm newPinForm;

    @NonNull
    public final SGCellSwitch pinSwitch;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout pinContainer;
    
    @Bindable
    public PinConfigurationViewLogic viewModel;

    /**
     * Callers must pass views in this parameter order, which differs from the field order: pinForm
     * comes second and confirmPinForm sixth. Since all three forms share the type SGCellForm, a
     * swapped argument would still compile and bind the wrong view.
     */
    public DetailFormBinding(Object bindingComponent, View root, int localFieldCount,
                                 SGCellMultiButton multiButton,
                                 SGCellForm pinForm,
                                 SGTextView pinInfoText,
                                 SGCellForm newPinForm,
                                 SGCellSwitch pinSwitch,
                                 SGCellForm confirmPinForm,
                                 View divider,
                                 LinearLayout pinContainer,
                                 StatusMessageView statusMessageView) {
        super(bindingComponent, root, localFieldCount);
        this.multiButton = multiButton;
        this.pinForm = pinForm;
        this.pinInfoText = pinInfoText;
        this.confirmPinForm = confirmPinForm;
        this.newPinForm = newPinForm;
        this.pinSwitch = pinSwitch;
        this.divider = divider;
        this.pinContainer = pinContainer;
    }
    
    public abstract void setViewModel(@Nullable PinConfigurationViewLogic viewModel);

    public static DetailFormBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Returns whatever binding the inflated layout produces; root and attachToRoot are passed
        // straight through to the inflater.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.pin_configuration_activity, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
