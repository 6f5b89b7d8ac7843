/*
 * Declares the base binding for the progress stepper footer layout: four bound views and a
 * bindable model. The views arrive in the constructor and are held in final fields. A concrete
 * subclass supplies setModel. The static inflate method creates the binding from the
 * sg_cell_progress_stepper_footer layout with the default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonAction;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;

public abstract class ProgressStepperFooterBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final SGBorderlessButtonAction actionButton;

    @NonNull
    public final SGBorderlessButtonAction secondaryActionButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout footerLayout;

    @Bindable
    public SGCellProgressStepperFooterModel mModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ProgressStepperFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           SGBorderlessButtonAction actionButton, SGBorderlessButtonAction secondaryActionButton, ProgressBar progressBar, LinearLayout footerLayout) {
        // The local field count passed up sizes the table of observable registrations kept by
        // ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.secondaryActionButton = secondaryActionButton;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }
    public abstract void setModel(@Nullable SGCellProgressStepperFooterModel model);

    /** Inflates sg_cell_progress_stepper_footer and builds its binding through the registered mappers. */
    @NonNull
    public static ProgressStepperFooterBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Whether the inflated view is added to root follows attachToRoot, as with LayoutInflater.
        // root may be null.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_progress_stepper_footer, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
