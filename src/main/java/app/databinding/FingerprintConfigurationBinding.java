/*
 * Abstract binding for a fingerprint-configuration layout. It holds a multi-button cell, a title,
 * a form cell, a switch cell and their container, plus a bindable
 * FingerprintConfigurationViewLogic that a concrete subclass assigns through setViewLogic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitch;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.authentication.settings.logic.FingerprintConfigurationViewLogic;

public abstract class FingerprintConfigurationBinding extends ViewDataBinding {

    @NonNull
    public final SGCellMultiButton multiButton;
    @NonNull
    public final SGTextView title;
    @NonNull
    public final SGCellForm form;
    @NonNull
    public final SGCellSwitch switchCell;
    @NonNull
    public final LinearLayout container;
    @Bindable
    public FingerprintConfigurationViewLogic mViewLogic;

    /**
     * The views arrive already cast. _localFieldCount sets how many observable slots
     * ViewDataBinding reserves for this layout.
     */
    public FingerprintConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SGCellMultiButton multiButton, SGTextView title, SGCellForm form, SGCellSwitch switchCell, View section, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.multiButton = multiButton;
        this.title = title;
        this.form = form;
        this.switchCell = switchCell;
        this.container = container;
    }

    /**
     * Declared abstract, so the subclass defines how a new view logic is stored and when a rebind
     * is requested.
     */
    public abstract void setViewLogic(@Nullable FingerprintConfigurationViewLogic viewLogic);
}
