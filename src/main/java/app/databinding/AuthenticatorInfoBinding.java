/*
 * Connects an authenticator info screen to a ModeSetupLogic view model and sends primary button
 * taps back into that view model. The constructor maps eight views, hands them to the superclass,
 * builds a ClickForwarder that calls back into this object with source id 1, and schedules a first
 * bind through invalidateAll. executeBindings only attaches the click listener, and only on a full
 * invalidation. On each tap, onItemClick reads the current view model: it logs an analytics event,
 * opens DralaToActivity and calls onSetupDone, in that order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.modesetup.logic.ModeSetupLogic;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToActivity;

/**
 * Implements the click callback so that taps on the primary button come back through
 * onItemClick.
 */
public class AuthenticatorInfoBinding extends PrimaryButtonBinding implements ClickForwarder.ClickCallback {

    /**
     * Maps view ids to slots in the bindings array. Slots 0 and 1 are not listed here; the
     * constructor takes the root scroll view from slot 0 and the superclass takes the primary
     * button from slot 1.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bnzLogo, 2);
        sViewsWithIds.put(R.id.authenticationOnlyText, 3);
        sViewsWithIds.put(R.id.authenticationInfoText, 4);
        sViewsWithIds.put(R.id.permissions, 5);
        sViewsWithIds.put(R.id.changePermissionsText, 6);
        sViewsWithIds.put(R.id.changePermissionsInfoText, 7);
    }
    /**
     * Bit 0x1 means the view model was replaced and bit 0x2 means a full invalidation. The field
     * starts with every bit set until the constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ScrollView scrollRoot;
    @Nullable
    public final android.view.View.OnClickListener loginClickListener;

    public AuthenticatorInfoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 covers slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AuthenticatorInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                ,(nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[4]
                ,(nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
                ,(android.widget.ImageView) bindings[2]
                ,(nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
                ,(nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
                ,(nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonAction) bindings[1]
                ,(android.widget.ImageView) bindings[5]
                );
        this.primaryButton.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        // listeners
        loginClickListener = new ClickForwarder(this, 1);
        // This sets bit 0x2, so the first executeBindings attaches loginClickListener to the
        // primary button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR clears a pending 0x1 bit, which is harmless
                // because executeBindings only acts on 0x2.
                mDirtyFlags = 0x2L;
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
        // Only variable id 3 is bound here; any other id returns false so the caller knows this
        // binding did not take it.
        if (3 == variableId) {
            setViewModel((ModeSetupLogic) variable);
        }
        else {
            variableSet = false;
                }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ModeSetupLogic ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 alone changes no view in executeBindings, but the rebind still runs and
            // clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the bind sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The listener is attached only on full invalidation. Replacing the view model needs no
        // reattach, since each tap reads this.mViewModel fresh.
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryButton.setOnClickListener(this.loginClickListener);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        ModeSetupLogic viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // A tap that arrives before any view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // track the login tap, then open the everyday login screen and close this one
            viewModel.analytics.trackEvent("AuthenticatorInfo", "LogIn");
            viewModel.target.openActivity(DralaToActivity.class);
            viewModel.target.onSetupDone();
        }
    }
}
