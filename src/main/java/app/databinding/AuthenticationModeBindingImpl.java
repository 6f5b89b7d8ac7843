/*
 * Binds an authentication-mode layout to an AuthenticationModeViewLogic and turns taps on four of
 * its views into analytics events and navigation calls on that logic. The constructor collects the
 * views from the inflated tree, wraps four click steps in ClickForwarder objects and calls
 * invalidateAll, so the first executeBindings attaches the listeners. Each tap returns through
 * onItemClick with the step number its forwarder was built with. onItemClick reads mLogic at tap
 * time, so a logic object supplied later through setLogic or setVariable is used without attaching
 * the listeners again. mDirtyFlags is guarded by synchronizing on this, and it records what still
 * has to be bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.authenticationmode.logic.AuthenticationModeViewLogic;

public class AuthenticationModeBindingImpl extends AuthenticationModeBinding implements ClickForwarder.ClickCallback {

    // views that have ids but no binding expressions, mapped to their binding index
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Forwarder built with step 3. executeBindings attaches it to the title, so a title tap takes
     * the TapInfo analytics and openModeInfo branch.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Forwarder built with step 4 and attached to the icon. It takes the same info branch as step
     * 3.
     */
    @Nullable
    public final View.OnClickListener mCallback4;
    /**
     * Forwarder built with step 1 and attached to mboundView1. It tracks
     * MobileAuthenticatorPressed and then opens the authentication check.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Forwarder built with step 2 and attached to mboundView2. It opens contact us without an
     * analytics event.
     */
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * Bit 0x1 marks a new logic object and bit 0x2 marks a full rebind. The field starts with
     * every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final ImageButton mboundView1;
    @NonNull
    public final ImageButton mboundView2;

    static {
        sViewsWithIds.put(R.id.loginToolbar, 5);
        sViewsWithIds.put(R.id.bnzLogo, 6);
        sViewsWithIds.put(com.google.android.material.R.id.guideline, 7);
    }

    public AuthenticationModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 8 slots. Slots 0 to 4 hold the tagged views cast in the private
        // constructor, and slots 5 to 7 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private AuthenticationModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because this binding registers no observable fields,
        // which is also why onFieldChange returns false.
        super(bindingComponent, root, 0, (SGTextView) bindings[3], (ImageView) bindings[6], (Guideline) bindings[7],
                (ImageView) bindings[4], (Toolbar) bindings[5]);
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        title.setTag(null);
        icon.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ImageButton) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (ImageButton) bindings[2];
        mboundView2.setTag(null);
        setRootTag(root);
        mCallback2 = new ClickForwarder(this, 3);
        mCallback4 = new ClickForwarder(this, 4);
        mCallback1 = new ClickForwarder(this, 1);
        mCallback3 = new ClickForwarder(this, 2);
        // Sets flag 0x2 so that the next executeBindings attaches all four listeners.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int step, View view) {
        // step is the number given to the ClickForwarder that fired. Values outside 1 to 4 match
        // no case and do nothing.
        switch(step) {
            case 1: {
                AuthenticationModeViewLogic logic = mLogic;
                // logic != null
                boolean logicJavaLangObjectNull = false;



                // If no logic has been set yet, the tap is dropped rather than throwing. The other
                // three steps repeat the same check.
                logicJavaLangObjectNull = (logic) != (null);
                if (logicJavaLangObjectNull) {


                    logic.analytics.trackEvent("AuthenticatorOnlyMode", "MobileAuthenticatorPressed");

                    logic.target.openAuthenticationCheck();
                }
                break;
            }
            case 2: {
                AuthenticationModeViewLogic logic = mLogic;
                // logic != null
                boolean logicJavaLangObjectNull = false;



                logicJavaLangObjectNull = (logic) != (null);
                if (logicJavaLangObjectNull) {


                    logic.target.openContactUs();
                }
                break;
            }
            case 3: {
                AuthenticationModeViewLogic logic = mLogic;
                // logic != null
                boolean logicJavaLangObjectNull = false;



                logicJavaLangObjectNull = (logic) != (null);
                if (logicJavaLangObjectNull) {


                    logic.analytics.trackEvent("AuthenticatorOnlyMode", "TapInfo");

                    logic.target.openModeInfo();
                }
                break;
            }
            case 4: {
                AuthenticationModeViewLogic logic = mLogic;
                // logic != null
                boolean logicJavaLangObjectNull = false;



                logicJavaLangObjectNull = (logic) != (null);
                if (logicJavaLangObjectNull) {


                    logic.analytics.trackEvent("AuthenticatorOnlyMode", "TapInfo");

                    logic.target.openModeInfo();
                }
                break;
            }
        }
    }

    @Override
    public void setLogic(@Nullable AuthenticationModeViewLogic logic) {
        this.mLogic = logic;
        // Only flag 0x1 is raised. The listener block in executeBindings runs on 0x2, so this
        // rebind leaves the listeners as they are, and later taps pick up the new logic through
        // mLogic.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 3 is the variable id that setVariable maps to the logic.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a change made while binding sets
        // fresh bits for the next pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches listeners. With 0x1 alone set, this method does
        // nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.title.setOnClickListener(mCallback2);
            this.icon.setOnClickListener(mCallback4);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, for example 0x2 from construction until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which replaces the initial all-ones value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is reported as not handled by returning false.
        if (3 == variableId) {
            setLogic((AuthenticationModeViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): logic
        flag 1 (0x2L): null
    flag mapping end*/
}
