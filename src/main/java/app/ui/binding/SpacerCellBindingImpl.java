/*
 * Keeps a spacer view's layout height in step with the ObservableInt height of an
 * SGCellSpacerModel. Bits 0x1 (height changed), 0x2 (new model) and 0x4 (full invalidation) all
 * lead to the same work. executeBindings reads the height, re-registers it as local field 0 and
 * passes it to BindingAdapters.bindLayoutHeight.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.spacer.SGCellSpacerModel;

public class SpacerCellBindingImpl extends SpacerCellBinding  {

    public long mDirtyFlags = -1L;

    public SpacerCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is mapped, and index 0 becomes the spacer field; the mapping is done
        // inline because no other view has to be kept.
        super(bindingComponent, root, 1, (View) mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.spacer.setTag(null);
        setRootTag(root);
        // Sets 0x4 and requests the first rebind, so the height is applied even before a model is
        // set.
        invalidateAll();
    }

    @Override
    public void setSpacerModel(@Nullable SGCellSpacerModel SpacerModel) {
        this.spacer_model = SpacerModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int spacerModelHeightValue = 0;
        SGCellSpacerModel SpacerModel = this.spacer_model;
        ObservableInt spacerModelHeight = null;

        // Any of the three bits triggers the full re-read, since there is only one value to bind.
        // For example, a height change to 24 sets 0x1, and the next pass passes 24.
        if ((dirtyFlags & 0x7L) != 0) {


                if (SpacerModel != null) {
                    spacerModelHeight = SpacerModel.height;
                }
            // Re-registering moves the listener to the current model's height; a null model
            // registers null, and the value passed on stays 0.
            updateRegistration(0, spacerModelHeight);


                if (spacerModelHeight != null) {
                    spacerModelHeightValue = spacerModelHeight.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.bindLayoutHeight(this.spacer, spacerModelHeightValue);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable accepted, and it is also the id passed to
        // notifyPropertyChanged.
        if (2 == variableId) {
            setSpacerModel((SGCellSpacerModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSpacerModelHeight((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSpacerModelHeight(ObservableInt SpacerModelHeight, int fieldId) {
        // Only a whole-object change, fieldId 0, marks the height bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
