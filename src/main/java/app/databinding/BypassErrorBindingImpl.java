/*
 * Shows the error-state message of a BypassErrorViewLogic in errorText and wires retryButton to
 * dial a support number. setLogic, or a change to the observed message, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings takes and clears that mask, re-registers the message
 * observable and updates only the views whose bits are set. Button clicks travel through
 * ClickForwarder back into onItemClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextErrorFatal;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypasserror.logic.BypassErrorViewLogic;
import ui.click.ClickForwarder;

public class BypassErrorBindingImpl extends BypassErrorBinding implements ClickForwarder.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views found by layout id go to slots 3 to 5 of the bindings array; slots 0 to 2 hold the
        // root, errorText and retryButton, as the constructor reads them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoContainer, 3);
        sViewsWithIds.put(R.id.bnzLogo, 4);
        sViewsWithIds.put(R.id.errorContainer, 5);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final SGTextErrorFatal errorText;

    @NonNull
    public final SGPrimaryButtonGo retryButton;

    // listeners
    @Nullable
    public final View.OnClickListener mCallback2;

    // Dirty Flag  for tracking which fields where changed
    public long mDirtyFlags = -1L;

    public BypassErrorBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 6 is the total number of slots, indexes 0 through 5.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private BypassErrorBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observed local field: the message ObservableField, which uses registration id 0.
        super(bindingComponent, root, 1, (ImageView) bindings[4], (FrameLayout) bindings[5],
                (FrameLayout) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorText = (SGTextErrorFatal) bindings[1];
        this.errorText.setTag(null);
        this.retryButton = (SGPrimaryButtonGo) bindings[2];
        this.retryButton.setTag(null);
        setRootTag(root);
        // Source id 1 is handed back to onItemClick, which ignores it because this binding has
        // only one forwarded click.
        this.mCallback2 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void setLogic(@Nullable BypassErrorViewLogic logic) {
        this.logic = logic;
        synchronized (this) {
            // Bit 0x2 lies inside the 0x7 mask that executeBindings tests, so a new logic object
            // refreshes the message text.
            mDirtyFlags |= 0x2L;
        }
        // 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BypassErrorViewLogic logic = this.logic;
        ObservableField<String> logicErrorStateMessage = null;
        // 0x7 covers a message change (0x1), a logic change (0x2) and a full invalidation (0x4).
        // For example, a message change alone gives 0x1 & 0x7 = 0x1, so the text is rebound while
        // the click listener is left alone.
        if ((dirtyFlags & 0x7L) != 0) {
            BypassErrorViewLogic.MessageState logicErrorState = null;
            if (logic != null) {
                logicErrorState = logic.state;
            }
            if (logicErrorState != null) {
                logicErrorStateMessage = logicErrorState.message;
            }
            // This runs even when the message is null, so replacing the logic or its state stops
            // observation of the previous message.
            updateRegistration(0, logicErrorStateMessage);
            if (logicErrorStateMessage != null) {
                String logicErrorStateMessageGet = logicErrorStateMessage.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            UiUtils.bindMessageText(this.errorText, logicErrorStateMessage);
        }
        // Only invalidateAll sets 0x4, and the listener object never changes, so the listener is
        // attached on a full pass only.
        if ((dirtyFlags & 0x4L) != 0) {
            this.retryButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The mask is replaced rather than ORed, and because 0x4 falls inside 0x7 the next
            // pass still rebinds the message.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setLogic((BypassErrorViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLogicErrorStateMessage((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLogicErrorStateMessage(
            ObservableField<String> LogicErrorStateMessage, int fieldId) {
        // Field id 0 means the whole observable changed. Returning true tells the base class that
        // a rebind is needed; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg0) {
        // The logic is read when the click happens, so a click after setLogic(null) does nothing.
        BypassErrorViewLogic logic = this.logic;
        // logic != null
        boolean logicJavaLangObjectNull = (logic) != (null);
        if (logicJavaLangObjectNull) {
            // The action is recorded through the logic's analytics first. The dial target then
            // receives the number URI read from the BypassError_PhoneNumberUri string resource.
            logic.analytics.trackAction("LoginGarveLixBypassExpired", "CallBusinessBankingSupport");
            BypassErrorViewLogic.ViewCallbacks navigator = logic.target;
            String phoneNumberUri = logic.context.getString(R.string.BypassError_PhoneNumberUri);
            navigator.dialNumber(phoneNumberUri);
        }
    }

    /* flag mapping
        flag 0 (0x1L): logic.errorState.message
        flag 1 (0x2L): logic
        flag 2 (0x4L): null
    flag mapping end*/
}
