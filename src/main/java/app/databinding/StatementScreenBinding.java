/*
 * Binds a ZalleNixPresenter's models to a scrolling statement form made of SGCellForm fields, an
 * SGCellMultiButton and a StatementDetails view, all declared in StatementDetailsBinding. Only
 * models.enabled is observed; the form models are plain fields, re-read when the presenter is set
 * or everything is invalidated. setViewModel, invalidateAll and the observable callback mark bits
 * and request a rebind. executeBindings later applies exactly the parts those bits select and ends
 * by setting the visibility of periodEndField.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.zallenix.taxtype.view.ZalleNixPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

/**
 * Binds a ZalleNixPresenter to the statement form. Dirty bits: 0x1 means models.enabled changed, 0x2
 * means a new view model was set, and 0x4 means a full rebind.
 */
public class StatementScreenBinding extends StatementDetailsBinding {

    /**
     * Only removeScreenFocusView needs a slot from this table (9); the other nine views are found
     * through their layout tags.
     */
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.removeScreenFocusView, 9);
    }

    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x4 before any bind;
     * guarded by synchronized(this).
     */
    public long dirtyFlags = -1L;

    public StatementScreenBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Ten slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIds));
    }

    private StatementScreenBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 1, because only models.enabled is registered, under id 0. Slots are
        // passed in the superclass's parameter order, and slot 0 is the NestedScrollView root.
        super(bindingComponent, root, 1, (SGCellForm) bindings[5], (SGCellMultiButton) bindings[8], (SGCellForm) bindings[6], (SGCellForm) bindings[1], (SGCellForm) bindings[2], (SGCellForm) bindings[4], (View) bindings[9], (NestedScrollView) bindings[0], (StatementDetails) bindings[7], (SGCellForm) bindings[3]);
        amountField.setTag(null);
        actionButtons.setTag(null);
        paymentDateField.setTag(null);
        irdNumberField.setTag(null);
        accountNameField.setTag(null);
        periodEndField.setTag(null);
        scrollView.setTag(null);
        statementDetails.setTag(null);
        taxTypeField.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first pass fills every cell and sets visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR'd, since 0x4 is inside every mask that executeBindings
            // tests.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3 sets the presenter; any other id returns false.
        if (3 == variableId) {
            setViewModel((ZalleNixPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final ZalleNixPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }

        // Property 3 is announced at once, while the views change only on the next
        // executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelModelsEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelModelsEnabled(ObservableBoolean ViewModelModelsEnabled, int fieldId) {
        // Only fieldId 0, the whole-object change from ObservableBoolean.set(), marks the binding
        // dirty.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapped under the lock, so a change raised during binding is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ZalleNixPresenter viewModel = this.viewModel;
        boolean viewModelModelsEnabledGet = false;
        SGCellFormModel viewModelModelsIrdNumberField = null;
        SGCellFormModel viewModelModelsAccountNameField = null;
        SGCellMultiButtonModel viewModelModelsActionButtons = null;
        SGCellFormModel viewModelModelsTaxTypeField = null;
        SGCellFormModel viewModelModelsPeriodEndField = null;
        ObservableBoolean viewModelModelsEnabled = null;
        SGCellFormModel viewModelModelsAmountField = null;
        StatementDetailsModel viewModelModelsStatementDetails = null;
        ZalleNixPresenter.ZalleNixModels viewModelModels = null;
        SGCellFormModel viewModelModelsPaymentDateField = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.models
                viewModelModels = viewModel.models;
            }
            // 0x6 means new presenter or full rebind. The eight cell models are plain fields, so
            // an enabled-only change (0x1) skips them and leaves the cells as they were.
            if ((dirtyFlags & 0x6L) != 0 && viewModelModels != null) {
                viewModelModelsIrdNumberField = viewModelModels.irdNumberField;
                viewModelModelsAccountNameField = viewModelModels.accountNameField;
                viewModelModelsActionButtons = viewModelModels.actionButtons;
                viewModelModelsTaxTypeField = viewModelModels.taxTypeField;
                viewModelModelsPeriodEndField = viewModelModels.periodEndField;
                viewModelModelsStatementDetails = viewModelModels.statementDetails;
                viewModelModelsAmountField = viewModelModels.amountField;
                viewModelModelsPaymentDateField = viewModelModels.paymentDateField;
            }
            // read viewModel.models.enabled
            viewModelModelsEnabled = viewModelModels != null ? viewModelModels.enabled : null;
            // Runs on every pass with any bit set, so registration id 0 always follows the current
            // models object; a null presenter or null models drops it, and the value stays false.
            updateRegistration(0, viewModelModelsEnabled);

            if (viewModelModelsEnabled != null) {
                // read viewModel.models.enabled.get()
                viewModelModelsEnabledGet = viewModelModelsEnabled.get();
            }
        }
        // Example: setViewModel leaves flags at 0x2, and 0x2 & 0x6 is nonzero, so all eight cells
        // get the new models; 0x2 & 0x7 also refreshes visibility. A later enabled change gives
        // 0x1, which reaches only the visibility call.
        if ((dirtyFlags & 0x6L) != 0) {
            this.amountField.setFormModel(viewModelModelsAmountField);
            this.actionButtons.setDataModel(viewModelModelsActionButtons);
            this.paymentDateField.setFormModel(viewModelModelsPaymentDateField);
            this.irdNumberField.setFormModel(viewModelModelsIrdNumberField);
            this.accountNameField.setFormModel(viewModelModelsAccountNameField);
            this.periodEndField.setFormModel(viewModelModelsPeriodEndField);
            this.statementDetails.setStatementDetailsModel(viewModelModelsStatementDetails);
            this.taxTypeField.setFormModel(viewModelModelsTaxTypeField);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // periodEndField's visibility is passed the value of models.enabled, or false when it
            // is missing.
            UiUtils.bindVisibility(this.periodEndField, viewModelModelsEnabledGet);
        }
    }
}
