/*
 * Binds an auto payment details screen to an AutoPaymentDetailsPresenter. executeBindings takes
 * the presenter's models holder, hands each form, multi-button and statement details model to its
 * view, and drives the multi-button's visibility from the presenter's isDeleteButtonVisible
 * observable, the only field it listens to. Replacing the presenter or invalidating re-applies
 * every model, while a change of that observable only re-reads it and updates the visibility. The
 * dirty bits are swapped and set under a lock on the binding. The view fields inherited from the
 * superclass come from the bindings array built in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.payments.list.ui.details.AutoPaymentDetailsPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormView;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormViewModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class StatementDetailsBindingImpl extends FormScrollBinding {

    /**
     * Bits: 0x1 means the observed isDeleteButtonVisible field changed, 0x2 that model was
     * replaced, and 0x4 invalidateAll; -1 sets every bit.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final SGCellMultiButton multiButton;
    @NonNull
    public final StatementDetails statementDetails;

    /**
     * Constructor
     */
    public StatementDetailsBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // 11 is the bindings array size: index 0 is the scroll view, 1 to 8 are the form views, 9
        // is the statement details view, and 10 is the multi-button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private StatementDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 gives the single listener slot, which is used for
        // isDeleteButtonVisible.
        super(bindingComponent, root, 1, (SGCellFormView) bindings[3], (SGCellFormView) bindings[7], (SGCellFormView) bindings[6],
                (SGCellFormView) bindings[5], (SGCellFormView) bindings[1], (SGCellFormView) bindings[8], (SGCellFormView) bindings[4],
                (NestedScrollView) bindings[0], (SGCellFormView) bindings[2]);
        this.addressForm.setTag(null);
        this.endDateForm.setTag(null);
        this.startDateForm.setTag(null);
        this.frequencyForm.setTag(null);
        this.payeeForm.setTag(null);
        this.referenceForm.setTag(null);
        this.multiButton = (SGCellMultiButton) bindings[10];
        this.multiButton.setTag(null);
        this.statementDetails = (StatementDetails) bindings[9];
        this.statementDetails.setTag(null);
        this.amountForm.setTag(null);
        this.scrollView.setTag(null);
        this.headerForm.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, which passes both the 0x7 and 0x6 checks, so the first pass
        // pushes every model and the visibility.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // FeedbackModel
        AutoPaymentDetailsPresenter.AutoPaymentDetailsModels modelFeedback = null;

        // isLoading
        ObservableBoolean modelIsLoading = null;
        boolean modelIsLoadingGet = false;

        SGCellMultiButtonModel modelFeedbackMultiButton = null;
        StatementDetailsModel modelFeedbackStatementDetails = null;
        SGCellFormViewModel modelFeedbackActivityName = null;
        SGCellFormViewModel modelFeedbackMessageField = null;
        SGCellFormViewModel modelFeedbackPayee = null;
        SGCellFormViewModel modelFeedbackAmount = null;
        SGCellFormViewModel modelFeedbackFrequency = null;
        SGCellFormViewModel modelFeedbackStartDate = null;
        SGCellFormViewModel modelFeedbackEndDate = null;
        SGCellFormViewModel modelFeedbackReference = null;
        // model
        AutoPaymentDetailsPresenter model = this.model;
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 is the model and invalidateAll bits. The models holder is not observed, so it is
            // re-read only when the presenter changes or on a full invalidate. Example: if only
            // the observable changed, flags are 0x1, and 0x1 & 0x6 = 0, so the forms keep their
            // models.
            if ((dirtyFlags & 0x6L) != 0) {

                if (model != null) {
                    modelFeedback = model.models;
                }

                if (modelFeedback != null) {
                    // Some locals are named for other sources: the reference form ends up with
                    // lastModified, and the address form with nextPayment.
                    modelFeedbackPayee = modelFeedback.payeeModel;
                    modelFeedbackStatementDetails = modelFeedback.statementModel;
                    modelFeedbackActivityName = modelFeedback.headerModel;
                    modelFeedbackAmount = modelFeedback.amountModel;
                    modelFeedbackStartDate = modelFeedback.firstPayment;
                    modelFeedbackEndDate = modelFeedback.finalPayment;
                    modelFeedbackReference = modelFeedback.lastModified;
                    modelFeedbackMultiButton = modelFeedback.buttonModel;
                    modelFeedbackMessageField = modelFeedback.nextPayment;
                    modelFeedbackFrequency = modelFeedback.frequency;
                }
            }

            // model.isLoading
            if (model != null) {
                // The local named modelIsLoading holds isDeleteButtonVisible, and its value drives
                // the multi-button's visibility.
                modelIsLoading = model.isDeleteButtonVisible;
            }
            // Reached on any dirty bit. It moves slot 0 to the current field, and a null model
            // drops the listener on an earlier one.
            updateRegistration(0, modelIsLoading);

            if (modelIsLoading != null) {
                modelIsLoadingGet = modelIsLoading.get();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // When the presenter or its models holder is null, every view here receives null.
            this.addressForm.setFormModel(modelFeedbackMessageField);
            this.endDateForm.setFormModel(modelFeedbackEndDate);
            this.startDateForm.setFormModel(modelFeedbackStartDate);
            this.frequencyForm.setFormModel(modelFeedbackFrequency);
            this.payeeForm.setFormModel(modelFeedbackPayee);
            this.referenceForm.setFormModel(modelFeedbackReference);
            this.multiButton.setDataModel(modelFeedbackMultiButton);
            this.statementDetails.setStatementDetailsModel(modelFeedbackStatementDetails);
            this.amountForm.setFormModel(modelFeedbackAmount);
            this.headerForm.setFormModel(modelFeedbackActivityName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes false when the presenter or the field is null.
            UiUtils.bindVisibility(this.multiButton, modelIsLoadingGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {  
        boolean variableSet = true;
        // Only id 3 is accepted, the same id setModel reports; any other id returns false.
        if (3 == variableId) {
            setModel((AutoPaymentDetailsPresenter)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable AutoPaymentDetailsPresenter Model) {
        this.model = Model;
        synchronized (this) {
            // 0x2 passes both masks, so a new presenter re-applies every model and re-registers
            // the observable.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits collapse to 0x4.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0 :
                result = onChangeModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return result;
    }

    // model.isLoading
    private boolean onChangeModelIsLoading(androidx.databinding.ObservableBoolean ModelIsLoading, int fieldId) {
        boolean result = false;
        // Only fieldId 0, the id a whole-observable change is reported with, sets bit 0x1 and
        // returns true, which lets the caller schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            result = true;
        }
        return result;
    }
}
