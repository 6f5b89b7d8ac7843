/*
 * Binds a bypass-confirmation layout (scroll view, title text, primary button) to a
 * BypassConfirmationViewLogic. Setting the logic, or invalidating, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those flags, reads the logic's
 * messageHolder.message, registers it as observable slot 0 and writes its value into titleText. A
 * change to that observable comes back through onFieldChange, which marks the title dirty for the
 * next pass. A button click goes through a ClickForwarder to onItemClick, which records analytics,
 * navigates to the state resolved for LogonInput.SUCCESS, and closes the target.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.unit.logon.bypassconfirmation.logic.BypassConfirmationViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.statemachine.LogonInput;
import ui.click.ClickForwarder;

public class BypassConfirmationBinding2 extends BypassConfirmationBinding implements ClickForwarder.ClickCallback {

    /**
     * Bits: 0x1 message field changed, 0x2 view logic set, 0x4 full invalidation. The initial
     * all-ones value is replaced by 0x4 when the constructor calls invalidateAll. It is read and
     * written only under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final SGTextView titleText;

    // listeners
    @Nullable
    public final View.OnClickListener continueClickListener;

    public BypassConfirmationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three binding slots are mapped: index 0 scroll view, index 1 title text, index 2 primary
        // button, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private BypassConfirmationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observable slot used for the message field.
        super(bindingComponent, root, 1, (SGPrimaryButtonGo) bindings[2]);
        // Clears the layout tags that mapBindings used to locate each view.
        this.primaryButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleText = (SGTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back to onItemClick, which ignores it because this is the only
        // click listener.
        continueClickListener = new ClickForwarder(this, 1);
        // Forces the first executeBindings to attach the click listener and set the title.
        invalidateAll();
    }

    @Override
    public void setViewLogic(@Nullable BypassConfirmationViewLogic viewLogic) {
        // The field is assigned before the dirty bit is set, so the rebind sees the new logic; id
        // 3 is the same variable id that setVariable accepts.
        this.viewLogic = viewLogic;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is safe because 0x4 falls inside the 0x7 mask, so
                // every binding still runs.
                mDirtyFlags = 0x4L;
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
        // Only variable id 3 (the view logic) is recognised; any other id returns false and
        // changes nothing.
        if (3 == variableId) {
            setViewLogic((BypassConfirmationViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the message ObservableField that executeBindings registers with
                // updateRegistration(0, ...).
                return onChangeViewLogicMessageHolderMessage((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicMessageHolderMessage(ObservableField<String> ViewLogicMessageHolderMessage, int fieldId) {
        // Only fieldId 0 marks the title dirty; any other id returns false, and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewLogicMessageHolderMessageGet = null;
        BypassConfirmationViewLogic viewLogic = this.viewLogic;
        ObservableField<String> viewLogicMessageHolderMessage = null;
        BypassConfirmationViewLogic.MessageHolder viewLogicMessageHolder = null;

        // Any of the three bits re-reads logic → messageHolder → message. If the logic or its
        // holder is null, null is registered, which drops any earlier listener, and the title
        // becomes null.
        if ((dirtyFlags & 0x7L) != 0) {
                viewLogicMessageHolder = viewLogic != null ? viewLogic.messageHolder : null;

                if (viewLogicMessageHolder != null) {
                    viewLogicMessageHolderMessage = viewLogicMessageHolder.message;
                }
                updateRegistration(0, viewLogicMessageHolderMessage);


                if (viewLogicMessageHolderMessage != null) {
                    viewLogicMessageHolderMessageGet = viewLogicMessageHolderMessage.get();
                }
        }
        // The click listener is attached only on full invalidation, in practice the first bind;
        // setting new logic does not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.primaryButton.setOnClickListener(continueClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewLogicMessageHolderMessageGet);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        BypassConfirmationViewLogic viewLogic = this.viewLogic;
        // The view logic is read once into a local, so it cannot become null between the check and
        // its use; a null logic makes the click do nothing.
        boolean hasViewLogic = false;



        hasViewLogic = (viewLogic) != (null);
        if (hasViewLogic) {
            viewLogic.analytics.trackEvent("LoginGarveLixBypass","Continue");

            // The next destination is resolved from this screen's class plus LogonInput.SUCCESS.
            // Navigation happens before close() so the target is still open when navigateTo runs.
            viewLogic.target.navigateTo(viewLogic.logonStateMapper.resolve(BypassConfirmationViewLogic.class, LogonInput.SUCCESS));

            viewLogic.target.close();
        }
    }
}
