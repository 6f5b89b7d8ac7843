/*
 * Binds a make payment presenter onto a statement details form: six form cells, a multi-button, a
 * toggle, a statement details view and a status panel. Seven observable flags and texts in the
 * presenter's form state each own one dirty bit, 0x80 marks a new presenter and 0x100 marks a full
 * rebind. Setters and change callbacks only set these bits under the object lock and request a
 * rebind. executeBindings then snapshots and clears the bits, reads only what the set bits touch,
 * re-registers observers, and pushes models, visibility and status text into the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.R;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.makepayment.listeners.MakePaymentPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGap;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetails;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

public class StatementDetailsFormBinding extends StatementDetailsBinding5  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These four views have no binding expressions, so they are found by id and placed in
        // slots 11 to 14 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.entry_fields, 12);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.removeScreenFocusView, 13);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.sectionGap, 14);
    }

    // One bit per observed field (0x1 - 0x40), 0x80 for the view model, 0x100 for a full rebind
    public long mDirtyFlags = -1L;

    public StatementDetailsFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: 0 to 10 for tagged views and 11 to 14 for views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    private StatementDetailsFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local fields match the seven observables registered as ids 0 to 6 in
        // executeBindings.
        super(bindingComponent, root, 7,
            (SGCellForm) bindings[3],
            (SGCellForm) bindings[4],
            (SGCellMultiButton) bindings[10],
            (SGCellForm) bindings[5],
            (LinearLayout) bindings[12],
            (SGCellForm) bindings[6],
            (LinearLayout) bindings[0],
            (View) bindings[13],
            (SGCellToggle) bindings[9],
            (NestedScrollView) bindings[11],
            (SGCellSectionGap) bindings[14],
            (StatementDetails) bindings[8],
            (SGStatusPanel) bindings[1],
            (SGCellForm) bindings[7],
            (SGCellForm) bindings[2]
        );
        // Tags are cleared on the eleven tagged views; the four views from slots 11 to 14 are
        // passed on unchanged.
        this.primaryForm.setTag(null);
        this.secondaryForm.setTag(null);
        this.multiButton.setTag(null);
        this.thirdForm.setTag(null);
        this.fourthForm.setTag(null);
        this.contentLayout.setTag(null);
        this.toggle.setTag(null);
        this.details.setTag(null);
        this.statusPanel.setTag(null);
        this.fifthForm.setTag(null);
        this.sixthForm.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the initial all-ones value; 0x100 alone is enough because
                // every mask in executeBindings includes it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or change callback until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable handled; other ids return false without touching state.
        if (3 == variableId) {
            setViewModel((MakePaymentPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MakePaymentPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every mask below, since a new presenter can bring a new form state and
            // new models.
            mDirtyFlags |= 0x80L;
        }
        // Listeners of property id 3 hear of the new presenter before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow registration order: amountEnabled 0, progressMessage 1, dateEnabled 2,
        // progressVisible 3, recurringVisible 4, loading 5, dalnoToVisible 6.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFormStateAmountEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelFormStateProgressMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelFormStateDateEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelFormStateProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelFormStateRecurringVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelFormStateLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelFormStateDalnoToVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFormStateAmountEnabled(androidx.databinding.ObservableBoolean ViewModelFormStateAmountEnabled, int fieldId) {
        // Only field id 0, the whole-value change, marks the flag dirty; other ids return false
        // and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateProgressMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelFormStateProgressMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateDateEnabled(androidx.databinding.ObservableBoolean ViewModelFormStateDateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateProgressVisible(androidx.databinding.ObservableBoolean ViewModelFormStateProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateRecurringVisible(androidx.databinding.ObservableBoolean ViewModelFormStateRecurringVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateLoading(androidx.databinding.ObservableBoolean ViewModelFormStateLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormStateDalnoToVisible(androidx.databinding.ObservableBoolean ViewModelFormStateDalnoToVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change raised while binding sets a fresh
            // bit and another pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The presenter is read once into a local, so every read in this pass uses the same
        // reference even if setViewModel runs meanwhile.
        MakePaymentPresenter viewModel = mViewModel;
        MakePaymentPresenter.ViewState ViewModelFormState = null;
        String ViewModelFormStateProgressMessageGet = null;
        SGCellToggleModel ViewModelFormStateRecurringToggle = null;
        SGCellMultiButtonModel ViewModelFormStateSubmitButton = null;
        StatementDetailsModel ViewModelFormStateStatementDetails = null;
        SGCellFormModel ViewModelReferenceModel = null;
        SGCellFormModel ViewModelAmountModel = null;
        SGCellFormModel ViewModelDateModel = null;
        SGCellFormModel ViewModelFrequencyModel = null;
        SGCellFormModel ViewModelCodeModel = null;
        SGCellFormModel ViewModelDescriptionModel = null;
        boolean ViewModelFormStateAmountEnabledGet = false;
        boolean ViewModelFormStateDateEnabledGet = false;
        boolean ViewModelFormStateProgressVisibleGet = false;
        boolean ViewModelFormStateRecurringVisibleGet = false;
        boolean ViewModelFormStateLoadingGet = false;
        boolean ViewModelFormStateDalnoToVisibleGet = false;
        ObservableBoolean ViewModelFormStateAmountEnabled = null;
        ObservableField<String> ViewModelFormStateProgressMessage = null;
        ObservableBoolean ViewModelFormStateDateEnabled = null;
        ObservableBoolean ViewModelFormStateProgressVisible = null;
        ObservableBoolean ViewModelFormStateRecurringVisible = null;
        ObservableBoolean ViewModelFormStateLoading = null;
        ObservableBoolean ViewModelFormStateDalnoToVisible = null;

        // 0x1ff covers all nine bits, so with no bits set nothing is read and no view is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // The six form models are plain fields with no observer, so they are re-read only for
            // a new presenter (0x80) or a full rebind (0x100).
            if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    ViewModelReferenceModel = viewModel.referenceModel;
                    ViewModelDateModel = viewModel.dateModel;
                    ViewModelFrequencyModel = viewModel.frequencyModel;
                    ViewModelCodeModel = viewModel.codeModel;
                    ViewModelAmountModel = viewModel.amountModel;
                    ViewModelDescriptionModel = viewModel.descriptionModel;
                }
            }
            if (viewModel != null) {
                // The form state reference is taken on every pass because each observable block
                // below reads through it.
                ViewModelFormState = viewModel.formState;
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateAmountEnabled = ViewModelFormState.amountEnabled;
                }
                // updateRegistration moves the observer to the current amountEnabled object, or
                // detaches it when the presenter or form state is null.
                updateRegistration(0, ViewModelFormStateAmountEnabled);

                if (ViewModelFormStateAmountEnabled != null) {
                    // A missing observable leaves the value false, and false is what the views it
                    // drives are given.
                    ViewModelFormStateAmountEnabledGet = ViewModelFormStateAmountEnabled.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateProgressMessage = ViewModelFormState.progressMessage;
                }
                updateRegistration(1, ViewModelFormStateProgressMessage);

                if (ViewModelFormStateProgressMessage != null) {
                    ViewModelFormStateProgressMessageGet = ViewModelFormStateProgressMessage.get();
                }
            }
            // Example: dateEnabled changing alone gives dirty 0x4; 0x4 & 0x184 is nonzero while
            // 0x4 & 0x181 and 0x4 & 0x180 are 0, so only dateEnabled is re-read and only the
            // fourth form's visibility is updated.
            if ((dirtyFlags & 0x184L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateDateEnabled = ViewModelFormState.dateEnabled;
                }
                updateRegistration(2, ViewModelFormStateDateEnabled);

                if (ViewModelFormStateDateEnabled != null) {
                    ViewModelFormStateDateEnabledGet = ViewModelFormStateDateEnabled.get();
                }
            }
            // progressVisible is watched at bit 0x8 and only feeds the status panel's loading
            // indicator.
            if ((dirtyFlags & 0x188L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateProgressVisible = ViewModelFormState.progressVisible;
                }
                updateRegistration(3, ViewModelFormStateProgressVisible);

                if (ViewModelFormStateProgressVisible != null) {
                    ViewModelFormStateProgressVisibleGet = ViewModelFormStateProgressVisible.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateRecurringVisible = ViewModelFormState.recurringVisible;
                }
                updateRegistration(4, ViewModelFormStateRecurringVisible);

                if (ViewModelFormStateRecurringVisible != null) {
                    ViewModelFormStateRecurringVisibleGet = ViewModelFormStateRecurringVisible.get();
                }
            }
            // The toggle, statement details and submit button models are unobserved like the form
            // models, so they share the 0x180 guard.
            if ((dirtyFlags & 0x180L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateRecurringToggle = ViewModelFormState.recurringToggle;
                    ViewModelFormStateStatementDetails = ViewModelFormState.statementDetails;
                    ViewModelFormStateSubmitButton = ViewModelFormState.submitButton;
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateLoading = ViewModelFormState.loading;
                }
                updateRegistration(5, ViewModelFormStateLoading);

                if (ViewModelFormStateLoading != null) {
                    ViewModelFormStateLoadingGet = ViewModelFormStateLoading.get();
                }
            }
            // dalnoToVisible is read under its own bit 0x40 and drives the fifth form below.
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (ViewModelFormState != null) {
                    ViewModelFormStateDalnoToVisible = ViewModelFormState.dalnoToVisible;
                }
                updateRegistration(6, ViewModelFormStateDalnoToVisible);

                if (ViewModelFormStateDalnoToVisible != null) {
                    ViewModelFormStateDalnoToVisibleGet = ViewModelFormStateDalnoToVisible.get();
                }
            }
        }
        // A null presenter or form state passes null to every setter below.
        if ((dirtyFlags & 0x180L) != 0) {
            this.primaryForm.setFormModel(ViewModelReferenceModel);
            this.secondaryForm.setFormModel(ViewModelAmountModel);
            // The multi-button takes its data model from the form state, not from the presenter
            // directly.
            this.multiButton.setDataModel(ViewModelFormStateSubmitButton);
            this.thirdForm.setFormModel(ViewModelDateModel);
            this.fourthForm.setFormModel(ViewModelFrequencyModel);
            this.toggle.setToggleModel(ViewModelFormStateRecurringToggle);
            this.details.setStatementDetailsModel(ViewModelFormStateStatementDetails);
            this.fifthForm.setFormModel(ViewModelCodeModel);
            this.sixthForm.setFormModel(ViewModelDescriptionModel);
        }
        // amountEnabled decides visibility of both the first and the sixth form cells, which hold
        // the reference and description models.
        if ((dirtyFlags & 0x181L) != 0) {
            UiUtils.bindVisibility(this.primaryForm, ViewModelFormStateAmountEnabledGet);
            UiUtils.bindVisibility(this.sixthForm, ViewModelFormStateAmountEnabledGet);
        }
        // dateEnabled is tied to the fourth form, the one bound to the frequency model.
        if ((dirtyFlags & 0x184L) != 0) {
            UiUtils.bindVisibility(this.fourthForm, ViewModelFormStateDateEnabledGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            UiUtils.bindVisibility(this.toggle, ViewModelFormStateRecurringVisibleGet);
        }
        // loading controls the status panel's visibility, while progressVisible and
        // progressMessage set its indicator and text.
        if ((dirtyFlags & 0x1a0L) != 0) {
            UiUtils.bindVisibility(this.statusPanel, ViewModelFormStateLoadingGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(ViewModelFormStateProgressVisibleGet);
        }
        // Null is passed when the message observable or its value is absent.
        if ((dirtyFlags & 0x182L) != 0) {
            this.statusPanel.setStatusText(ViewModelFormStateProgressMessageGet);
        }
        // fifthForm holds the code model and is shown or hidden from dalnoToVisible.
        if ((dirtyFlags & 0x1c0L) != 0) {
            UiUtils.bindVisibility(this.fifthForm, ViewModelFormStateDalnoToVisibleGet);
        }
    }
}
