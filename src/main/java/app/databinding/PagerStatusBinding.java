/*
 * Binds a status layout around a circular pager: it holds a frame container, a status panel, the
 * pager and a status message view, and drives their visibility and the panel's loading indicator
 * from four observables on the pager model's viewState. setPagerModel and onFieldChange set bits
 * in mDirtyFlags and request a rebind. executeBindings takes and clears those bits and updates
 * only the views whose bits are set. Every mask includes bit 4 (pagerModel) and bit 5 (invalidate
 * all), so either one refreshes all four views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import br.com.cybereagle.androidwidgets.CircularViewPager;

import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;
import transaction.detail.screen.TransactionDetailPresenter;

public class PagerStatusBinding extends CircularPagerStatusBinding  {

    // views
    @NonNull
    public final SGStatusPanel statusPanel;

    public PagerStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four slots under root: 0 is the frame container, 1 the status
        // panel, 2 the pager and 3 the status message.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }
    private PagerStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the frame, status message and pager; statusPanel is held by this
        // class and assigned after super returns.
        super(bindingComponent, root, 4
            , (FrameLayout) bindings[0]
            , (StatusMessageView) bindings[3]
            , (CircularViewPager) bindings[2]
            );
        this.frameContainer.setTag(null);
        this.statusMessage.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[1];
        this.statusPanel.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        // Sets bit 0x20 so the first pass reads every observable and updates all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone is enough because every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass is pending; executeBindings zeroes the flags when it
            // starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled, and the value is cast to TransactionDetailPresenter, so another
        // type throws ClassCastException.
        if (3 == variableId) {
            setPagerModel((TransactionDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPagerModel(@Nullable TransactionDetailPresenter PagerModel) {
        this.mPagerModel = PagerModel;
        synchronized(this) {
            // Bit 0x10 marks the model itself; a new model, or null, re-reads and re-registers all
            // four observables on the next pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 progressVisibility, 1 isLoading, 2
        // contentVisibility, 3 statusMessageVisibility. Unknown slots return false and cause no
        // rebind.
        switch (localFieldId) {
        case 0 :
            return onChangePagerModelViewStateProgressVisibility((ObservableInt) object, fieldId);
        case 1 :
            return onChangePagerModelViewStateIsLoading((ObservableBoolean) object, fieldId);
        case 2 :
            return onChangePagerModelViewStateContentVisibility((ObservableInt) object, fieldId);
        case 3 :
            return onChangePagerModelViewStateStatusMessageVisibility((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePagerModelViewStateProgressVisibility(ObservableInt PagerModelViewStateProgressVisibility, int fieldId) {
        // ObservableInt and ObservableBoolean report a value change with field id 0; only that
        // event sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerModelViewStateIsLoading(ObservableBoolean PagerModelViewStateIsLoading, int fieldId) {
        // Id 0 sets bit 0x2 for isLoading.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerModelViewStateContentVisibility(ObservableInt PagerModelViewStateContentVisibility, int fieldId) {
        // Id 0 sets bit 0x4 for contentVisibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePagerModelViewStateStatusMessageVisibility(ObservableInt PagerModelViewStateStatusMessageVisibility, int fieldId) {
        // Id 0 sets bit 0x8 for statusMessageVisibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so a change arriving mid-pass sets new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int pagerModelViewStateProgressVisibility = 0;
        int pagerModelViewStateContentVisibility = 0;
        boolean pagerModelViewStateIsLoading = false;
        TransactionDetailPresenter.TransactionDetailViewState pagerModelViewState = null;
        int pagerModelViewStateStatusMessageVisibility = 0;
        ObservableInt pagerModelViewStateProgressVisibilityObservable = null;
        ObservableBoolean pagerModelViewStateIsLoadingObservable = null;
        ObservableInt pagerModelViewStateContentVisibilityObservable = null;
        ObservableInt pagerModelViewStateStatusMessageVisibilityObservable = null;
        TransactionDetailPresenter pagerModel = this.mPagerModel;

        // With a null pagerModel or viewState, every observable stays null and the ints keep 0,
        // which equals View.VISIBLE. All three views are then shown and the loading indicator is
        // turned off.
        if ((dirtyFlags & 0x3fL) != 0) {
                    if (pagerModel != null) {
                        // read pagerModel.viewState
                        pagerModelViewState = pagerModel.viewState;
                    }


                    // 0x31 is bit 0, 4 or 5. For example, if only statusMessageVisibility changes
                    // (0x8), this read and the statusPanel visibility update are skipped.
                    if ((dirtyFlags & 0x31L) != 0) {

                            if (pagerModelViewState != null) {
                                // read pagerModel.viewState.progressVisibility
                                pagerModelViewStateProgressVisibilityObservable = pagerModelViewState.progressVisibility;
                            }
                            // Re-points local field 0 at the current observable, dropping the
                            // listener on any previous one; null leaves it unregistered.
                            updateRegistration(0, pagerModelViewStateProgressVisibilityObservable);
                            if (pagerModelViewStateProgressVisibilityObservable != null) {
                                pagerModelViewStateProgressVisibility = pagerModelViewStateProgressVisibilityObservable.get();
                            }
                    }
                    // 0x32 combines isLoading with the model and invalidate-all bits.
                    if ((dirtyFlags & 0x32L) != 0) {

                            if (pagerModelViewState != null) {
                                // read pagerModel.viewState.isLoading
                                pagerModelViewStateIsLoadingObservable = pagerModelViewState.isLoading;
                            }
                            updateRegistration(1, pagerModelViewStateIsLoadingObservable);
                            if (pagerModelViewStateIsLoadingObservable != null) {
                                pagerModelViewStateIsLoading = pagerModelViewStateIsLoadingObservable.get();
                            }
                    }
                    // 0x34 combines contentVisibility with the model and invalidate-all bits.
                    if ((dirtyFlags & 0x34L) != 0) {

                            if (pagerModelViewState != null) {
                                // read pagerModel.viewState.contentVisibility
                                pagerModelViewStateContentVisibilityObservable = pagerModelViewState.contentVisibility;
                            }
                            updateRegistration(2, pagerModelViewStateContentVisibilityObservable);
                            if (pagerModelViewStateContentVisibilityObservable != null) {
                                pagerModelViewStateContentVisibility = pagerModelViewStateContentVisibilityObservable.get();
                            }
                    }
                    // 0x38 combines statusMessageVisibility with the model and invalidate-all
                    // bits.
                    if ((dirtyFlags & 0x38L) != 0) {

                            if (pagerModelViewState != null) {
                                // read pagerModel.viewState.statusMessageVisibility
                                pagerModelViewStateStatusMessageVisibilityObservable = pagerModelViewState.statusMessageVisibility;
                            }
                            updateRegistration(3, pagerModelViewStateStatusMessageVisibilityObservable);
                            if (pagerModelViewStateStatusMessageVisibilityObservable != null) {
                                pagerModelViewStateStatusMessageVisibility = pagerModelViewStateStatusMessageVisibilityObservable.get();
                            }
                    }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // These values go straight to setVisibility, so the observables must hold View
            // visibility constants.
            this.statusMessage.setVisibility(pagerModelViewStateStatusMessageVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The panel's visibility follows progressVisibility, while its loading indicator
            // follows isLoading separately below.
            this.statusPanel.setVisibility(pagerModelViewStateProgressVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(pagerModelViewStateIsLoading);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The pager's visibility follows contentVisibility.
            this.pager.setVisibility(pagerModelViewStateContentVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pagerModel.viewState.progressVisibility
        flag 1 (0x2L): pagerModel.viewState.isLoading
        flag 2 (0x4L): pagerModel.viewState.contentVisibility
        flag 3 (0x8L): pagerModel.viewState.statusMessageVisibility
        flag 4 (0x10L): pagerModel
        flag 5 (0x20L): null
    flag mapping end*/
}
