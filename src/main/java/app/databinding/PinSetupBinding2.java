/*
 * Binds an InlinePinSetupViewLogic's pinSetupState to a PIN entry frame holding a hint label, a
 * second text view, an error view, a pin pad and a status panel. Five observables in the state
 * (hintText, pinConfirmed, errorMessage, pinDigitCount, errorShown) own bits 0x1 to 0x10 and
 * registration slots 0 to 4; the view logic is 0x20 and invalidate-all is 0x40. A change sets its
 * bit through onFieldChange and requests a rebind. executeBindings takes and clears the flags
 * under lock, re-reads the matching fields and writes only the views whose masks match. The pin
 * pad model is read only on 0x20 or 0x40, and the status panel's confirmation text and loading
 * indicator only on 0x40.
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
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPadModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.logic.InlinePinSetupViewLogic;

public class PinSetupBinding2 extends InlinePinSetupBinding {

    /**
     * mapBindings uses this table to find pinTextContainer by id and place it at index 6 of the
     * bindings array, which the constructor passes to the superclass.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views that have an id but no binding expression
    static {
        sViewsWithIds.put(R.id.pinTextContainer, 6);
    }

    // views
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final SGTextView pinLabel;
    @NonNull
    public final SGTextView pinErrorText;
    /**
     * Starts all-ones; the constructor's invalidateAll replaces it with 0x40 before the first
     * bind, and it is touched only inside synchronized (this).
     */
    public long dirtyFlags = -1;

    public PinSetupBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 views: 0 root frame, 1 pin label, 2 pin error text, 3 error view, 4 pin pad, 5 status
        // panel, 6 the container found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PinSetupBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 5 observable slots, one for each registration id 0 to 4 used in executeBindings.
        super(bindingComponent, root, 5, (SGTextError) bindings[3], (SGPinPad) bindings[4], (LinearLayout) bindings[6], (SGStatusPanel) bindings[5]);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.pinLabel = (SGTextView) bindings[1];
        this.pinLabel.setTag(null);
        this.pinErrorText = (SGTextView) bindings[2];
        this.pinErrorText.setTag(null);
        // Only the six views found through binding markers have their tags cleared; index 6 came
        // from sViewsWithIds instead.
        this.errorText.setTag(null);
        this.pinPad.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewLogic(@Nullable InlinePinSetupViewLogic viewLogic) {
        this.mViewLogic = viewLogic;
        synchronized (this) {
            // 0x20 is in every read mask, so a new view logic re-reads all five observables and
            // the pin pad model. It is not in 0x40, so the fixed status panel setup at the end of
            // executeBindings is not repeated.
            dirtyFlags |= 0x20L;
        }
        // 3 is the BR id of the viewLogic variable
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under lock; a change that lands during the pass sets new bits and
            // causes another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean pinSetupStateErrorShownGet = false;
        int pinSetupStatePinDigitCountGet = 0;
        SGPinPadModel pinSetupStatePinPad = null;
        ObservableInt pinSetupStatePinDigitCount = null;
        ObservableBoolean pinSetupStatePinConfirmed = null;
        boolean pinSetupStatePinConfirmedGet = false;
        ObservableBoolean pinSetupStateErrorShown = null;
        InlinePinSetupViewLogic.PinSetupState pinSetupState = null;
        String pinSetupStateHintTextGet = null;
        ObservableField<String> pinSetupStateErrorMessage = null;
        ObservableField<String> pinSetupStateHintText = null;
        InlinePinSetupViewLogic viewLogic = this.mViewLogic;
        String pinSetupStateErrorMessageGet = null;

        // Example: pinConfirmed flipping sets 0x2; 0x2 & 0x7f passes and among the reads only 0x62
        // matches, so pinConfirmed alone is read and only the status panel's visibility is
        // rewritten.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (viewLogic != null) {
                // read viewLogic.pinSetupState
                pinSetupState = viewLogic.pinSetupState;
            }
            // The pin pad model has no observable slot, so replacing it inside pinSetupState is
            // not seen until the view logic is set again or everything is invalidated. With a null
            // state the model stays null and setPinPadModel receives null.
            if (((dirtyFlags & 0x60L) != 0) && (pinSetupState != null)) {


                // read viewLogic.pinSetupState.pinPad
                pinSetupStatePinPad = pinSetupState.pinPad;
            }
            if ((dirtyFlags & 0x61L) != 0) {


                // read viewLogic.pinSetupState.hintText
                pinSetupStateHintText = pinSetupState != null ? pinSetupState.hintText : null;
                // Slot 0; a null field drops any listener left over from an earlier state.
                updateRegistration(0, pinSetupStateHintText);


                if (pinSetupStateHintText != null) {
                    // read viewLogic.pinSetupState.hintText.get()
                    pinSetupStateHintTextGet = pinSetupStateHintText.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {


                // read viewLogic.pinSetupState.pinConfirmed
                pinSetupStatePinConfirmed = pinSetupState != null ? pinSetupState.pinConfirmed : null;
                updateRegistration(1, pinSetupStatePinConfirmed);


                if (pinSetupStatePinConfirmed != null) {
                    // read viewLogic.pinSetupState.pinConfirmed.get()
                    pinSetupStatePinConfirmedGet = pinSetupStatePinConfirmed.get();
                }
            }
            // The field object is kept in an outer variable because bindMessageText below receives
            // the ObservableField itself; it is null when there is no state.
            if ((dirtyFlags & 0x64L) != 0) {


                // read viewLogic.pinSetupState.errorMessage
                pinSetupStateErrorMessage = pinSetupState != null ? pinSetupState.errorMessage : null;
                updateRegistration(2, pinSetupStateErrorMessage);


                if (pinSetupStateErrorMessage != null) {
                    // read viewLogic.pinSetupState.errorMessage.get()
                    pinSetupStateErrorMessageGet = pinSetupStateErrorMessage.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {


                // read viewLogic.pinSetupState.pinDigitCount
                pinSetupStatePinDigitCount = pinSetupState != null ? pinSetupState.pinDigitCount : null;
                // pinDigitCount stays 0 when the state or the field is missing.
                updateRegistration(3, pinSetupStatePinDigitCount);


                if (pinSetupStatePinDigitCount != null) {
                    // read viewLogic.pinSetupState.pinDigitCount.get()
                    pinSetupStatePinDigitCountGet = pinSetupStatePinDigitCount.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {


                // read viewLogic.pinSetupState.errorShown
                pinSetupStateErrorShown = pinSetupState != null ? pinSetupState.errorShown : null;
                updateRegistration(4, pinSetupStateErrorShown);


                if (pinSetupStateErrorShown != null) {
                    // read viewLogic.pinSetupState.errorShown.get()
                    pinSetupStateErrorShownGet = pinSetupStateErrorShown.get();
                }
            }
        }

        if ((dirtyFlags & 0x61L) != 0) {

            // A missing hint reaches the standard text adapter as null.
            TextViewBindingAdapter.setText(this.pinLabel, pinSetupStateHintTextGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The int read from pinDigitCount goes straight to View.setVisibility; with no state
            // that int is 0.
            this.pinErrorText.setVisibility(pinSetupStatePinDigitCountGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            UiUtils.bindMessageText(this.errorText, pinSetupStateErrorMessage);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The error view's text and its visibility come from separate observables,
            // errorMessage and errorShown, so each is rewritten without touching the other.
            UiUtils.bindVisibility(this.errorText, pinSetupStateErrorShownGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.pinPad.setPinPadModel(pinSetupStatePinPad);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Visibility follows pinConfirmed, and is false when there is no state.
            UiUtils.bindVisibility(this.statusPanel, pinSetupStatePinConfirmedGet);
        }
        // Only the invalidate-all bit reaches here, so these fixed values are written after
        // construction or invalidateAll, not on each change.
        if ((dirtyFlags & 0x40L) != 0) {

            // The string is resolved through the panel's own Resources at bind time.
            this.statusPanel.setConfirmationText(this.statusPanel.getResources().getString(R.string.PIN_set));
            this.statusPanel.setLoadingIndicatorVisible(true);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x40 matches every mask, so any bits it overwrites are
            // still covered.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration slots: 0 hintText, 1 pinConfirmed, 2 errorMessage, 3
        // pinDigitCount, 4 errorShown. Any other id returns false and requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewLogicPinSetupStateHintText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewLogicPinSetupStatePinConfirmed((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewLogicPinSetupStateErrorMessage((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewLogicPinSetupStatePinDigitCount((ObservableInt) object, fieldId);
            case 4:
                return onChangeViewLogicPinSetupStateErrorShown((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    // fieldId 0 means the whole observable changed
    private boolean onChangeViewLogicPinSetupStateHintText(ObservableField<String> ViewLogicPinSetupStateHintText, int fieldId) {
        // Any other fieldId returns false with the flags unchanged; returning true makes the base
        // class schedule executeBindings.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewLogicPinSetupStatePinConfirmed(ObservableBoolean ViewLogicPinSetupStatePinConfirmed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewLogicPinSetupStateErrorMessage(ObservableField<String> ViewLogicPinSetupStateErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewLogicPinSetupStatePinDigitCount(ObservableInt ViewLogicPinSetupStatePinDigitCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewLogicPinSetupStateErrorShown(ObservableBoolean ViewLogicPinSetupStateErrorShown, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 is the viewLogic BR id; any other id returns false so the caller knows this layout
        // lacks that variable.
        if (3 == variableId) {
            setViewLogic((InlinePinSetupViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
