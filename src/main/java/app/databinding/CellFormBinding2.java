/*
 * Binds a domestic payment presenter's cell models onto three form cells and shows or hides one of
 * them from an observable flag. setViewModel and the flag's change callback only set dirty bits
 * under the object lock and request a rebind. executeBindings later takes and clears those bits
 * and pushes just the affected values into the views. The constructor ends with invalidateAll, so
 * the first pass rebinds everything.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.payment.details.view.DomesticPaymentPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;

public class CellFormBinding2 extends CellFormBindingBase  {

    // One bit for the visibility observable (0x1), 0x2 for the view model, 0x4 for a full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SGCellForm form;

    public CellFormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's four tagged views into slots 0 to 3 of the array the
        // private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private CellFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the expanded flag, registered under id 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (SGCellForm) bindings[1]
            , (SGCellForm) bindings[2]
        );
        // Binding tags are cleared once the views are captured.
        this.primaryForm.setTag(null);
        this.secondaryForm.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.form = (SGCellForm) bindings[3];
        this.form.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the initial all-ones value, so a full
                // rebind sets only bit 0x4, which every mask in executeBindings includes.
                mDirtyFlags = 0x4L;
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
        // Variable id 3 is the only one this binding accepts; any other id returns false.
        if (3 == variableId) {
            setViewModel((DomesticPaymentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DomesticPaymentPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCellsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCellsVisible(androidx.databinding.ObservableBoolean ViewModelCellsVisible, int fieldId) {
        // Field id 0 means the whole observable changed, which is how an ObservableBoolean reports
        // a new value from set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during binding
            // marks a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SGCellFormModel ViewModelCellsFormModel = null;
        boolean ViewModelCellsVisibleGet = false;
        SGCellFormModel ViewModelCellsPrimaryModel = null;
        SGCellFormModel ViewModelCellsSecondaryModel = null;
        DomesticPaymentPresenter viewModel = mViewModel;
        DomesticPaymentPresenter.DomesticPaymentCells ViewModelCells = null;
        ObservableBoolean ViewModelCellsVisible = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                ViewModelCells = viewModel.cells;
            }
            if (ViewModelCells != null) {
                ViewModelCellsVisible = ViewModelCells.expanded;
            }
            // Re-registering on every pass moves the observer to the current expanded flag, or
            // drops it when the presenter or its cells are null.
            updateRegistration(0, ViewModelCellsVisible);
            if (ViewModelCellsVisible != null) {
                ViewModelCellsVisibleGet = ViewModelCellsVisible.get();
            }
            // The three form models are not observed, so they are read only on a view model change
            // or a full rebind.
            if ((dirtyFlags & 0x6L) != 0) {
                if (ViewModelCells != null) {
                    ViewModelCellsFormModel = ViewModelCells.reference;
                    ViewModelCellsPrimaryModel = ViewModelCells.payee;
                    ViewModelCellsSecondaryModel = ViewModelCells.date;
                }
            }
        }
        // Example: toggling expanded sets dirty to 0x1; 0x1 & 0x6 is 0, so the forms keep their
        // models and only the visibility below is reapplied.
        if ((dirtyFlags & 0x6L) != 0) {
            this.primaryForm.setFormModel(ViewModelCellsPrimaryModel);
            this.secondaryForm.setFormModel(ViewModelCellsSecondaryModel);
            this.form.setFormModel(ViewModelCellsFormModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no presenter or cells the flag value stays false and false is passed here.
            UiUtils.bindVisibility(this.form, ViewModelCellsVisibleGet);
        }
    }
}
