/*
 * Binds a status panel to a view-logic object: the panel's loading indicator follows
 * viewState.visible and its status text follows viewState.title. Setters and observable change
 * callbacks only set bits in mDirtyFlags and request a rebind, and executeBindings later takes and
 * clears those bits under the object lock. It then updates only the panel properties whose bits
 * are set. Bit 0x1 is the visible observable, 0x2 the title observable, 0x4 a new view logic and
 * 0x8 a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardbypass.logic.ActivateGarvelixBypassViewLogic;

public class ActivateGarvelixBypassBinding2 extends ActivateGarvelixBypassBinding {

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final SGStatusPanel statusPanel;

    /**
     * Starts with every bit set; the constructor's invalidateAll call then replaces it with 0x8,
     * so the first executeBindings refreshes both panel properties.
     */
    public long mDirtyFlags = -1;

    public ActivateGarvelixBypassBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the two tagged views into an array: index 0 is the root frame and
        // index 1 the status panel.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ActivateGarvelixBypassBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 passed up is the number of observable slots watched, matching the two
        // localFieldIds handled in onFieldChange.
        super(
                bindingComponent,
                root,
                2
        );

        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);

        this.statusPanel = (SGStatusPanel) bindings[1];
        this.statusPanel.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any dirty bit is still waiting for executeBindings.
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
        // Only variable id 3 is accepted; the value is cast unchecked, so a non-null object of
        // another type throws ClassCastException.
        if (3 == variableId) {
            setViewLogic((ActivateGarvelixBypassViewLogic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable ActivateGarvelixBypassViewLogic ViewLogic) {
        this.mViewLogic = ViewLogic;
        synchronized (this) {
            // Bit 0x4 lies in both the 0xd and 0xe masks, so a new view logic refreshes both the
            // loading indicator and the status text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 is in both masks, so any bits already set are covered
            // by this pass anyway.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, 0 for the
        // visible observable and 1 for the title field; only fieldId 0 marks the binding dirty and
        // returns true.
        switch (localFieldId) {
            case 0: {
                // loading indicator visibility changed
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                // status text changed
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewLogicViewStateLoadingIndicatorVisibleGet = false;
        ActivateGarvelixBypassViewLogic viewLogic = this.mViewLogic;
        String viewLogicViewStateStatusTextGet = null;
        ActivateGarvelixBypassViewLogic.ViewState viewLogicViewState = null;
        ObservableBoolean viewLogicViewStateLoadingIndicatorVisible = null;
        ObservableField<String> viewLogicViewStateStatusText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }


            // Example: a title change sets only 0x2; 0x2 & 0xd is 0, so this block and the loading
            // indicator update are skipped while the 0xe block still runs.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewLogicViewState != null) {
                    // read viewLogic.viewState.loadingIndicatorVisible
                    viewLogicViewStateLoadingIndicatorVisible = viewLogicViewState.visible;
                }
                // Re-registers slot 0 on the current observable so later changes reach
                // onFieldChange; when the chain is null the slot is unregistered and the indicator
                // falls back to false.
                updateRegistration(0, viewLogicViewStateLoadingIndicatorVisible);


                if (viewLogicViewStateLoadingIndicatorVisible != null) {
                    // read viewLogic.viewState.loadingIndicatorVisible.get()
                    viewLogicViewStateLoadingIndicatorVisibleGet = viewLogicViewStateLoadingIndicatorVisible.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewLogicViewState != null) {
                    // read viewLogic.viewState.statusText
                    viewLogicViewStateStatusText = viewLogicViewState.title;
                }
                // Slot 1 follows the title field; a null view logic, view state or title leaves
                // the panel with a null status text.
                updateRegistration(1, viewLogicViewStateStatusText);


                if (viewLogicViewStateStatusText != null) {
                    // read viewLogic.viewState.statusText.get()
                    viewLogicViewStateStatusTextGet = viewLogicViewStateStatusText.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(viewLogicViewStateLoadingIndicatorVisibleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.statusPanel.setStatusText(viewLogicViewStateStatusTextGet);
        }
    }
}
