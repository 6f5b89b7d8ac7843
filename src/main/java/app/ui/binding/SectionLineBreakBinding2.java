/*
 * Binds a section line break's spacing, a dimension resource id held in an observable on the
 * model, to equal top and bottom margins on the root FrameLayout. A new model, a change to the
 * spacing observable, or a full invalidation each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes the bits, rereads spacing, moves its listener onto the current
 * observable, and rewrites both margins.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;

public class SectionLineBreakBinding2 extends SectionLineBreakBinding {
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Bit 0x1 marks a spacing change, 0x2 a new model and 0x4 a full invalidation. The starting
     * value -1 has every bit set until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public SectionLineBreakBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private SectionLineBreakBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observable slot, slot 0, which both onFieldChange and updateRegistration use for
        // spacing.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed in, because 0x4 alone already matches the mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is handled, and it goes to setModel; any other id returns false. A wrong type
        // for id 2 throws ClassCastException.
        if (2 == variableId) {
            setModel((nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel Model) {
        this.model = Model;
        synchronized (this) {
            // 0x2 falls inside mask 0x7, so a new model, or null, rereads spacing and resets both
            // margins.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelSpacing((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelSpacing(ObservableInt ModelSpacing, int fieldId) {
        // Only a whole-value change, fieldId 0, marks bit 0x1 and returns true, which makes
        // ViewDataBinding schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a change that arrives during the
            // pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelSpacingInt0 = 0;
        SGCellSectionLineBreakModel model = this.model;
        // 0x7 covers all three bits, so any reason for a rebind rereads spacing. A null model or
        // field leaves the value at 0.
        if ((dirtyFlags & 0x7L) != 0) {
            // read model.spacing
            ObservableInt spacing = (model != null) ? model.spacing : null;
            updateRegistration(0, spacing);
            modelSpacingInt0 = spacing != null ? spacing.get() : 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // model.spacing is a dimension resource id; 0 means no margin
            int spacingPx = modelSpacingInt0 == 0 ? 0 : this.mboundView0.getResources().getDimensionPixelSize(modelSpacingInt0);
            ((ViewGroup.MarginLayoutParams) this.mboundView0.getLayoutParams()).topMargin = spacingPx;
            ((ViewGroup.MarginLayoutParams) this.mboundView0.getLayoutParams()).bottomMargin = spacingPx;
        }
    }
}
