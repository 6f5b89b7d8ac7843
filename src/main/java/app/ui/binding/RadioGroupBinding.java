/*
 * Fills a RadioGroup with one inflated radio cell per entry in the model's observable radios list.
 * In dirtyFlags, bit 1 marks a list change, 2 a new model and 4 a full invalidation. Any of them
 * makes executeBindings drop every child and rebuild the whole group, so there is no per-item
 * update.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.Iterator;

import app.databinding2.GlobalLayoutLineCounter;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioGroupModel;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel;
import nz.co.belretro.droidbusinessbanking.R;

public class RadioGroupBinding extends RadioGroupCellBinding {

    public long dirtyFlags = -1L;

    /**
     * mapBindings fills a single slot, the RadioGroup, and 1 observable, the radios list, can be
     * registered.
     */
    public RadioGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1, (RadioGroup) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.radioGroup.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setModel(@Nullable SGCellRadioGroupModel model) {
        super.model = model;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ObservableList radios = null;
        SGCellRadioGroupModel model = this.model;
        if ((dirtyFlags & 7L) != 0L) {
            if (model != null) {
                radios = model.radios;
            }

            // Registering local id 0 on the list makes any list change reach onFieldChange. A null
            // model registers null, which removes the old listener.
            this.updateRegistration(0, radios);
        }

        if ((dirtyFlags & 7L) != 0L) {
            RadioGroup group = this.radioGroup;
            // Removing every child first keeps entries from doubling on each rebuild. With a null
            // list the group is simply left empty.
            group.removeAllViewsInLayout();

            LayoutInflater inflater = LayoutInflater.from(group.getContext());
            Iterator iterator = radios != null ? radios.iterator() : Collections.emptyIterator();

            // One radio cell is inflated into the group per model entry.
            while (iterator.hasNext()) {
                SGCellRadioModel radioModel = (SGCellRadioModel) iterator.next();
                // attachToRoot true adds each cell to the group in list order. The cast assumes
                // this layout's binding is a RadioCellBinding.
                RadioCellBinding radioBinding = (RadioCellBinding) DataBindingUtil.inflate(inflater, R.layout.sg_cell_radio, group, true);
                // 2 is the variable id the radio cell binding takes for its model.
                radioBinding.setVariable(2, radioModel);
                // Each new radio view gets its own GlobalLayoutLineCounter holding that cell's
                // binding and model.
                radioBinding.radioView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutLineCounter(radioBinding, radioModel));
            }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Bit 4 alone passes the 7 mask, so a full invalidation rebuilds the group.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onChangeModelRadios((ObservableList) object, fieldId);
        }
    }

    /**
     * Sets bit 1 and returns true only for fieldId 0. Other ids report no change.
     */
    private boolean onChangeModelRadios(ObservableList<SGCellRadioModel> list, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only variable id 2, the group model, is handled; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (2 == variableId) {
            this.setModel((SGCellRadioGroupModel) value);
        } else {
            handled = false;
        }

        return handled;
    }

}
