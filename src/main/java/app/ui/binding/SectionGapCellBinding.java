/*
 * Binds the section-gap cell layout, which carries no model-driven values. The model variable is
 * accepted and type-checked but never stored, no observables are registered, and executeBindings
 * only clears the pending bits; inflate builds the binding from sg_cell_section_gap.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel;

public class SectionGapCellBinding extends  DataBindingBase  {
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with bit 1, which
     * executeBindings clears without touching any view.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout gapLayout;

    public SectionGapCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a one-slot array, and slot 0 becomes gapLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    @NonNull
    public static SectionGapCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates sg_cell_section_gap with the default DataBindingComponent and returns its
        // binding as this type.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_section_gap, root,
                attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    private SectionGapCellBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero observable fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        this.gapLayout = (android.widget.FrameLayout) bindings[0];
        this.gapLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            // the model is only type-checked, nothing is bound from it
            SGCellSectionGapModel model = (SGCellSectionGapModel) variable;
        }
        else {
            // Any id other than 2 returns false, so the caller knows the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass only clears the bits that hasPendingBindings reports.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
