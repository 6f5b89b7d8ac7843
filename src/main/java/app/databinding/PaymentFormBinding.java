/*
 * Binds a PinConfigurationViewLogic to a form of PIN cells inside a FrameLayout, using the view
 * fields declared by DetailFormBinding. setViewModel, invalidateAll and the two observables
 * registered in executeBindings (models.pinEnabledField and models.pinInfoField) each set a bit in
 * dirtyFlags and request a rebind. executeBindings swaps the flags out under the lock and reads
 * only the model parts those bits cover. It then pushes them to the form cells, the info text and
 * the visibility of pinContainer.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.pin.settings.PinConfigurationViewLogic;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitch;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

public class PaymentFormBinding extends DetailFormBinding {

    /**
     * Maps two view ids with no binding expression to slots 8 and 9 of the bindings array, so
     * mapBindings still finds statusMessageView and removeScreenFocusView.
     */
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.statusMessageView, 8);
        viewIds.put(R.id.removeScreenFocusView, 9);
    }

    @NonNull
    public final FrameLayout frameLayout;
    /**
     * Bits: 0x1 pinEnabledField changed, 0x2 pinInfoField changed, 0x4 view model replaced, 0x8
     * full rebind; read and written only under synchronized(this). The start value of -1 is
     * replaced by invalidateAll in the constructor.
     */
    public long dirtyFlags = -1L;

    public PaymentFormBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Ten slots: indices 0 to 7 come from layout tags, and 8 and 9 come from viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIds));
    }

    private PaymentFormBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots go to the superclass in its parameter order, not index order. Local field count 2
        // matches the observables registered under ids 0 and 1.
        super(bindingComponent, root, 2, (SGCellMultiButton) bindings[6], (SGCellForm) bindings[4], (SGTextView) bindings[7], (SGCellForm) bindings[3], (SGCellSwitch) bindings[1], (SGCellForm) bindings[5], (View) bindings[9], (LinearLayout) bindings[2], (StatusMessageView) bindings[8]);
        multiButton.setTag(null);
        newPinForm.setTag(null);
        pinInfoText.setTag(null);
        // The root frame at slot 0 is declared in this class rather than in the superclass.
        frameLayout = (FrameLayout) bindings[0];
        frameLayout.setTag(null);
        pinForm.setTag(null);
        pinSwitch.setTag(null);
        confirmPinForm.setTag(null);
        pinContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, since every mask in executeBindings includes it.
            dirtyFlags = 0x8L;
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
        // Only id 3 is accepted; other ids return false without touching the binding.
        if (3 == variableId) {
            setViewModel((PinConfigurationViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable final PinConfigurationViewLogic viewModel) {
        // Stored in the superclass field that executeBindings reads.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelModelsPinEnabledField((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelModelsPinInfoField((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelModelsPinEnabledField(ObservableBoolean ViewModelModelsPinEnabledField, int fieldId) {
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

    private boolean onChangeViewModelModelsPinInfoField(ObservableField<String> ViewModelModelsPinInfoField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so changes that arrive mid-bind set new bits for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final PinConfigurationViewLogic viewModel = this.viewModel;
        boolean viewModelModelsPinEnabledFieldGet = false;
        SGCellFormModel viewModelModelsPinFormModel = null;
        SGCellFormModel viewModelModelsConfirmPinFormModel = null;
        SGCellMultiButtonModel viewModelModelsSubmitButtonModel = null;
        String viewModelModelsPinInfoFieldGet = null;
        SGCellFormModel viewModelModelsNewPinFormModel = null;
        ObservableField<String> viewModelModelsPinInfoField = null;
        ObservableBoolean viewModelModelsPinEnabledField = null;
        SGCellSwitchModel viewModelModelsSwitchModel = null;
        PinConfigurationViewLogic.PinConfigurationModels viewModelModels = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if (viewModel != null) {
                // read viewModel.models
                viewModelModels = viewModel.models;
            }
            // 0xc means full rebind or new view model. The five cell models are plain fields, not
            // observables, so they are re-read only when the models object may have changed; with
            // null models they stay null and the cells receive null.
            if ((dirtyFlags & 0xcL) != 0 && viewModelModels != null) {
                viewModelModelsPinFormModel = viewModelModels.pinFormModel;
                viewModelModelsSubmitButtonModel = viewModelModels.submitButtonModel;
                viewModelModelsConfirmPinFormModel = viewModelModels.confirmPinFormModel;
                viewModelModelsSwitchModel = viewModelModels.switchModel;
                viewModelModelsNewPinFormModel = viewModelModels.newPinFormModel;
            }
            // 0xd covers a pinEnabledField change plus the two rebind bits. Example: after
            // setViewModel the flags are 0x4, and 0x4 & 0xd = 0x4, so the enabled field is re-read
            // and re-registered; 0x4 & 0xe also re-reads the info text.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel.models.pinEnabledField
                viewModelModelsPinEnabledField = viewModelModels != null ? viewModelModels.pinEnabledField : null;
                // Moves local id 0 onto the current ObservableBoolean; with null models the
                // registration is dropped and the value stays false.
                updateRegistration(0, viewModelModelsPinEnabledField);

                if (viewModelModelsPinEnabledField != null) {
                    // read viewModel.models.pinEnabledField.get()
                    viewModelModelsPinEnabledFieldGet = viewModelModelsPinEnabledField.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.models.pinInfoField
                viewModelModelsPinInfoField = viewModelModels != null ? viewModelModels.pinInfoField : null;
                updateRegistration(1, viewModelModelsPinInfoField);

                if (viewModelModelsPinInfoField != null) {
                    // read viewModel.models.pinInfoField.get()
                    viewModelModelsPinInfoFieldGet = viewModelModelsPinInfoField.get();
                }
            }
        }
        // The form cells are updated together only for 0xc, so a change to either observable alone
        // never touches them.
        if ((dirtyFlags & 0xcL) != 0) {
            this.multiButton.setDataModel(viewModelModelsSubmitButtonModel);
            this.newPinForm.setFormModel(viewModelModelsNewPinFormModel);
            this.pinForm.setFormModel(viewModelModelsPinFormModel);
            this.pinSwitch.setSwitchModel(viewModelModelsSwitchModel);
            this.confirmPinForm.setFormModel(viewModelModelsConfirmPinFormModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.pinInfoText, viewModelModelsPinInfoFieldGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A missing view model, models object or field passes false here.
            UiUtils.bindVisibility(this.pinContainer, viewModelModelsPinEnabledFieldGet);
        }
    }
}
