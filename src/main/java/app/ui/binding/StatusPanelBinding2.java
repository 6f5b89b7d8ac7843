/*
 * Binds an SGStatusPanel model to a status panel layout. The confirmation text and its visibility
 * go to titleText, the status text and its visibility go to messageText, a loading int goes to the
 * progress bar, and a tick flag goes to the animation view. setModel, or a change in one of the
 * model's six observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the flags and updates only the views whose bits are set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;

import app.databinding2.BindingAdapters;

import nz.co.belretro.droidbanking.styleguide.progressindeterminate.SGProgressBarIndeterminate;
import nz.co.belretro.droidbanking.styleguide.statuspanel.SGStatusPanel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public class StatusPanelBinding2 extends StatusPanelBinding {

    /**
     * Bits 0 to 5 (values 1 to 32) mark the six model observables in registration order, bit 6
     * (64) marks a new model and bit 7 (128) a full invalidate. The -1 starting value is replaced
     * by 128 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public StatusPanelBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the layout's 5 mapped views and returns them in an array whose indices
        // the private constructor relies on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private StatusPanelBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable registration slots, ids 0 to 5 in executeBindings. The
        // views come from indices 4, 2, 3 and 1, and index 0 is the root layout.
        super(bindingComponent, root, 6, (SGTextView) bindings[4], (SGProgressBarIndeterminate) bindings[2],
                (SGTextView) bindings[3], (LottieAnimationView) bindings[1]);
        // The tags were only needed to find the views, so they are cleared once mapping is done.
        titleText.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        progressBar.setTag(null);
        messageText.setTag(null);
        animation.setTag(null);
        setRootTag(root);
        // Schedules the first full bind with flag 128.
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable SGStatusPanel model) {
        this.model = model;
        synchronized(this) {
            // Bit 64 is part of every field mask, so a new model refreshes all six values and
            // moves all six listeners to the new model's observables.
            mDirtyFlags |= 64;
        }
        // 1 is the same variable id that setVariable accepts for the model.
        notifyPropertyChanged(1);
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean isTickVisible;
        String statusText ;
        int isLoadingVisible;
        boolean isStatusTextVisible;
        String confirmationText;
        boolean isConfirmationTextVisible;
        ObservableField<String> statusTextField;
        ObservableBoolean tickVisibleField;
        ObservableInt loadingVisibleField;
        ObservableField<String> confirmationTextField;
        ObservableBoolean statusTextVisibleField;
        // Flags are read and cleared under the lock, so a change that arrives during binding sets
        // a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SGStatusPanel model = this.model;
        isTickVisible = false;
        statusText = null;
        isLoadingVisible = 0;
        isStatusTextVisible = false;
        confirmationText = null;
        isConfirmationTextVisible = false;
        // Mask 255 covers every bit. Each inner mask is 192 (new model or full invalidate) plus
        // one observable bit; for example, 193 = 128 + 64 + 1 for the status text.
        if ((dirtyFlags & 255L) != 0) {
            if ((dirtyFlags & 193L) != 0) {
                statusTextField = model != null ? model.getStatusText() : null;
                // updateRegistration moves the slot's listener to the current field and drops the
                // one on the previous field. With a null model or null field, the value keeps its
                // default: null text, false or 0.
                updateRegistration(0, statusTextField);
                statusText = statusTextField != null ? statusTextField.get() : null;
            }
            if ((dirtyFlags & 194L) != 0) {
                tickVisibleField = model != null ? model.getTickVisible() : null;
                updateRegistration(1, tickVisibleField);
                isTickVisible = tickVisibleField != null ? tickVisibleField.get() : false;
            }
            if ((dirtyFlags & 196L) != 0) {
                loadingVisibleField = model != null ? model.getLoadingIndicatorVisible() : null;
                updateRegistration(2, loadingVisibleField);
                isLoadingVisible = loadingVisibleField != null ? loadingVisibleField.get() : 0;
            }
            if ((dirtyFlags & 200L) != 0) {
                confirmationTextField = model != null ? model.getConfirmationText() : null;
                updateRegistration(3, confirmationTextField);
                confirmationText = confirmationTextField != null ? confirmationTextField.get() : null;
            }
            if ((dirtyFlags & 208L) != 0) {
                statusTextVisibleField = model != null ? model.getStatusTextVisible() : null;
                updateRegistration(4, statusTextVisibleField);
                isStatusTextVisible = statusTextVisibleField != null ? statusTextVisibleField.get() : false;
            }
            if ((dirtyFlags & 224L) != 0) {
                ObservableBoolean confirmationTextVisibleField = model != null ? model.getConfirmationTextVisible() : null;
                updateRegistration(5, confirmationTextVisibleField);
                isConfirmationTextVisible = confirmationTextVisibleField != null ? confirmationTextVisibleField.get() : false;
            }
        }
        // Only steps whose masks match run. If only the status text visibility fires,
        // onFieldChange sets 16; 16 & 208 is non-zero and 16 & every other mask is zero, so only
        // messageText visibility is rebound.
        if ((dirtyFlags & 200L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, confirmationText);
        }
        if ((dirtyFlags & 224L) != 0) {
            BindingAdapters.bindVisibility(this.titleText, isConfirmationTextVisible);
        }
        // Bit 128 is set only by invalidateAll, so wrapping is switched on during the first bind
        // and any later invalidateAll call, not on a model change.
        if ((dirtyFlags & 128L) != 0) {
            titleText.setAllowWrapping(true);
            messageText.setAllowWrapping(true);
        }
        if ((dirtyFlags & 196L) != 0) {
            // The int goes straight to setVisibility, so it must be a View visibility constant.
            // The default 0, used when there is no model, equals View.VISIBLE.
            progressBar.setVisibility(isLoadingVisible);
        }
        if ((dirtyFlags & 193L) != 0) {
            TextViewBindingAdapter.setText(this.messageText, statusText);
        }
        if ((dirtyFlags & 208L) != 0) {
            BindingAdapters.bindVisibility(this.messageText, isStatusTextVisible);
        }
        if ((dirtyFlags & 194L) != 0) {
            BindingAdapters.bindVisibility(this.animation, isTickVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even 64 or 128 alone, means a binding pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing loses no work, because 128 is in every mask and so
            // selects every step of executeBindings.
            mDirtyFlags = 128;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        ObservableField<String> statusTextField;
        ObservableBoolean tickVisibleField;
        ObservableInt loadingVisibleField;
        ObservableField<String> confirmationTextField;
        ObservableBoolean statusTextVisibleField;
        ObservableBoolean confirmationTextVisibleField;
        // localFieldId is the registration slot used in executeBindings, and fieldId 0 is the
        // whole-object notice these observables send on set. Returning true makes the framework
        // request a rebind. Any other fieldId, or an unknown slot, returns false and changes no
        // flags.
        switch (localFieldId) {
            case 0 :
                statusTextField = (ObservableField<String>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
            case 1 :
                tickVisibleField = (ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 2;
                    }
                    return true;
                }
                return false;
            case 2 :
                loadingVisibleField = (ObservableInt) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 4;
                    }
                    return true;
                }
                return false;
            case 3 :
                confirmationTextField = (ObservableField<String>) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 8;
                    }
                    return true;
                }
                return false;
            case 4 :
                statusTextVisibleField = (ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 16;
                    }
                    return true;
                }
                return false;
            case 5 :
                confirmationTextVisibleField = (ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 32;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1, the model, is handled, and a value that is not an SGStatusPanel throws
        // ClassCastException in the cast. Any other id returns false so the caller knows this
        // binding has no such variable.
        if (1 == variableId) {
            setModel((SGStatusPanel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
