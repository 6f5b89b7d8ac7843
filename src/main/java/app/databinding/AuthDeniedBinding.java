/*
 * Connects the authentication-denied screen's views to an AuthenticationRequestDeniedViewLogic.
 * Clicks on the secondary button, message text and title text go through ClickForwarder ids 1, 2
 * and 3 into onItemClick, which uses the view logic's analytics, logon session, context and
 * target. The one observed value, state.loading, is handed to UiUtils.setInvisible for the
 * secondary button. setViewLogic, onFieldChange and invalidateAll record changes as bits in
 * mDirtyFlags, and each executeBindings pass takes those bits and clears them.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestDeniedViewLogic;
import app.style.UiUtils;
import ui.click.ClickForwarder;

public class AuthDeniedBinding extends AuthRequestDeniedBinding implements ClickForwarder.ClickCallback {

    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final SGSecondaryButtonGo secondaryButton;
    // runtime variables
    @Nullable
    public final android.view.View.OnClickListener mViewLogicOverseasPhoneNumberClickAndroidViewViewOnClickListener;
    @Nullable
    public final android.view.View.OnClickListener mViewLogicChangePasswordClickAndroidViewViewOnClickListener;
    @Nullable
    public final android.view.View.OnClickListener mViewLogicPhoneNumberClickAndroidViewViewOnClickListener;
    /**
     * Bit 1 is a change of the loading field (local id 0), bit 2 a new viewLogic, and bit 4 a full
     * rebind. The constructor's invalidateAll replaces the -1 with 4.
     */
    public long mDirtyFlags = -1L;

    public AuthDeniedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots from the layout's tags: 0 the scroll view, 1 the secondary
        // button, and 2 and 3 the text views passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private AuthDeniedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of local observable ids, matching the single id 0 used for the
        // loading field.
        super(bindingComponent, root, 1
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2]
        );
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.secondaryButton = (SGSecondaryButtonGo) bindings[1];
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        mViewLogicOverseasPhoneNumberClickAndroidViewViewOnClickListener = new ClickForwarder(this, 3);
        mViewLogicChangePasswordClickAndroidViewViewOnClickListener = new ClickForwarder(this, 1);
        mViewLogicPhoneNumberClickAndroidViewViewOnClickListener = new ClickForwarder(this, 2);
        invalidateAll();
    }

    /**
     * viewLogic is read when the click happens, so a click before setViewLogic, or after it is set
     * to null, does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        AuthenticationRequestDeniedViewLogic viewLogic;
        switch (sourceId) {
            case 1: {
                // viewLogic
                viewLogic = this.viewLogic;
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;
                // viewLogic != null
                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {
                    viewLogic.analytics.trackEvent("AuthenticatorDeny", "ChangePassword");
                    // setPinSetupComplete holds the session's password-change flag; closing the
                    // screen returns to the logon, which then asks for the new password.
                    viewLogic.logonSession.setPinSetupComplete(true);
                    viewLogic.target.finish();
                }
                break;
            }
            case 3: {
                // viewLogic
                viewLogic = this.viewLogic;
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;
                // viewLogic != null
                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {
                    AuthenticationRequestDeniedViewLogic.View navigator = viewLogic.target;
                    String string = viewLogic.context.getString(R.string.auth_request_denied_phone_number_overseas);
                    // Throws NullPointerException with this text if getString returned null, so
                    // showDescription only ever receives a string.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str\u2026ed_phone_number_overseas)");
                    navigator.showDescription(string);
                }
                break;
            }
            case 2: {
                // viewLogic
                viewLogic = this.viewLogic;
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;
                // viewLogic != null
                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {
                    AuthenticationRequestDeniedViewLogic.View navigator = viewLogic.target;
                    String string = viewLogic.context.getString(R.string.auth_request_denied_phone_number);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str\u2026uest_denied_phone_number)");
                    navigator.showDescription(string);
                }
                break;
            }
        }
    }

    /**
     * Only the dirty bit is set under the lock. notifyPropertyChanged uses id 3, the same id
     * setVariable accepts, and requestRebind asks for a later executeBindings pass instead of
     * binding now.
     */
    @Override
    public void setViewLogic(@Nullable AuthenticationRequestDeniedViewLogic ViewLogic) {
        this.viewLogic = ViewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the bits under the lock means a change reported while this pass
        // runs sets its bit again for the next pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AuthenticationRequestDeniedViewLogic viewLogic = this.viewLogic;
        // viewLogic or viewLogic.state.loading changed
        long loadingDirtyFlags = 7L & dirtyFlags;
        boolean loading = false;
        if (loadingDirtyFlags != 0L) {
            ObservableBoolean loadingField = null;
            AuthenticationRequestDeniedViewLogic.LoadingState state;
            if (viewLogic != null) {
                state = viewLogic.state;
            } else {
                state = null;
            }
            if (state != null) {
                loadingField = state.loading;
            }
            // Points local field 0 at the current loading field and drops the registration on any
            // previous one. With no viewLogic or no state, nothing is observed and loading stays
            // false.
            updateRegistration(0, loadingField);
            if (loadingField != null) {
                loading = loadingField.get();
            }
        }
        // The listener fields are final, so they are attached only on a full rebind (bit 4), and
        // other passes skip this step.
        if ((dirtyFlags & 4L) != 0L) {
            this.titleText.setOnClickListener(mViewLogicOverseasPhoneNumberClickAndroidViewViewOnClickListener);
            this.messageText.setOnClickListener(mViewLogicPhoneNumberClickAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(mViewLogicChangePasswordClickAndroidViewViewOnClickListener);
        }
        if (loadingDirtyFlags != 0L) {
            UiUtils.setInvisible(this.secondaryButton, loading);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces the pending bits with 4 rather than adding to them. Both masks in executeBindings
     * include 4, so everything is redone.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the loading ObservableBoolean, is registered. A fieldId of 0, which it
     * reports when its value is set, marks bit 1 and returns true so the library requests a
     * rebind; anything else returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        ObservableBoolean loadingField = (ObservableBoolean) object;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Only id 3 sets the view logic. Returning false for any other id tells the caller this layout
     * does not use that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        if (3 == variableId) {
            setViewLogic((AuthenticationRequestDeniedViewLogic) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
