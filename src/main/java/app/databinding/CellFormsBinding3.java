/*
 * Gives each of three form cells inside a LinearLayout a form model from a PaymentCellsPresenter,
 * and shows or hides the third cell from an observable loading flag. Setting the presenter or
 * invalidating sets bit 0x2 or 0x4, which hands a model to every cell. A change to loading alone
 * sets bit 0x1 through the single listener slot and only refreshes the third cell's visibility.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;

public class CellFormsBinding3 extends CellFormsBindingBase {
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public CellFormsBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private CellFormsBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings returns four slots, the root at 0 and the cells at 1 to 3. The 1 given to
        // the base is the number of listener slots, matching the single updateRegistration(0, …)
        // below.
        super(bindingComponent, root, 1
            , (nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[1]
            , (nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[2]
            , (nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm) bindings[3]
            );
        this.firstForm.setTag(null);
        this.secondForm.setTag(null);
        this.thirdForm.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // 3 is the binding id of the "model" variable
        if (3 == variableId) {
            setModel((app.payment.authorisation.impl.PaymentCellsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable app.payment.authorisation.impl.PaymentCellsPresenter Model) {
        // Bit 0x2 lies in both masks 0x6 and 0x7, so a new presenter re-assigns all three form
        // models and moves the loading listener to its formModels.
        this.model = Model;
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
                return onChangeModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLoading(androidx.databinding.ObservableBoolean ModelLoading, int fieldId) {
        // ObservableBoolean announces a new value with field id 0; any other id sets no bit.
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
        boolean modelLoading = false;
        app.payment.authorisation.impl.PaymentCellsPresenter.FormModels modelFormModels = null;
        app.payment.authorisation.impl.PaymentCellsPresenter model = this.model;
        androidx.databinding.ObservableBoolean modelFormModelsLoading = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel modelFormModelsFormModelPayee = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel modelFormModelsFormModelRef = null;
        nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel modelFormModelsFormModelAmo = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (model != null) {
                // read model.formModels
                modelFormModels = model.formModels;
            }
            // Form models are re-read only for bit 0x2 or 0x4. Example: loading toggles, so
            // dirtyFlags is 0x1 and 0x1 & 0x6 is 0; the cells keep their models and only the
            // visibility below is refreshed.
            if ((dirtyFlags & 0x6L) != 0 && modelFormModels != null) {
                // read model.formModels.formModelRef
                modelFormModelsFormModelRef = modelFormModels.referenceModel;
                // read model.formModels.formModelPayee
                modelFormModelsFormModelPayee = modelFormModels.payeeModel;
                // read model.formModels.formModelAmount
                modelFormModelsFormModelAmo = modelFormModels.amountModel;
            }
            if (modelFormModels != null) {
                // read model.formModels.loading
                modelFormModelsLoading = modelFormModels.loading;
            }
            // Runs on every pass, with null when there is no presenter or no formModels, which
            // detaches the listener from the previous loading observable.
            updateRegistration(0, modelFormModelsLoading);


            if (modelFormModelsLoading != null) {
                // read model.formModels.loading.get()
                modelLoading = modelFormModelsLoading.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a presenter whose formModels is null, each cell is given a null model.
            this.firstForm.setFormModel(modelFormModelsFormModelPayee);
            this.secondForm.setFormModel(modelFormModelsFormModelAmo);
            this.thirdForm.setFormModel(modelFormModelsFormModelRef);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // thirdForm visibility follows loading, and with no loading observable the value
            // passed is false.
            UiUtils.bindVisibility(this.thirdForm, modelLoading);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.formModels.loading
        flag 1 (0x2L): model
        flag 2 (0x4L): all
    flag mapping end*/
}
