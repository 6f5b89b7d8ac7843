/*
 * Binds a cell layout to a PaymentDetailsViewModel. The layout has several text views, a
 * multi-button cell and a container, and most of the view model's parts are observable values.
 * Each of the eleven observables has its own dirty bit and registration slot, 0 to 10. When one
 * changes, onFieldChange routes to the matching onChange method, which sets that bit and asks for
 * a rebind. executeBindings then reads and re-registers an observable only when its own bit is
 * set, or when the view-model bit 0x800 or the full-rebind bit 0x1000 is set. It then writes the
 * fetched values into the views. A tap on the title runs the view model's action, which is read at
 * tap time.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.payment.details.view.PaymentDetailsViewModel;
import ui.click.ClickForwarder;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButtonModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Implements ClickCallback so that its single ClickForwarder can call back into onItemClick.
 */
public class CellFormBindingImpl extends MultiButtonBinding implements ClickForwarder.ClickCallback {

    /**
     * Forwarder built with step 1. It is attached to the title only during a full rebind.
     */
    @Nullable
    public final View.OnClickListener mCallback33;
    /**
     * Bits 0x1 to 0x400 follow registration slots 0 to 10 (bit = 1 << slot; slot 5, errorMessage,
     * gives 0x20). Bit 0x800 marks a new viewModel and 0x1000 a full rebind. The field starts as
     * all ones until the constructor's invalidateAll sets it to 0x1000.
     */
    public long mDirtyFlags = -1L;

