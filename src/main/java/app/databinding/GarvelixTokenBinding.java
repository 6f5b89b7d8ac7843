/*
 * Keeps an activation screen's status panel, two containers and a form cell in step with the view
 * logic's form state. Five observable fields of that state each own one dirty bit, set by its
 * change callback, while setViewLogic sets 0x20 and invalidateAll sets 0x40. Every write to the
 * flags happens under the object lock, and each ends in a rebind request. executeBindings
 * snapshots and clears the flags, re-reads and re-registers only the observables whose mask hits,
 * then updates just the views tied to those bits.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.activatenetguardtoken.logic.ActivateGarvelixTokenViewLogic;

/**
 * Binds an ActivateGarvelixTokenViewLogic's form state to two containers, a status panel and a
 * form cell.
 */
public class GarvelixTokenBinding extends GarvelixTokenBindingBase  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The token image has no binding expression, so it is located by id and placed in slot 5
        // of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.garvelixTokenImage, 5);
    }
    // One bit per observed field (0x1 - 0x10), 0x20 for the view logic, 0x40 for a full rebind
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final LinearLayout primaryContainer;
    @NonNull
    public final LinearLayout secondaryContainer;
    @NonNull
    public final SGStatusPanel statusPanel;

    public GarvelixTokenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 4 for tagged views and 5 for the image found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private GarvelixTokenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields match the five observables registered as ids 0 to 4 in
        // executeBindings.
        super(bindingComponent, root, 5,
            (SGCellForm) bindings[3],
            (ImageView) bindings[5]
        );
        this.frame = (FrameLayout) bindings[0];
        // Each captured view's binding tag is cleared once it is stored.
        this.frame.setTag(null);
        this.primaryContainer = (LinearLayout) bindings[1];
        this.primaryContainer.setTag(null);
        this.secondaryContainer = (LinearLayout) bindings[2];
        this.secondaryContainer.setTag(null);
        this.statusPanel = (SGStatusPanel) bindings[4];
        this.statusPanel.setTag(null);
        // Only tagged views have their binding tag cleared; the image from slot 5 is passed on as
        // is.
        this.form.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind sets only 0x40, which each mask in executeBindings contains, so
                // every view is refreshed.
                mDirtyFlags = 0x40L;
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
        // Only variable id 3 is accepted; the caller gets false for any other id.
        if (3 == variableId) {
            setViewLogic((ActivateGarvelixTokenViewLogic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewLogic(@Nullable ActivateGarvelixTokenViewLogic viewLogic) {
        this.mViewLogic = viewLogic;
        synchronized(this) {
            // A new view logic means all five observables may be different objects, so bit 0x20 is
            // part of every mask below.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings: busy 0, enabled 1, errorText
        // 2, showRetry 3, showDetails 4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewLogicFormStateBusy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewLogicFormStateEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewLogicFormStateErrorText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewLogicFormStateShowRetry((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewLogicFormStateShowDetails((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateBusy(androidx.databinding.ObservableBoolean ViewLogicFormStateBusy, int fieldId) {
        // Field id 0 is the whole-value change an observable reports on set; any other field id is
        // ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateEnabled(androidx.databinding.ObservableBoolean ViewLogicFormStateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateErrorText(androidx.databinding.ObservableField<java.lang.String> ViewLogicFormStateErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateShowRetry(androidx.databinding.ObservableBoolean ViewLogicFormStateShowRetry, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewLogicFormStateShowDetails(androidx.databinding.ObservableBoolean ViewLogicFormStateShowDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change raised during binding
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivateGarvelixTokenViewLogic viewLogic = mViewLogic;
        ActivateGarvelixTokenViewLogic.FormState ViewLogicFormState = null;
        ObservableBoolean ViewLogicFormStateBusy = null;
        ObservableBoolean ViewLogicFormStateEnabled = null;
        ObservableField<String> ViewLogicFormStateErrorText = null;
        ObservableBoolean ViewLogicFormStateShowRetry = null;
        ObservableBoolean ViewLogicFormStateShowDetails = null;
        boolean ViewLogicFormStateBusyGet = false;
        boolean ViewLogicFormStateEnabledGet = false;
        String ViewLogicFormStateErrorTextGet = null;
        boolean ViewLogicFormStateShowRetryGet = false;
        boolean ViewLogicFormStateShowDetailsGet = false;
        SGCellFormModel ViewLogicFormModel = null;

        // 0x7f covers all seven bits, so nothing is read when no flag is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            if (viewLogic != null) {
                ViewLogicFormState = viewLogic.formState;
            }
            // Example: busy changing alone gives dirty 0x1; 0x1 & 0x61 is nonzero but 0x1 & 0x62
            // is 0, so only the busy observable is read and only the status panel's visibility is
            // updated.
            if ((dirtyFlags & 0x61L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormStateBusy = ViewLogicFormState.busy;
                }
                // updateRegistration attaches the observer to the current busy object, or detaches
                // it when the form state or view logic is null, so a replaced object stops
                // triggering rebinds.
                updateRegistration(0, ViewLogicFormStateBusy);
                if (ViewLogicFormStateBusy != null) {
                    ViewLogicFormStateBusyGet = ViewLogicFormStateBusy.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormStateEnabled = ViewLogicFormState.enabled;
                }
                updateRegistration(1, ViewLogicFormStateEnabled);
                if (ViewLogicFormStateEnabled != null) {
                    ViewLogicFormStateEnabledGet = ViewLogicFormStateEnabled.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormStateErrorText = ViewLogicFormState.errorText;
                }
                updateRegistration(2, ViewLogicFormStateErrorText);
                if (ViewLogicFormStateErrorText != null) {
                    ViewLogicFormStateErrorTextGet = ViewLogicFormStateErrorText.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormStateShowRetry = ViewLogicFormState.showRetry;
                }
                updateRegistration(3, ViewLogicFormStateShowRetry);
                if (ViewLogicFormStateShowRetry != null) {
                    ViewLogicFormStateShowRetryGet = ViewLogicFormStateShowRetry.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormStateShowDetails = ViewLogicFormState.showDetails;
                }
                updateRegistration(4, ViewLogicFormStateShowDetails);
                if (ViewLogicFormStateShowDetails != null) {
                    ViewLogicFormStateShowDetailsGet = ViewLogicFormStateShowDetails.get();
                }
            }
            // formModel is a plain field with no observer, so it is re-read only when the view
            // logic changes or on a full rebind.
            if ((dirtyFlags & 0x60L) != 0) {
                if (ViewLogicFormState != null) {
                    ViewLogicFormModel = ViewLogicFormState.formModel;
                }
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // showDetails drives the primary container and showRetry the secondary one.
            UiUtils.bindVisibility(this.primaryContainer, ViewLogicFormStateShowDetailsGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            UiUtils.bindVisibility(this.secondaryContainer, ViewLogicFormStateShowRetryGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // busy controls whether the status panel is visible, while enabled is what reaches its
            // loading indicator.
            UiUtils.bindVisibility(this.statusPanel, ViewLogicFormStateBusyGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.statusPanel.setLoadingIndicatorVisible(ViewLogicFormStateEnabledGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // A null view logic, form state or errorText leaves the text null.
            this.statusPanel.setStatusText(ViewLogicFormStateErrorTextGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Null is passed when no form state is present.
            this.form.setFormModel(ViewLogicFormModel);
        }
    }
}
