/*
 * Binds a notification-permission screen to a NotificationSettingsPresenter: its observables drive
 * a status panel, an empty-state layout, a button and a recycler list, and a click on the button
 * asks the presenter's target to open the app's notification settings. Each observable owns one
 * bit of mDirtyFlags and one registration slot. onFieldChange sets that bit when the observable
 * reports a change, while setViewModel and invalidateAll set wider bits. executeBindings takes and
 * clears the flags under the lock, re-reads only the values whose bits are set and pushes them
 * into the views. The constructor ends with invalidateAll, so the first pass binds everything.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import app.navmenu.logic.NotificationSettingsPresenter;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.buttons.SGBorderlessButtonDialog;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;

public class NotificationPermissionBinding extends RecyclerBindingBase implements ui.click.ClickForwarder.ClickCallback {

    /**
     * Created once in the constructor and attached to mboundView3 only on a full rebind (bit 64),
     * so the same listener instance survives view-model changes.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback19;
    // Bits 0-4 track the observables, bit 5 the view model, bit 6 a full rebind.
    public long mDirtyFlags = -1L;
    /**
     * Views 0-3 come from the slots that mapBindings fills by binding tag; slot 4, the recycler,
     * goes to the superclass as recyclerView.
     */
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final SGStatusPanel mboundView1;
    @NonNull
    public final LinearLayout mboundView2;
    @NonNull
    public final SGBorderlessButtonDialog mboundView3;

    public NotificationPermissionBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree and returns five slots, indexes 0-4, which the private
        // constructor casts in place; no id table is passed, so every view is found by its binding
        // tag.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null));
    }

    private NotificationPermissionBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 5 passed to the superclass is the number of observable registration slots, matching
        // ids 0-4 used by updateRegistration and onFieldChange.
        super(dataBindingComponent, view, 5, (SGRecyclerView) objArr[4]);
        this.mboundView0 = (LinearLayout) objArr[0];
        // The tags only served to locate these views during mapBindings, so they are cleared once
        // each view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (SGStatusPanel) objArr[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) objArr[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SGBorderlessButtonDialog) objArr[3];
        this.mboundView3.setTag(null);
        ((SGRecyclerView) objArr[4]).setTag(null);
        // setRootTag links the root view to this binding, so the binding can later be found from
        // the view.
        setRootTag(view);
        this.mCallback19 = new ui.click.ClickForwarder(this, 1);
        // Must run after every field is assigned; it replaces the initial -1 with bit 64 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int i, View view) {
        // A null view model turns the click into a no-op: no settings screen is requested and no
        // analytics event is sent. The int argument is never read.
        NotificationSettingsPresenter notificationSettingsPresenter = this.viewModel;
        if (notificationSettingsPresenter != null) {
            // API 26 and later open the settings screen differently from older releases
            if (notificationSettingsPresenter.settingsAnalytics.getSdkVersion() >= 26) {
                notificationSettingsPresenter.target.showInfo("android.settings.APP_NOTIFICATION_SETTINGS");
            } else {
                notificationSettingsPresenter.target.showSuccess("android.settings.APP_NOTIFICATION_SETTINGS");
            }
            // Tracked after either branch, so one event is recorded per handled click whatever the
            // SDK level.
            notificationSettingsPresenter.analyticsTracker.trackEvent("Notifications", "PermissionSettings");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the -1 start value, which has every bit set
        // until the first pass.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR leaves only bit 64; because every mask in executeBindings
            // includes bit 64, one pass rebinds every view and registers every observable again.
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                if (!onChangeViewModelLoadingTitle((ObservableField) obj, i2)) {
                    return false;
                }
                // The helper has already set this bit; setting it again changes nothing, because
                // OR with the same bit is idempotent.
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 1:
                if (!onChangeViewModelLoadingStateProgressVisible((ObservableBoolean) obj, i2)) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 2:
                if (!onChangeViewModelEmptyStateVisible((ObservableBoolean) obj, i2)) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 3:
                if (!onChangeViewModelLoadingStateItems((ObservableList) obj, i2)) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 4:
                if (!onChangeViewModelLoadingStateInputEnabled((ObservableBoolean) obj, i2)) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Only property id 0 is accepted, the id the observable classes use for a whole-value change;
     * any other id is ignored and false is returned. The four helpers below follow the same rule
     * for their own bits.
     */
    private boolean onChangeViewModelLoadingTitle(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelLoadingStateProgressVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelEmptyStateVisible(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * The list is never diffed: once bit 3 is set, executeBindings hands the whole list to
     * bindFlexiDataSource again.
     */
    private boolean onChangeViewModelLoadingStateItems(ObservableList<SGCellModel> observableList, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelLoadingStateInputEnabled(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (3 != i) {
            return false;
        }
        setViewModel((NotificationSettingsPresenter) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable NotificationSettingsPresenter notificationSettingsPresenter) {
        this.viewModel = notificationSettingsPresenter;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        boolean z;
        boolean z2;
        boolean z3;
        String str;
        String str2;
        boolean z4;
        ObservableList<SGCellModel> observableList;
        // Flags are copied and zeroed under the lock before any view work, so a change arriving
        // during the pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NotificationSettingsPresenter notificationSettingsPresenter = this.viewModel;
        // Example: only title changed, so j is 1. 127 & 1 is nonzero and 100 & 1 is zero, so
        // emptyStateVisible is skipped. 123 & 1 is nonzero, so loadingState is fetched, and of the
        // inner masks only 97 & 1 passes. The title is re-read, and setStatusText is the single
        // view call made.
        if ((127 & j) != 0) {
            // Mask 100 is bits 2, 5 and 6: emptyStateVisible changed, the view model changed, or a
            // full rebind was requested.
            if ((j & 100) != 0) {
                ObservableBoolean observableBoolean = notificationSettingsPresenter != null ? notificationSettingsPresenter.emptyStateVisible : null;
                updateRegistration(2, observableBoolean);
                z2 = observableBoolean != null ? observableBoolean.get() : false;
            } else {
                z2 = false;
            }
            // Mask 123 is every bit except 2, so loadingState is fetched whenever one of its four
            // observables, the view model or a full rebind is dirty. Each inner mask pairs one of
            // bits 0, 1, 3 or 4 with bits 5 and 6.
            if ((123 & j) != 0) {
                NotificationSettingsPresenter.SettingsState settingsState = notificationSettingsPresenter != null ? notificationSettingsPresenter.loadingState : null;
                if ((j & 97) != 0) {
                    ObservableField<String> observableField = settingsState != null ? settingsState.title : null;
                    // Registering under slot 0 routes later title changes to case 0 of
                    // onFieldChange; a null field drops the old registration.
                    updateRegistration(0, observableField);
                    str = observableField != null ? observableField.get() : null;
                } else {
                    str = null;
                }
                if ((j & 98) != 0) {
                    ObservableBoolean observableBoolean2 = settingsState != null ? settingsState.progressVisible : null;
                    updateRegistration(1, observableBoolean2);
                    z3 = observableBoolean2 != null ? observableBoolean2.get() : false;
                } else {
                    z3 = false;
                }
                if ((j & 104) != 0) {
                    ObservableList<SGCellModel> observableList2 = settingsState != null ? settingsState.items : null;
                    updateRegistration(3, observableList2);
                    observableList = observableList2;
                } else {
                    observableList = null;
                }
                if ((112 & j) != 0) {
                    ObservableBoolean observableBoolean3 = settingsState != null ? settingsState.inputEnabled : null;
                    updateRegistration(4, observableBoolean3);
                    z4 = observableBoolean3 != null ? observableBoolean3.get() : false;
                } else {
                    z4 = false;
                }
            } else {
                str = null;
                z3 = false;
                z4 = false;
                observableList = null;
            }
            // The swap moves emptyStateVisible into z3 and progressVisible into z2, the variables
            // the view calls below read.
            z = z4;
            str2 = str;
            boolean z5 = z3;
            z3 = z2;
            z2 = z5;
        } else {
            // No bit among 0-6 is set here, and every mask below is a subset of those bits, so
            // none of the view calls run either.
            str2 = null;
            z = false;
            z3 = false;
            observableList = null;
            z2 = false;
        }
        if ((j & 98) != 0) {
            UiUtils.bindVisibility(this.mboundView1, z2);
        }
        if ((j & 112) != 0) {
            this.mboundView1.setLoadingIndicatorVisible(z);
        }
        if ((j & 97) != 0) {
            this.mboundView1.setStatusText(str2);
        }
        if ((j & 100) != 0) {
            UiUtils.bindVisibility(this.mboundView2, z3);
        }
        // The callback object never changes, so it is attached only on a full rebind.
        if ((64 & j) != 0) {
            this.mboundView3.setOnClickListener(this.mCallback19);
        }
        if ((j & 104) != 0) {
            // A null list is passed when there is no view model or loadingState.
            UiUtils.bindFlexiDataSource(this.recyclerView, observableList, null);
        }
    }
}
