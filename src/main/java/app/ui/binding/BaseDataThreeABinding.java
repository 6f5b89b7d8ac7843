/*
 * Declares the binding type for a cell that shows an image, a label, a subtitle and an amount
 * inside a ConstraintLayout with a guideline. The constructor receives views that are already
 * located and keeps them in final fields. A concrete subclass supplies setBaseDataModel. The
 * static inflate builds an instance by inflating sg_cell_base_data_three_a with ViewDataBinding's
 * internal inflation and the default binding component.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a three-A base data cell and the bindable model, which the
 * implementation assigns in setBaseDataModel.
 */
public abstract class BaseDataThreeABinding extends ViewDataBinding {

    public static final int NONE;

    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView label;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView subtitle;
    @NonNull
    public final nz.co.belretro.droidbanking.styleguide.text.SGTextView amount;

    @Bindable
    public nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel model;

    static {
        NONE = 0;
    }

    public BaseDataThreeABinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView image
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.view.View baseDataLogicDrawAboveMessages
        , nz.co.belretro.droidbanking.styleguide.text.SGTextView label
        , androidx.constraintlayout.widget.Guideline guideline
        , nz.co.belretro.droidbanking.styleguide.text.SGTextView subtitle
        , nz.co.belretro.droidbanking.styleguide.text.SGTextView amount) {
            // The parent constructor has to run first and receives localFieldCount so it can size
            // its observable slots; the final view fields can only be assigned after it returns.
            super(bindingComponent, root, localFieldCount);
            this.image = image;
            this.container = container;
            this.label = label;
            this.guideline = guideline;
            this.subtitle = subtitle;
            this.amount = amount;
    }

    public abstract void setBaseDataModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel baseDataModel);

    @androidx.annotation.NonNull
    public static BaseDataThreeABinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; with a null root the view
        // is created unattached.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_base_data_three_a, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
