/*
 * Binds an authorise-payment list view logic to a swipe-refresh layout that contains a recycler
 * view, a divider, an error text and two status panels. Seven observables on the view logic's
 * listState each hold their own registration slot, and a change in one marks a single bit in
 * mDirtyFlags through onFieldChange. executeBindings takes and clears the bits, re-reads only the
 * observables whose masks match, and pushes the values to the views through UiUtils helpers. Fixed
 * panel texts and loading indicators are set only on the full-invalidate bit, while a new view
 * logic re-reads all seven observables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic;

public class AuthorisePaymentListBinding2 extends AuthorisePaymentListBinding {

    /**
     * The constructor sets this to -1, and invalidateAll then narrows it to 0x100.
     */
    public long mDirtyFlags;
    @NonNull
    public final SGTextError errorText;

    public AuthorisePaymentListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all six views are found by their binding tags: 0 is the refresh
        // layout root, 1 errorText, 2 the recycler view, 3 the divider, 4 errorPanel and 5
        // emptyPanel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private AuthorisePaymentListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of registration slots, one per listState observable, matching slots
        // 0 to 6 in onFieldChange and executeBindings.
        super(bindingComponent, root, 7  
            , (SGStatusPanel) bindings[4]
            , (SGStatusPanel) bindings[5]
            , (View) bindings[3]
            , (SGRecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[0]
            );
        this.mDirtyFlags = -1L;
        this.errorPanel.setTag(null);
        // Assigned before its setTag call below, since the super call does not set it.
        this.errorText = (SGTextError) bindings[1];
        this.errorText.setTag(null);
        this.emptyPanel.setTag(null);
        this.divider.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the first pass sees 0x100 and sets the fixed
        // panel texts along with every bound value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 replaces all bits, and every mask in executeBindings includes it, so every
                // view is refreshed on the next pass.
                mDirtyFlags = 0x100L;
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
        // Starts true and is cleared for any id other than 3, so unknown ids return false and
        // change nothing.
        boolean variableSet = true;
        if (3 == variableId) {
            setAuthorisePaymentListViewLogic((AuthorisePaymentListViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAuthorisePaymentListViewLogic(@Nullable AuthorisePaymentListViewLogic AuthorisePaymentListViewLogic) {
        this.mAuthorisePaymentListViewLogic = AuthorisePaymentListViewLogic;
        synchronized(this) {
            // 0x80 is in every per-observable mask, so the next pass re-reads all seven
            // observables from the new listState and moves each registration to them.
            mDirtyFlags |= 0x80L;
        }
        // 3 is the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is also the bit position: slot n sets 1 << n. For example, slot 5
        // (isErrorVisible) sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeListStateIsDialogLoadingVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeListStateErrorMessage((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeListStateIsLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeListStateListItems((ObservableList<SGCellModel>) object, fieldId);
            case 4 :
                return onChangeListStateIsPullRefreshVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeListStateIsErrorVisible((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeListStateIsPullRefreshing((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListStateIsDialogLoadingVisible(ObservableBoolean ListStateIsDialogLoadingVisible, int fieldId) {
        // Each handler accepts only fieldId 0 and sets its single bit. Other ids return false
        // without marking anything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateErrorMessage(ObservableField<java.lang.String> ListStateErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateIsLoading(ObservableBoolean ListStateIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateListItems(ObservableList<SGCellModel> ListStateListItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateIsPullRefreshVisible(ObservableBoolean ListStateIsPullRefreshVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateIsErrorVisible(ObservableBoolean ListStateIsErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeListStateIsPullRefreshing(ObservableBoolean ListStateIsPullRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock means a change raised while views are updated
            // sets a new bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean listStateIsDialogLoadingVisible = null;
        boolean listStateIsDialogLoadingVisibleGet = false;
        ObservableField<java.lang.String> listStateErrorMessage = null;
        java.lang.String listStateErrorMessageGet = null;
        ObservableBoolean listStateIsLoading = null;
        boolean listStateIsLoadingGet = false;
        androidx.databinding.ObservableList<SGCellModel> listStateListItems = null;
        AuthorisePaymentListViewLogic.ListState listState = null;
        ObservableBoolean listStateIsPullRefreshVisible = null;
        boolean listStateIsPullRefreshVisibleGet = false;
        ObservableBoolean listStateIsErrorVisible = null;
        boolean listStateIsErrorVisibleGet = false;
        ObservableBoolean listStateIsPullRefreshing = null;
        boolean listStateIsPullRefreshingGet = false;

        // 0x1ff covers all nine bits. listState is read once and shared by every block below, and
        // it stays null when no view logic is set.
        if ((dirtyFlags & 0x1ffL) != 0) {

                if (mAuthorisePaymentListViewLogic != null) {
                    // read mAuthorisePaymentListViewLogic.listState
                    listState = mAuthorisePaymentListViewLogic.listState;
                }


                // 0x181 is 0x100 | 0x80 | 0x1. A change to isDialogLoadingVisible alone (0x1) re-reads
                // only this block, while a new view logic or a full invalidate re-reads all seven.
                if ((dirtyFlags & 0x181L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isDialogLoadingVisible
                            listStateIsDialogLoadingVisible = listState.isDialogLoadingVisible;
                        }
                        // Runs even when the observable is null, so a view logic with no listState
                        // drops the old listener and the view receives the default false.
                        updateRegistration(0, listStateIsDialogLoadingVisible);


                        if (listStateIsDialogLoadingVisible != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isDialogLoadingVisible.get()
                            listStateIsDialogLoadingVisibleGet = listStateIsDialogLoadingVisible.get();
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.errorMessage
                            listStateErrorMessage = listState.errorMessage;
                        }
                        updateRegistration(1, listStateErrorMessage);


                        if (listStateErrorMessage != null) {
                            // read mAuthorisePaymentListViewLogic.listState.errorMessage.get()
                            listStateErrorMessageGet = listStateErrorMessage.get();
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isLoading
                            listStateIsLoading = listState.isLoading;
                        }
                        updateRegistration(2, listStateIsLoading);


                        if (listStateIsLoading != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isLoading.get()
                            listStateIsLoadingGet = listStateIsLoading.get();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.listItems
                            listStateListItems = listState.listItems;
                        }
                        // The list object itself is registered and later handed on; no element is
                        // read here.
                        updateRegistration(3, listStateListItems);
                }
                // For example, when only isPullRefreshVisible changes, 0x10 is set: 0x10 & 0x190
                // is non-zero while the other six masks and 0x100 give zero, so only
                // refreshLayout.setEnabled runs.
                if ((dirtyFlags & 0x190L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isPullRefreshVisible
                            listStateIsPullRefreshVisible = listState.isPullRefreshVisible;
                        }
                        updateRegistration(4, listStateIsPullRefreshVisible);


                        if (listStateIsPullRefreshVisible != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isPullRefreshVisible.get()
                            listStateIsPullRefreshVisibleGet = listStateIsPullRefreshVisible.get();
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isErrorVisible
                            listStateIsErrorVisible = listState.isErrorVisible;
                        }
                        updateRegistration(5, listStateIsErrorVisible);


                        if (listStateIsErrorVisible != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isErrorVisible.get()
                            listStateIsErrorVisibleGet = listStateIsErrorVisible.get();
                        }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {

                        if (listState != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isPullRefreshing
                            listStateIsPullRefreshing = listState.isPullRefreshing;
                        }
                        updateRegistration(6, listStateIsPullRefreshing);


                        if (listStateIsPullRefreshing != null) {
                            // read mAuthorisePaymentListViewLogic.listState.isPullRefreshing.get()
                            listStateIsPullRefreshingGet = listStateIsPullRefreshing.get();
                        }
                }
        }
        // isDialogLoadingVisible decides errorPanel's visibility.
        if ((dirtyFlags & 0x181L) != 0) {

            UiUtils.bindVisibility(this.errorPanel, listStateIsDialogLoadingVisibleGet);
        }
        // Only a full invalidate sets these texts and indicators. They come from string resources
        // and do not depend on the view logic, so 0x80 alone leaves them as they are.
        if ((dirtyFlags & 0x100L) != 0) {

            this.errorPanel.setLoadingIndicatorVisible(true);
            {
                java.lang.String errorPanelStatusText = errorPanel.getResources().getString(R.string.AuthorisePaymentList_Loading);
                errorPanel.setStatusText(errorPanelStatusText);
            }
            this.emptyPanel.setLoadingIndicatorVisible(true);
            {
                java.lang.String confirmationText = emptyPanel.getResources().getString(R.string.Notification_CampaignSubscribeSuccess);
                emptyPanel.setConfirmationText(confirmationText);
                java.lang.String statusText = emptyPanel.getResources().getString(R.string.Notification_SettingsUpdating);
                emptyPanel.setStatusText(statusText);
            }
        }
        // isErrorVisible drives the error text's visibility, while errorMessage (0x2) drives its
        // content.
        if ((dirtyFlags & 0x1a0L) != 0) {

            UiUtils.bindVisibility(this.errorText, listStateIsErrorVisibleGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // bindMessageText receives the ObservableField itself, not its current string. With no
            // listState it receives null.
            UiUtils.bindMessageText(this.errorText, listStateErrorMessage);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // isLoading decides emptyPanel's visibility.
            UiUtils.bindVisibility(this.emptyPanel, listStateIsLoadingGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The divider's visibility follows isPullRefreshing.
            UiUtils.bindVisibility(this.divider, listStateIsPullRefreshingGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // listItems is null when there is no listState, and the third argument is always null
            // here.
            UiUtils.bindFlexiDataSource(this.recyclerView, listStateListItems, null);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // isPullRefreshVisible switches the swipe gesture on or off. A missing listState
            // passes false.
            this.refreshLayout.setEnabled(listStateIsPullRefreshVisibleGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): listState.isDialogLoadingVisible
        flag 1 (0x2L): listState.errorMessage
        flag 2 (0x4L): listState.isLoading
        flag 3 (0x8L): listState.listItems
        flag 4 (0x10L): listState.isPullRefreshVisible
        flag 5 (0x20L): listState.isErrorVisible
        flag 6 (0x40L): listState.isPullRefreshing
        flag 7 (0x80L): authorisePaymentListViewLogic
        flag 8 (0x100L): null
    flag mapping end*/
}
