/*
 * Declares the abstract binding for a switch cell, keeping the title text, the switch control and
 * the root RelativeLayout as final fields alongside a bindable model. A concrete subclass
 * implements setModel and decides how the model's values reach these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class SwitchCellBinding extends ViewDataBinding {

    // views
    @NonNull
    public final SGTextView titleText;

    // views
    @NonNull
    public final SwitchCompat switchControl;

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    // model
    @Bindable
    public SGCellSwitchModel model;

    public static final int layoutId = 0;

    /**
     * Passes localFieldCount to ViewDataBinding and keeps the three views exactly as given.
     */
    public SwitchCellBinding(Object bindingComponent, View root, int localFieldCount,
        SGTextView titleText, SwitchCompat switchControl, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.switchControl = switchControl;
        this.rootLayout = rootLayout;
    }

    public abstract void setModel(@Nullable SGCellSwitchModel model);
}
