/*
 * Binds a fast-logon screen. The view logic's enabled flag shows or hides a login text, and two
 * image buttons are wired to the view logic. Each button gets a ClickForwarder carrying an event
 * id, with this binding as the callback, so clicks arrive in onItemClick. onItemClick logs an
 * analytics event and then calls the view logic's target. The enabled flag is registered under
 * slot 0, and the click listeners are attached only on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.R;

import app.style.UiUtils;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.logic.DralaToViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToPassword;
import nz.co.belretro.droidbusinessbanking.unit.logon.dralato.ui.DralaToPin;

public class DralaToBinding2 extends DralaToBinding implements ClickForwarder.ClickCallback {

    /**
     * Maps the untagged guideline, logo container, logo, toolbar, password view and PIN view to
     * slots 4–9; slots 0–3 are the tagged root, login text and two buttons.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.guideline, 4);
        VIEW_IDS.put(nz.co.belretro.droidbusinessbanking.R.id.logoContainer, 5);
        VIEW_IDS.put(nz.co.belretro.droidbusinessbanking.R.id.bnzLogo, 6);
        VIEW_IDS.put(nz.co.belretro.droidbusinessbanking.R.id.loginToolbar, 7);
        VIEW_IDS.put(nz.co.belretro.droidbusinessbanking.R.id.dralaToPassword, 8);
        VIEW_IDS.put(nz.co.belretro.droidbusinessbanking.R.id.dralaToPin, 9);
    }

    /**
     * Created once in the constructor and never replaced, so executeBindings attaches them only on
     * the 0x4 pass.
     */
    @Nullable
    public final View.OnClickListener mobileAuthClickListener;
    @Nullable
    public final View.OnClickListener contactUsClickListener;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SGTextView loginText;
    @NonNull
    public final ImageButton mobileAuthButton;
    @NonNull
    public final ImageButton contactUsButton;

    /**
     * Bits: 0x1 enabled flag changed, 0x2 view logic replaced, 0x4 full invalidation. The initial
     * -1 means a pending state exists before invalidateAll.
     */
    public long dirtyFlags = -1L;

    public DralaToBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private DralaToBinding2(DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] bindings) {
        // Slots 4–9 go to the superclass and slots 0–3 are kept here; the 1 reserves the
        // observable slot for the enabled flag.
        super(bindingComponent, root, 1, (ImageView) bindings[6], (DralaToPassword) bindings[8], (DralaToPin) bindings[9], (Guideline) bindings[4], (Toolbar) bindings[7], (FrameLayout) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginText = (SGTextView) bindings[1];
        this.loginText.setTag(null);
        this.mobileAuthButton = (ImageButton) bindings[2];
        this.mobileAuthButton.setTag(null);
        this.contactUsButton = (ImageButton) bindings[3];
        this.contactUsButton.setTag(null);
        setRootTag(root);
        // listeners
        mobileAuthClickListener = new ClickForwarder(this, 1);
        // Event id 2 selects the contact case in onItemClick, and the forwarder above uses 1 for
        // the mobile authenticator button.
        contactUsClickListener = new ClickForwarder(this, 2);
        invalidateAll();
    }

    /**
     * Reads viewLogic once into a local, so a concurrent setViewLogic cannot swap it mid-click. A
     * null view logic makes the click a no-op, and an unknown event id does nothing.
     */
    @Override
    public final void onItemClick(int eventId, View clickedView) {
        switch (eventId) {
            case 1: {
                DralaToViewLogic viewLogic = this.viewLogic;
                // localize variables for thread safety
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;

                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {

                    // The analytics call and the target call run under the view logic's own
                    // monitor, with the event recorded before the target acts.
                    synchronized (viewLogic) {
                        viewLogic.analytics.trackEvent("FastLogon", "MobileAuthenticatorPressed");
                        viewLogic.target.clearFingerprintState();
                    }
                }
                break;
            }
            case 2: {
                DralaToViewLogic viewLogic = this.viewLogic;
                // localize variables for thread safety
                // viewLogic != null
                boolean viewLogicJavaLangObjectNull = false;

                viewLogicJavaLangObjectNull = (viewLogic) != (null);
                if (viewLogicJavaLangObjectNull) {

                    synchronized (viewLogic) {
                        viewLogic.analytics.trackEvent("FastLogon", "ContactUsPressed");
                        viewLogic.target.showLogonReset();
                    }
                }
                break;
            }
        }
    }

    /**
     * Sets 0x2, which matches the 0x7 mask so the enabled flag is re-read, but not the 0x4 mask,
     * so the listeners are not reattached.
     */
    @Override
    public void setViewLogic(@Nullable DralaToViewLogic viewLogic) {
        this.viewLogic = viewLogic;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final DralaToViewLogic viewLogic = this.viewLogic;
        DralaToViewLogic.ObservableFlags viewLogicFlags = null;
        ObservableBoolean viewLogicFlagsEnabled = null;
        boolean viewLogicFlagsEnabledGet = false;
        // A null view logic or null flags clears slot 0's registration and binds the login text
        // with false.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewLogic != null) {
                // read viewLogic.flags
                viewLogicFlags = viewLogic.flags;
            }
            if (viewLogicFlags != null) {
                // read viewLogic.flags.enabled
                viewLogicFlagsEnabled = viewLogicFlags.enabled;
            }
            updateRegistration(0, viewLogicFlagsEnabled);


            if (viewLogicFlagsEnabled != null) {
                // read viewLogic.flags.enabled.get()
                viewLogicFlagsEnabledGet = viewLogicFlagsEnabled.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            UiUtils.bindVisibility(this.loginText, viewLogicFlagsEnabledGet);
        }
        // Only a full invalidation reaches this block; on the first pass the constructor's
        // invalidateAll has set 0x4.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mobileAuthButton.setOnClickListener(mobileAuthClickListener);
            this.contactUsButton.setOnClickListener(contactUsClickListener);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the enabled flag registered in executeBindings; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicFlagsEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewLogicFlagsEnabled(ObservableBoolean viewLogicFlagsEnabled, int fieldId) {
        // fieldId 0 sets 0x1 and returns true so the base class schedules a rebind; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only id 3 is accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewLogic((DralaToViewLogic) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
