/*
 * Binds a device-management screen to a ManageDevicesViewLogic: six observables on its viewState
 * drive a recycler view's data source, an error text and a status panel, and a click on the submit
 * button runs a continue action. Each observable has a listener slot and a dirty bit; its change
 * handler sets the bit, and executeBindings takes and clears all bits under the lock and refreshes
 * only the views whose masks match. The click path reads viewLogic at click time and, on its error
 * branch, writes to viewState, and that change comes back into the error text through the
 * registered listeners.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * onItemClick is the ClickCallback method supplied here, and mCallback13 is built with this
 * binding as its callback.
 */
public class ManageDevicesBinding2 extends ManageDevicesBindingBase implements ui.click.ClickForwarder.ClickCallback{
    /**
     * logoContainer, ic_devices_android and manageDeviceDescription have ids but no bindings and
     * take array indexes 5 to 7, after the tagged views at 0 to 4, which gives the size 8 passed
     * to mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.logoContainer, 5);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.ic_devices_android, 6);
        sViewsWithIds.put(nz.co.belretro.droidbusinessbanking.R.id.manageDeviceDescription, 7);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    /**
     * Built once in the constructor and attached only when the all bit 0x80 is set. Because
     * onItemClick reads this.viewLogic at click time, a later setViewLogic needs no new listener.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback13;

    public ManageDevicesBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ManageDevicesBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 given to the base is the number of listener slots, matching updateRegistration ids
        // 0 to 5.
        super(bindingComponent, root, 6
            , (nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView) bindings[2]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextError) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (nz.co.belretro.droidbanking.styleguide.buttons.SGPrimaryButtonGo) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
            , (nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel) bindings[4]
            );
        this.recyclerView.setTag(null);
        this.errorText.setTag(null);
        this.submitButton.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusPanel.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll schedules the first pass, which attaches it to
        // submitButton. The 1 is the source id, which onItemClick does not read.
        mCallback13 = new ui.click.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 drops pending field bits. Every mask below includes 0x80, so the
                // next pass re-reads everything and also reattaches the click listener.
                mDirtyFlags = 0x80L;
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
        // Only variable id 3 is taken; any other id returns false, and a value of another type for
        // id 3 fails the cast.
        boolean variableSet = true;
        // 3 is the binding id of the "viewLogic" variable
        if (3 == variableId) {
            setViewLogic((nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic ViewLogic) {
        // Bit 0x40 is in every field mask but not in 0x80, so a new viewLogic re-reads all six
        // observables without reattaching the click listener. Null is allowed and leaves all views
        // at their null or false defaults.
        this.viewLogic = ViewLogic;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case N pairs with updateRegistration(N, …) in executeBindings and casts to the type
        // registered there. Slot 5 is the devices ObservableList, the only observable not
        // unwrapped with get().
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicViewStateProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewLogicViewStateListVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewLogicViewStateProgressMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewLogicViewStateErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewLogicViewStateErrorVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewLogicViewStateDevices((androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateProgressVisible(androidx.databinding.ObservableBoolean ViewLogicViewStateProgressVisible, int fieldId) {
        // Field id 0 is what ObservableBoolean and ObservableField use for a new value; other ids
        // set no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateListVisible(androidx.databinding.ObservableBoolean ViewLogicViewStateListVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateProgressMessage(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStateProgressMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewLogicViewStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateErrorVisible(androidx.databinding.ObservableBoolean ViewLogicViewStateErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicViewStateDevices(androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> ViewLogicViewStateDevices, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together means a change arriving while views are written
        // is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList<nz.co.belretro.droidbanking.styleguide.cells.SGCellModel> viewLogicViewStateDevices = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStateProgressMes = null;
        androidx.databinding.ObservableField<java.lang.String> viewLogicViewStateErrorMessag = null;
        java.lang.String viewLogicViewStateErrorMessageG = null;
        boolean viewLogicViewStateErrorVisible = false;
        boolean viewLogicViewStateProgressVisi = false;
        nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic viewLogic = this.viewLogic;
        java.lang.String viewLogicViewStateProgressMes1 = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateErrorVisi = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateProgressVisi1 = null;
        boolean viewLogicViewStateListVisible = false;
        nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic.ViewState viewLogicViewState = null;
        androidx.databinding.ObservableBoolean viewLogicViewStateListVisi = null;

        // 0xff covers all eight bits, and each field mask is 0x80 plus 0x40 plus the field's own
        // bit: 0xc1 progressVisible, 0xc2 listVisible, 0xc4 progressMessage, 0xc8 errorMessage,
        // 0xd0 errorVisible, 0xe0 devices.
        if ((dirtyFlags & 0xff) != 0) {


            // viewState is a plain field with no listener, so replacing it sets no bit and is only
            // noticed when another bit brings a pass here.
            if (viewLogic != null) {
                // read viewLogic.viewState
                viewLogicViewState = viewLogic.viewState;
            }


            if ((dirtyFlags & 0xc1) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.progressVisible
                        viewLogicViewStateProgressVisi1 = viewLogicViewState.progressVisible;
                    }
                    // Moves slot 0 onto the current progressVisible observable. Null detaches it,
                    // so a replaced viewState stops driving the panel.
                    updateRegistration(0, viewLogicViewStateProgressVisi1);


                    if (viewLogicViewStateProgressVisi1 != null) {
                        // read viewLogic.viewState.progressVisible.get()
                        viewLogicViewStateProgressVisi = viewLogicViewStateProgressVisi1.get();
                    }
            }
            if ((dirtyFlags & 0xc2) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.listVisible
                        viewLogicViewStateListVisi = viewLogicViewState.listVisible;
                    }
                    updateRegistration(1, viewLogicViewStateListVisi);


                    if (viewLogicViewStateListVisi != null) {
                        // read viewLogic.viewState.listVisible.get()
                        viewLogicViewStateListVisible = viewLogicViewStateListVisi.get();
                    }
            }
            if ((dirtyFlags & 0xc4) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.progressMessage
                        viewLogicViewStateProgressMes = viewLogicViewState.progressMessage;
                    }
                    updateRegistration(2, viewLogicViewStateProgressMes);


                    if (viewLogicViewStateProgressMes != null) {
                        // read viewLogic.viewState.progressMessage.get()
                        viewLogicViewStateProgressMes1 = viewLogicViewStateProgressMes.get();
                    }
            }
            if ((dirtyFlags & 0xc8) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorMessage
                        viewLogicViewStateErrorMessag = viewLogicViewState.errorMessage;
                    }
                    updateRegistration(3, viewLogicViewStateErrorMessag);


                    if (viewLogicViewStateErrorMessag != null) {
                        // read viewLogic.viewState.errorMessage.get()
                        viewLogicViewStateErrorMessageG = viewLogicViewStateErrorMessag.get();
                    }
            }
            if ((dirtyFlags & 0xd0) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.errorVisible
                        viewLogicViewStateErrorVisi = viewLogicViewState.errorVisible;
                    }
                    updateRegistration(4, viewLogicViewStateErrorVisi);


                    if (viewLogicViewStateErrorVisi != null) {
                        // read viewLogic.viewState.errorVisible.get()
                        viewLogicViewStateErrorVisible = viewLogicViewStateErrorVisi.get();
                    }
            }
            // devices is registered and passed on as an object; its contents are not read here, so
            // the data source receives the list instance that viewState holds.
            if ((dirtyFlags & 0xe0) != 0) {

                    if (viewLogicViewState != null) {
                        // read viewLogic.viewState.devices
                        viewLogicViewStateDevices = viewLogicViewState.devices;
                    }
                    updateRegistration(5, viewLogicViewStateDevices);
            }
        }
        if ((dirtyFlags & 0xe0) != 0) {

            // The data source receives null when viewLogic or viewState is missing, and the third
            // argument is null on every call.
            UiUtils.bindFlexiDataSource(this.recyclerView, viewLogicViewStateDevices, null);
        }
        if ((dirtyFlags & 0xd0) != 0) {

            UiUtils.bindVisibility(this.errorText, viewLogicViewStateErrorVisible);
        }
        if ((dirtyFlags & 0xc8) != 0) {

            // bindMessageText gets the ObservableField itself, not its current string, and only on
            // passes with bit 0x8, 0x40 or 0x80.
            UiUtils.bindMessageText(this.errorText, viewLogicViewStateErrorMessag);
        }
        if ((dirtyFlags & 0x80) != 0) {

            // Only the all bit attaches the listener, so this runs after invalidateAll but not
            // after setViewLogic.
            this.submitButton.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0xc1) != 0) {

            // statusPanel takes three separate bindings: visibility from progressVisible here, and
            // the loading indicator from listVisible and the text from progressMessage below. Each
            // is refreshed only by its own bit.
            UiUtils.bindVisibility(this.statusPanel, viewLogicViewStateProgressVisi);
        }
        if ((dirtyFlags & 0xc2) != 0) {

            this.statusPanel.setLoadingIndicatorVisible(viewLogicViewStateListVisible);
        }
        if ((dirtyFlags & 0xc4) != 0) {

            this.statusPanel.setStatusText(viewLogicViewStateProgressMes1);
        }
    }
    /**
     * sourceId and the clicked view are not consulted, so the outcome depends only on viewLogic
     * and its two providers. With no viewLogic the click does nothing.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic viewLogic = this.viewLogic;
        // viewLogic != null
        boolean viewLogicJavaLangObjectNull = false;
        viewLogicJavaLangObjectNull = (viewLogic) != (null);
        if (viewLogicJavaLangObjectNull) {
            // The continue action proceeds only when neither provider reports isHandled; otherwise
            // the click is only logged.
            if (!viewLogic.garvelixRegistrationProvider.isHandled() && !viewLogic.garvelixDeregisterProvider.isHandled()) {
                // The "Continue" event is recorded before the device check, so it counts even when
                // the too-many-devices error follows.
                viewLogic.analytics.trackAction("LoginManageDevices", "Continue");
                // With too many devices, registration is not started. The error text and visibility
                // are set on viewState, which this binding observes through registrations 3 and 4.
                if (viewLogic.logonSessionData.isTermsAccepted()) {
                    // Resolved from a string resource for the current configuration, and the same
                    // text goes to the analytics error log and to viewState.
                    String errorMessage = viewLogic.context.getString(R.string.ManageDevices_TooManyDevicesError);
                    viewLogic.analytics.logError("LoginManageDevices", "Error", errorMessage);
                    // errorMessage is set before errorVisible, so the new text is already in the
                    // field when the visibility bit is raised, and bits 0x8 and 0x10 both refresh
                    // errorText on the next pass.
                    viewLogic.viewState.errorMessage.set(errorMessage);
                    viewLogic.viewState.errorVisible.set(true);
                } else {
                    viewLogic.garvelixRegistrationProvider.register();
                    viewLogic.updateProgress(false);
                }
            } else {
                // The two checks are independent, so when both providers report isHandled one
                // click logs two events.
                if (viewLogic.garvelixRegistrationProvider.isHandled()) {
                    viewLogic.analytics.logEvent("ManageDevicesContinuePressed", "The register query is already in progress.");
                }
                if (viewLogic.garvelixDeregisterProvider.isHandled()) {
                    viewLogic.analytics.logEvent("ManageDevicesContinuePressed", "The deregister query is already in progress.");
                }
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewLogic.viewState.progressVisible
        flag 1 (0x2L): viewLogic.viewState.listVisible
        flag 2 (0x4L): viewLogic.viewState.progressMessage
        flag 3 (0x8L): viewLogic.viewState.errorMessage
        flag 4 (0x10L): viewLogic.viewState.errorVisible
        flag 5 (0x20L): viewLogic.viewState.devices
        flag 6 (0x40L): viewLogic
        flag 7 (0x80L): all
    flag mapping end*/
}
