/*
 * Declares the binding type for the section line break layout, which callers hold while a concrete
 * subclass does the work. inflate hands the layout to the data binding library, which builds the
 * concrete binding for it, and setModel is then how a model reaches it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Abstract binding of the section line break cell, whose only view is its root. A subclass sets
 * the bindable model in setModel.
 */
public abstract class SectionLineBreakBinding extends ViewDataBinding {

    @Bindable
    public SGCellSectionLineBreakModel model;

    public SectionLineBreakBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static SectionLineBreakBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // The result is whatever binding the library maps to this layout, returned as this type;
        // attachToRoot decides whether the new view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.sg_cell_section_line_break, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    public abstract void setModel(@Nullable SGCellSectionLineBreakModel model);
}
