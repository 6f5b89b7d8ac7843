/*
 * Declares the abstract binding for a basic message cell, holding the root FrameLayout and a
 * bindable model that a concrete subclass applies through setModel. The static inflate method
 * returns the binding for the sg_cell_basic_message layout, built with the default binding
 * component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.basicmessage.SGCellBasicMessageModel;

public abstract class BasicMessageCellBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout rootLayout;

    // model
    @Bindable
    public SGCellBasicMessageModel model;

    public static final int layoutId = 0;

    /**
     * Hands localFieldCount to ViewDataBinding for the subclass's observable registrations and
     * keeps the root view passed in.
     */
    public BasicMessageCellBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setModel(@Nullable SGCellBasicMessageModel model);

    /** Inflates sg_cell_basic_message and builds its binding through the registered mappers. */
    @NonNull
    public static BasicMessageCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root can still supply layout params without the cell being
        // added to it.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_basic_message, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
