/*
 * Declares the binding type for a spacer cell: one View plus the bindable SGCellSpacerModel whose
 * height it follows. Subclasses implement setSpacerModel to store the model and request a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SpacerCellBinding extends ViewDataBinding {

    public static final int NONE;

    @NonNull
    public final android.view.View spacer;

    /**
     * Null until a model is set; with a null model the implementation gives the spacer a height of
     * 0.
     */
    @Bindable
    public nz.co.belretro.droidbanking.styleguide.cells.spacer.SGCellSpacerModel spacer_model;

    static {
        NONE = 0;
    }

    public SpacerCellBinding(Object bindingComponent, View root, int localFieldCount
        , android.view.View spacer) {
            super(bindingComponent, root, localFieldCount);
            this.spacer = spacer;
    }

    public abstract void setSpacerModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.spacer.SGCellSpacerModel spacerModel);


    /** Inflates sg_cell_spacer and builds its binding through the registered mappers. */
    @NonNull
    public static SpacerCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_spacer, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
