/*
 * Maps the root, pin text, error text, pin pad and fingerprint button, then rebinds each section
 * when its observable, the view model or a full rebind marks it dirty. The fingerprint listener is
 * a ClickForwarder holding this binding as its callback. Its onItemClick tracks the action and
 * posts a ClearEvent only when the view model allows fingerprint use. executeBindings snapshots
 * and clears the flags under the lock and re-registers each observable it reads.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.logon.everydaypassword.PinLogonPresenter2;
import dralato.events.ClearEvent;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.pinpad.SGPinPad;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binds the everyday PIN logon panel to viewModel.viewState: the pin pad takes pinPadModel and is
 * enabled by pinPadEnabled, pinText shows the entry, the error text shows errorMessage while
 * hasError, the fingerprint button shows while fingerprintEnabled and its tap asks for the
 * fingerprint reader, as the password panel's does. Observables 0 pinText, 1
 * hasError, 2 errorMessage, 3 fingerprintEnabled, 4 pinPadEnabled own bits 0x1 to 0x10; 0x20 is
 * the view model, 0x40 a full rebind.
 */
public class DralaToPinBinding extends ViewDataBinding implements ClickForwarder.ClickCallback {
    @NonNull public final SGPinPad pinPad;
    @NonNull public final SGTextView pinText;
    @NonNull public final SGTextError errorText;
    @NonNull public final SGTextView fingerprintButton;
    /**
     * Created once per binding and attached only on a full rebind, so replacing the view model
     * keeps the same listener.
     */
    @NonNull public final View.OnClickListener fingerprintClick = new ClickForwarder(this, 1);
    @Nullable public PinLogonPresenter2 viewModel;
    /**
     * All bits are set until the constructor's invalidateAll assigns 0x40.
     */
    public long mDirtyFlags = -1L;

    public DralaToPinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root, pin text, error text, pin pad and fingerprint button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private DralaToPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one for each observable of the view state.
        super(bindingComponent, root, 5);
        ((View) bindings[0]).setTag(null);
        this.pinText = (SGTextView) bindings[1];
        this.errorText = (SGTextError) bindings[2];
        this.pinPad = (SGPinPad) bindings[3];
        this.fingerprintButton = (SGTextView) bindings[4];
        pinText.setTag(null);
        errorText.setTag(null);
        pinPad.setTag(null);
        fingerprintButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the binding id of the "model" variable.
        if (variableId != 2) {
            return false;
        }
        setViewModel((PinLogonPresenter2) variable);
        return true;
    }

    public void setViewModel(@Nullable PinLogonPresenter2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        // The 0x20 bit makes every view-state section re-read the new view model.
        super.requestRebind();
    }

    @Override
    public void onItemClick(int pos, View view) {
        // only while the fingerprint can be used, as the password panel's button
        if (viewModel != null && viewModel.canUseFingerprint()) {
            // Tracked before the event is posted, and only when both checks pass; a null view
            // model makes the tap do nothing.
            viewModel.analytics.trackAction("PINLogon", "UseFingerprint");
            viewModel.eventBus.onEventCompleted(new ClearEvent());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: errorMessage, local field 2, sets 1 << 2 = 0x4, which falls inside the
            // error section's mask 0x66.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null view model leaves state null, so the observed sections bind empty text and hidden
        // or disabled views.
        PinLogonPresenter2.PinViewState state = viewModel == null ? null : viewModel.viewState;
        // The pin pad model is not observed. It is read again only when the view model changes or
        // everything rebinds, and it is skipped while state is null.
        if ((dirtyFlags & 0x60L) != 0 && state != null) {
            pinPad.setPinPadModel(state.pinPadModel);
        }
        // Each mask combines 0x60 (view model and full rebind) with its observables' bits: 0x61
        // pinText, 0x66 hasError and errorMessage, 0x68 fingerprint, 0x70 pad enabled.
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<String> text = state == null ? null : state.pinText;
            updateRegistration(0, text);
            TextViewBindingAdapter.setText(pinText, text == null ? null : text.get());
        }
        // Both observables feed the error view, so a change in either rebinds the message and the
        // visibility together.
        if ((dirtyFlags & 0x66L) != 0) {
            ObservableBoolean hasError = state == null ? null : state.hasError;
            ObservableField<String> message = state == null ? null : state.errorMessage;
            updateRegistration(1, hasError);
            updateRegistration(2, message);
            errorText.setMessageText(message == null ? null : message.get());
            BindingAdapters.bindVisibility(errorText, hasError != null && hasError.get());
        }
        if ((dirtyFlags & 0x40L) != 0) {
            fingerprintButton.setOnClickListener(fingerprintClick);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableBoolean fingerprint = state == null ? null : state.fingerprintEnabled;
            updateRegistration(3, fingerprint);
            BindingAdapters.bindVisibility(fingerprintButton, fingerprint != null && fingerprint.get());
        }
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableBoolean enabled = state == null ? null : state.pinPadEnabled;
            updateRegistration(4, enabled);
            // A missing flag disables the pad.
            pinPad.setEnabled(enabled != null && enabled.get());
        }
    }
}