    public CellFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for six slots, all of them tagged views. No untagged ids are looked up, hence the
        // null map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private CellFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, 0 to 10, that updateRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 11, (SGTextView) bindings[4], (SGTextView) bindings[1], (SGTextView) bindings[3],
                (SGCellMultiButton) bindings[5], (LinearLayout) bindings[0], (SGTextView) bindings[2]);
        title.setTag(null);
        subtitle.setTag(null);
        detail.setTag(null);
        multiButton.setTag(null);
        container.setTag(null);
        footer.setTag(null);
        setRootTag(root);
        mCallback33 = new ClickForwarder(this, 1);
        // Every section mask in executeBindings includes 0x1000 (for example 0x1801 & 0x1000 is
        // nonzero), so the first pass reads and applies everything.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int step, View view) {
        // step is ignored because only one forwarder exists. The view model and its action are
        // both read at tap time, and if either is null the tap does nothing.
        PaymentDetailsViewModel laction = viewModel;
        if ((laction != null)) {
            PaymentDetailsViewModel.PaymentDetailsAction taskaction1 = laction.action;
            if ((taskaction1 != null)) {
                taskaction1.execute();
            }
        }
    }

    @Override
    public void setViewModel(@Nullable PaymentDetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x800 is part of every section mask, so a new view model makes the next pass re-read
            // and re-register all eleven observables as well as multiButton.
            mDirtyFlags |= 0x800L;
        }
        // 2 is the variable id that setVariable maps to the view model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PaymentDetailsViewModel viewModel = this.viewModel;
        // When the view model or an observable is null, the defaults declared here are used: null
        // for strings, false for booleans and 0 for ints. The views are then reset to those
        // defaults instead of keeping old values.
        ObservableInt viewModelPaddingRes = null;
        int viewModelPaddingResGet = 0;
        ObservableBoolean viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        ObservableField<String> viewModelSubtitle = null;
        String viewModelSubtitleGet = null;
        ObservableField<String> viewModelHint = null;
        String viewModelHintGet = null;
        SGCellMultiButtonModel viewModelMultiButton = null;
        ObservableField<String> viewModelTitle = null;
        String viewModelTitleGet = null;
        ObservableField<String> viewModelErrorMessage = null;
        String viewModelErrorMessageGet = null;
        ObservableBoolean viewModelVisible = null;
        boolean viewModelVisibleGet = false;
        ObservableBoolean viewModelExpanded = null;
        boolean viewModelExpandedGet = false;
        ObservableInt viewModelColorRes = null;
        int viewModelColorResGet = 0;
        ObservableBoolean viewModelEnabled = null;
        boolean viewModelEnabledGet = false;
        ObservableInt viewModelErrorTextRes = null;
        int viewModelErrorTextResGet = 0;

        // Skips the whole read phase when none of the thirteen bits is set.
        if((dirtyFlags & 0x1fffL) != 0) {


            // Each section mask is the observable's own bit plus 0x1800. For example, a paddingRes
            // change sets 0x1, and 0x1 & 0x1801 is nonzero, so only this section and the matching
            // padding step below run.
            if((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.paddingRes
                        viewModelPaddingRes = viewModel.paddingRes;
                    }
                    // Called even when the observable is null, so slot 0 either follows the
                    // current paddingRes object or drops its listener when there is none.
                    updateRegistration(0, viewModelPaddingRes);


                    // A null observable leaves the value at 0, which makes the padding step clear
                    // both the bottom padding and the bottom margin.
                    if (viewModelPaddingRes != null) {
                        // read viewModel.paddingRes.get()
                        viewModelPaddingResGet = viewModelPaddingRes.get();
                    }
            }
            if((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    updateRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
            if((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.hint;
                    }
                    updateRegistration(3, viewModelHint);


                    if (viewModelHint != null) {
                        // read viewModel.hint.get()
                        viewModelHintGet = viewModelHint.get();
                    }
            }
            // multiButton is a plain field, not an observable, so it has no slot and is re-read
            // only for a new view model or a full rebind.
            if((dirtyFlags & 0x1800L) != 0) {
                    if(viewModel != null) {
                        // read viewModel.multiButton
                        viewModelMultiButton = viewModel.multiButton;
                    }
            }
            if((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateRegistration(4, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.errorMessage;
                    }
                    updateRegistration(5, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageGet = viewModelErrorMessage.get();
                    }
            }
            if((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.visible;
                    }
                    updateRegistration(6, viewModelVisible);


                    if (viewModelVisible != null) {
                        // read viewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }
            }
            if((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expanded
                        viewModelExpanded = viewModel.expanded;
                    }
                    updateRegistration(7, viewModelExpanded);


                    if (viewModelExpanded != null) {
                        // read viewModel.expanded.get()
                        viewModelExpandedGet = viewModelExpanded.get();
                    }
            }
            if((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.colorRes
                        viewModelColorRes = viewModel.colorRes;
                    }
                    updateRegistration(8, viewModelColorRes);


                    if (viewModelColorRes != null) {
                        // read viewModel.colorRes.get()
                        viewModelColorResGet = viewModelColorRes.get();
                    }
            }
            if((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    updateRegistration(9, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
            if((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorTextRes
                        viewModelErrorTextRes = viewModel.errorTextRes;
                    }
                    updateRegistration(10, viewModelErrorTextRes);


                    if (viewModelErrorTextRes != null) {
                        // read viewModel.errorTextRes.get()
                        viewModelErrorTextResGet = viewModelErrorTextRes.get();
                    }
            }
        }
        // Each apply step tests the same mask as its read section. A view is therefore written
        // only when its value was fetched in this pass, and never with a default value left
        // unread.
        if ((dirtyFlags & 0x1a00L) != 0) {
            BindingAdapters.bindVisibility(this.title, viewModelEnabledGet);
        }
        if((dirtyFlags & 0x1801L) != 0) {
            // paddingRes is a dimension resource id; 0 means no spacing
            View titleView = this.title;
            int titlePaddingBottom;
            if (viewModelPaddingResGet == 0) {
                titlePaddingBottom = 0;
            } else {
                // getDimensionPixelSize converts the dimension to whole pixels and cannot resolve
                // id 0, which is why 0 is handled before this call.
                titlePaddingBottom = titleView.getResources().getDimensionPixelSize(viewModelPaddingResGet);
            }
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), titlePaddingBottom);
            View detailView = this.detail;
            // The same size becomes the detail view's bottom margin. The cast below requires the
            // detail view's layout params to be MarginLayoutParams; otherwise it throws
            // ClassCastException.
            int detailMarginBottom = viewModelPaddingResGet == 0 ? 0 : detailView.getResources().getDimensionPixelSize(viewModelPaddingResGet);
            ((ViewGroup.MarginLayoutParams) detailView.getLayoutParams()).bottomMargin = detailMarginBottom;
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelSubtitleGet);
        }
        // Only the full-rebind bit attaches the listener, because mCallback33 never changes and
        // onItemClick reads the view model for itself.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.title.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            BindingAdapters.bindVisibility(this.detail, viewModelVisibleGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            TextViewBindingAdapter.setText(this.detail, viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            BindingAdapters.bindVisibility(this.multiButton, viewModelExpandedGet);
        }
        // When there is no view model, a null model is passed to setDataModel.
        if ((dirtyFlags & 0x1800L) != 0) {
            this.multiButton.setDataModel(viewModelMultiButton);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            BindingAdapters.bindVisibility(this.container, viewModelLoadingGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            TextViewBindingAdapter.setText(this.footer, viewModelHintGet);
        }
        // A missing colorRes observable sends 0 to setTextColourResource.
        if ((dirtyFlags & 0x1900L) != 0) {
            this.footer.setTextColourResource(viewModelColorResGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // only a positive drawable resource id is applied to the left side
            if (viewModelErrorTextResGet > 0) {
                // The id fills the left slot. Passing 0 for top, right and bottom leaves those
                // sides without a drawable.
                this.footer.setCompoundDrawablesWithIntrinsicBounds(viewModelErrorTextResGet, 0, 0, 0);
            }
        }
    }

    /**
     * Returns true while any bit is set, including the time between an observable change and the
     * next executeBindings.
     */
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x1000 alone, which replaces the initial all-ones value but still reaches
            // every section through the 0x1800 part of each mask.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false, so the caller knows this binding does not accept them.
        if (2 == variableId) {
            setViewModel((PaymentDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration, and each cast matches the
        // observable type registered in that slot. For example, slot 3 holds hint, an
        // ObservableField of String.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPaddingRes((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelExpanded((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelColorRes((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelErrorTextRes((androidx.databinding.ObservableInt) object, fieldId);
        }
        // A slot number outside 0 to 10 sets no bit and returns false, so no rebind is requested.
        return false;
    }
    /**
     * Each onChange method follows the same pattern with its own bit. Only fieldId 0, the
     * whole-value change id, marks the slot dirty, and returning true lets the binding schedule a
     * rebind.
     */
    private boolean onChangeViewModelPaddingRes(androidx.databinding.ObservableInt ViewModelPaddingRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHint(androidx.databinding.ObservableField<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.databinding.ObservableBoolean ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelExpanded(androidx.databinding.ObservableBoolean ViewModelExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelColorRes(androidx.databinding.ObservableInt ViewModelColorRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(androidx.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 10 with bit 0x400. Its executeBindings mask 0x1c00 is this bit plus 0x1800.
     */
    private boolean onChangeViewModelErrorTextRes(androidx.databinding.ObservableInt ViewModelErrorTextRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.paddingRes
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.hint
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.errorMessage
        flag 6 (0x40L): viewModel.visible
        flag 7 (0x80L): viewModel.expanded
        flag 8 (0x100L): viewModel.colorRes
        flag 9 (0x200L): viewModel.enabled
        flag 10 (0x400L): viewModel.errorTextRes
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): null
    flag mapping end*/
}
