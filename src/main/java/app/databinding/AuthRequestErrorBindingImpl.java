/*
 * Binds an AuthenticationRequestErrorViewLogic to a scroll view holding a title, a detail text and
 * a button. Setting the view logic, a change to its state.title or state.message observable, and
 * invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose bits are set. The button's
 * listener is a ClickForwarder built with this binding as its ClickCallback, and onItemClick
 * finishes viewLogic.target when view logic is present.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.belretro.droidbanking.styleguide.buttons.SGSecondaryButtonGo;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.features.mobilenetguard.logic.AuthenticationRequestErrorViewLogic;
import ui.click.ClickForwarder;

public class AuthRequestErrorBindingImpl extends AuthRequestErrorBinding implements ClickForwarder.ClickCallback {

    @Nullable
    public final View.OnClickListener mCallback4;
    /**
     * Bits: 0x1 title observable changed, 0x2 message observable changed, 0x4 view logic replaced,
     * 0x8 full rebind; every read and write of it happens inside synchronized(this).
     */
    public long mDirtyFlags = -1L;

    public AuthRequestErrorBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four binding slots are mapped from the layout, and no extra view-id table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private AuthRequestErrorBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 2 matches the two observables registered in executeBindings under ids
        // 0 (title) and 1 (message).
        super(bindingComponent, root, 2);
        scrollRoot = (ScrollView) bindings[0];
        scrollRoot.setTag(null);
        titleText = (SGTextView) bindings[1];
        titleText.setTag(null);
        detailText = (SGTextView) bindings[2];
        detailText.setTag(null);
        actionButton = (SGSecondaryButtonGo) bindings[3];
        actionButton.setTag(null);
        setRootTag(root);
        // Created once here so that each full rebind attaches the same listener; the source id 1
        // given to the forwarder is not looked at by onItemClick.
        mCallback4 = new ClickForwarder(this, 1);
        // Sets the full-rebind bit so the first executeBindings fills both texts and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR'd, because 0x8 is inside every mask that executeBindings
            // tests.
            mDirtyFlags = 0x8L;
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
        // Only variable id 3 is handled; any other id returns false and leaves the binding
        // unchanged, and an object of the wrong type for id 3 throws ClassCastException.
        if (3 == variableId) {
            setViewLogic((AuthenticationRequestErrorViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable final AuthenticationRequestErrorViewLogic viewLogic) {
        this.mViewLogic = viewLogic;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }

        // Property 3 is announced at once, while the views change only when executeBindings later
        // runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewLogicStateTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewLogicStateMessage((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewLogicStateTitle(ObservableField<String> ViewLogicStateTitle, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField reports from set(); other ids
        // are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewLogicStateMessage(ObservableField<String> ViewLogicStateMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared together under the lock, so a change that arrives
            // during binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final AuthenticationRequestErrorViewLogic viewLogic = mViewLogic;
        String viewLogicStateTitleGet = null;
        String viewLogicStateMessageGet = null;
        ObservableField<String> viewLogicStateTitle = null;
        ObservableField<String> viewLogicStateMessage = null;
        AuthenticationRequestErrorViewLogic.ErrorState viewLogicState = null;

        // 0xf is the union of all four bits, so state is read only when something is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            if (viewLogic != null) {
                // read viewLogic.state
                viewLogicState = viewLogic.state;
            }
            // 0xd means full rebind, new view logic or a title change. Example: a message-only
            // change leaves flags at 0x2, and 0x2 & 0xd = 0, so the title is neither re-read nor
            // re-registered.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewLogic.state.title
                viewLogicStateTitle = viewLogicState != null ? viewLogicState.title : null;
                // Moves local id 0 onto the current title observable, or drops it when there is
                // none, so an old state object no longer triggers rebinds.
                updateRegistration(0, viewLogicStateTitle);

                if (viewLogicStateTitle != null) {
                    // read viewLogic.state.title.get()
                    viewLogicStateTitleGet = viewLogicStateTitle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewLogic.state.message
                viewLogicStateMessage = viewLogicState != null ? viewLogicState.message : null;
                updateRegistration(1, viewLogicStateMessage);

                if (viewLogicStateMessage != null) {
                    // read viewLogic.state.message.get()
                    viewLogicStateMessageGet = viewLogicStateMessage.get();
                }
            }
        }
        // A null view logic, state or title leaves viewLogicStateTitleGet null, and that null is
        // passed to setText.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewLogicStateTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.detailText, viewLogicStateMessageGet);
        }
        // The listener is attached only on a full rebind, since mCallback4 never changes after
        // construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        final AuthenticationRequestErrorViewLogic viewLogic = mViewLogic;
        final boolean viewLogicJavaLangObjectNull = (viewLogic) != (null);

        // Without view logic the click does nothing.
        if (viewLogicJavaLangObjectNull) {
            viewLogic.target.finish();
        }
    }

    @NonNull
    public final ScrollView scrollRoot;

    @NonNull
    public final SGTextView titleText;

    @NonNull
    public final SGTextView detailText;

    @NonNull
    public final SGSecondaryButtonGo actionButton;
}
