/*
 * Binds a payment-list footer cell's label to its view model: the label text follows the label
 * field, and the text's wrapping follows the selected field. setViewModel and changes to either
 * observable set bits in mDirtyFlags under the object lock. executeBindings takes and clears them,
 * rereads only the matching fields, re-registers them and updates the label view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PaymentListCellFooterBinding extends PaymentListCellFooterBindingBase {
    @NonNull
    public final RelativeLayout rootLayout;

    public PaymentListCellFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed, so both views, the root layout in slot 0 and the label in slot 1,
        // are found through their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private PaymentListCellFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Two observable fields, label and selected, are tracked, matching updateRegistration
        // slots 0 and 1.
        super(bindingComponent, root, 2
, (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[1]
);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial-binding bit 0x8 is in both masks 0xd and 0xe, so the first pass sets
                // the label text and its wrapping.
                mDirtyFlags = 0x8L;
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
        switch(variableId) {
            // Variable id 2 is the view model; other ids return false.
            case 2 :
                setViewModel((nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }
    @Override
    public void setViewModel(@Nullable nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in masks 0xd and 0xe, so a new view model rereads and re-registers both
            // fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelLabel, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the label bit 0x1; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelected(androidx.databinding.ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared in one locked step, so a change made during the pass is kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelectedGet = false;
        nz.co.belretro.droidbusinessbanking.common.features.upcomingpayments.common.ui.PaymentListCellFooterModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelSelected = null;
        java.lang.String viewModelLabelGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLabel = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is label (0x1) plus view model (0x4) plus initial binding (0x8). For example,
            // toggling selected gives flags 0x2, which matches only 0xe, so the text is left as is
            // and only wrapping is updated.
            if ((dirtyFlags & 0xdL) != 0) {

                    // A null view model registers slot 0 as null, dropping the old listener, and
                    // the label becomes null.
                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.label;
                    }
                    updateRegistration(0, viewModelLabel);


                    if (viewModelLabel != null) {
                        // read viewModel.label.get()
                        viewModelLabelGet = viewModelLabel.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.selected;
                    }
                    updateRegistration(1, viewModelSelected);


                    if (viewModelSelected != null) {
                        // read viewModel.selected.get()
                        viewModelSelectedGet = viewModelSelected.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelLabelGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // selected false, which is also the value when the view model or field is null, is
            // what gets passed as the wrapping setting.
            this.labelText.setAllowWrapping(viewModelSelectedGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.label
        flag 1 (0x2L): viewModel.selected
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): initial binding
    flag mapping end*/
}
