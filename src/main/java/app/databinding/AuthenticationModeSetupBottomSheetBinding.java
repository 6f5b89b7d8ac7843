/*
 * Wires the two buttons of the sheet once, at construction, so later setViewLogic calls change the
 * click target without any rebinding. The listeners read the viewLogic field at click time.
 * Because no observable is registered, executeBindings has nothing to do and hasPendingBindings
 * always reports false.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.modesetup.logic.ModeSetupViewLogic;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binds the authentication mode set-up sheet: its set-up button calls viewLogic's listener
 * onModeSelected, its "not now" button onDismissed. Nothing is observed.
 */
public class AuthenticationModeSetupBottomSheetBinding extends ViewDataBinding {
    @NonNull public final SGTextView setupButton;
    @NonNull public final SGTextView dismissButton;
    @Nullable public ModeSetupViewLogic viewLogic;

    public AuthenticationModeSetupBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: slot 0 the root, slot 1 the set-up button, slot 2 the
        // dismiss button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private AuthenticationModeSetupBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because this binding observes nothing.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.setupButton = (SGTextView) bindings[1];
        this.dismissButton = (SGTextView) bindings[2];
        // Once the views are mapped, the layout's binding tags are no longer needed, so they are
        // cleared.
        setupButton.setTag(null);
        dismissButton.setTag(null);
        // A click without a view logic does nothing.
        setupButton.setOnClickListener(v -> {
            if (viewLogic != null) viewLogic.target.onModeSelected();
        });
        dismissButton.setOnClickListener(v -> {
            if (viewLogic != null) viewLogic.target.onDismissed();
        });
        // Stores this binding on the root view so that DataBindingUtil can find it later.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 3 is the binding id of the "viewLogic" variable.
        if (variableId != 3) {
            return false;
        }
        setViewLogic((ModeSetupViewLogic) variable);
        return true;
    }

    public void setViewLogic(@Nullable ModeSetupViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        // Only notifies property observers; no rebind is requested, because the click listeners
        // already read the field directly.
        notifyPropertyChanged(3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
