/*
 * Binds four SGCellForm views to the cells of a TaxPaymentPresenter. The payee, taxType, date and
 * reference models go to firstForm, secondForm, thirdForm and fourthForm, and the observable
 * cells.enabled controls the visibility of thirdForm. Dirty bits are 0x1 for a change to enabled,
 * 0x2 for setViewModel and 0x4 for invalidateAll. The four form models are assigned only on 0x2 or
 * 0x4, while visibility is refreshed on any bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

public class FormSectionBinding2 extends FormBinding {

    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public FormSectionBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots and no id map: slot 0 holds the root layout and slots 1 to 4 hold the form
        // cells.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FormSectionBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field, index 0, is the enabled observable.
        super(bindingComponent, root, 1
                ,(nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[1]
                ,(nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[2]
                ,(nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[4]
                ,(nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[3]
                );
        this.firstForm.setTag(null);
        this.secondForm.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdForm.setTag(null);
        this.fourthForm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only variable id 3, the presenter, is accepted; other ids return false.
        if (3 == variableId) {
            setViewModel((app.payment.details.view.TaxPaymentPresenter) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.payment.details.view.TaxPaymentPresenter ViewModel) {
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
                return onChangeViewModelCellsIsInActiveAccountVisible(((androidx.databinding.ObservableBoolean) object), fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCellsIsInActiveAccountVisible(androidx.databinding.ObservableBoolean ViewModelCellsIsInActiveAccountVisible, int fieldId) {
        // Only fieldId 0 marks enabled as dirty; other ids return false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.payment.details.view.TaxPaymentPresenter viewModel = this.mViewModel;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel viewModelCellsThirdFormModel = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel viewModelCellsFourthFormModel = null;
        app.payment.details.view.TaxPaymentPresenter.TaxPaymentCells viewModelCells = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel viewModelCellsSecondFormModel = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel viewModelCellsFirstFormModel = null;
        androidx.databinding.ObservableBoolean viewModelCellsIsInActiveAccountVisible = null;
        boolean viewModelCellsIsInActiveAccountVisibleGet = false;

        // Mask 0x7 covers all three bits, so any change walks the viewModel.cells chain.
        long flag = dirtyFlags & 0x7L;
        if (flag != 0) {
                if (viewModel != null) {
                    // read viewModel.cells
                    viewModelCells = viewModel.cells;
                }


                // enabled is read on every pass so that the registration below follows the current
                // cells holder.
                if (viewModelCells != null) {
                    // read viewModel.cells.isInActiveAccountVisible
                    viewModelCellsIsInActiveAccountVisible = viewModelCells.enabled;
                }
            // This registers null on local field 0 when the presenter or its cells holder is
            // missing.
            updateRegistration(0, viewModelCellsIsInActiveAccountVisible);


                // A missing observable leaves visibility at false.
                if (viewModelCellsIsInActiveAccountVisible != null) {
                    // read viewModel.cells.isInActiveAccountVisible.get()
                    viewModelCellsIsInActiveAccountVisibleGet = viewModelCellsIsInActiveAccountVisible.get();
                }


                if ((dirtyFlags & 0x6L) != 0 && viewModelCells != null) {
                    // read viewModel.cells.fourthFormModel
                    viewModelCellsFourthFormModel = viewModelCells.reference;
                    // read viewModel.cells.thirdFormModel
                    viewModelCellsThirdFormModel = viewModelCells.date;
                    // read viewModel.cells.firstFormModel
                    viewModelCellsFirstFormModel = viewModelCells.payee;
                    // read viewModel.cells.secondFormModel
                    viewModelCellsSecondFormModel = viewModelCells.taxType;
                }
        }

        // Each form receives null when the presenter or its cells holder is missing.
        if ((dirtyFlags & 0x6L) != 0) {
            this.firstForm.setFormModel(viewModelCellsFirstFormModel);
            this.secondForm.setFormModel(viewModelCellsSecondFormModel);
            this.thirdForm.setFormModel(viewModelCellsThirdFormModel);
            this.fourthForm.setFormModel(viewModelCellsFourthFormModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // thirdForm gets both the date model above and this visibility, so hiding it does not
            // clear its model.
            UiUtils.bindVisibility(this.thirdForm, viewModelCellsIsInActiveAccountVisibleGet);
        }
    }
}
