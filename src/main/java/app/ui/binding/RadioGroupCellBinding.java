/*
 * Declares the binding type for a radio-group cell. It holds one RadioGroup view and the model
 * bound to it, leaves setModel to a subclass, and builds an instance from the layout in inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioGroupModel;

public abstract class RadioGroupCellBinding extends ViewDataBinding {
    public static final int bindingVersion = 0;
    @NonNull
    public final RadioGroup radioGroup;
    /**
     * Starts as null and is what getViewModel hands back.
     */
    @Bindable
    public SGCellRadioGroupModel model;

    public RadioGroupCellBinding(Object obj, View view, int i, RadioGroup radioGroup) {
        super(obj, view, i);
        this.radioGroup = radioGroup;
    }

    /**
     * Left to the concrete subclass; getViewModel reflects the new model only once it is stored in
     * the model field.
     */
    public abstract void setModel(@Nullable SGCellRadioGroupModel radioGroupModel);

    /**
     * Returns the stored model directly, which is null before one is assigned.
     */
    public SGCellRadioGroupModel getViewModel() {
        return model;
    }

    /** Inflates sg_cell_radio_group and builds its binding through the registered mappers. */
    @NonNull
    public static RadioGroupCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_radio_group, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
