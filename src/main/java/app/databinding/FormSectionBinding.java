/*
 * Binds the form-section layout's views for an EmptyPresenter model by writing fixed values into
 * them. Each of the twelve observable change handlers sets one bit from 0x1 to 0x800, setVariable
 * sets 0x1000 for the model and invalidateAll sets 0x2000. executeBindings takes and clears these
 * bits under the lock and, for each set bit, clears that slot's registration and writes its fixed
 * value: null text, text style 0, image resource 0, null form and button models, visibility bound
 * to false and a null data source for the list.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.placeholder.presenter.EmptyPresenter;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellForm;
import nz.co.belretro.droidbanking.styleguide.cells.multibutton.SGCellMultiButton;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreak;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Adds the logo image and the top and bottom line breaks to the views held by FormScreenBinding.
 */
public class FormSectionBinding extends FormScreenBinding {

    /**
     * Only the focusEater view is found by id, at index 9, which the constructor passes to the
     * super constructor as a plain View; indexes 0 to 8 have no entry here.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.focusEater, 9);
    }

    // views
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final SGCellSectionLineBreak bottomLineBreak;
    @NonNull
    public final SGCellSectionLineBreak topLineBreak;

    /**
     * Bits 0x1 to 0x800 belong to observable slots 0 to 11, 0x1000 to the model and 0x2000 to a
     * full rebind; every write in this class goes through synchronized (this).
     */
    public long dirtyFlags = -1;

    /**
     * Asks mapBindings for 10 slots, indexes 0 to 9, and hands the array to the private
     * constructor so the views are mapped once.
     */
    public FormSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    // the layout's views are mapped once and then handed to the super constructor
    private FormSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 12 given to the super constructor is the number of observable slots, matching cases
        // 0 to 11 in onFieldChange and updateRegistration slots 0 to 11 in executeBindings.
        super(bindingComponent, root, 12, (SGTextView) bindings[2],
                (SGCellForm) bindings[7],
                (SGCellMultiButton) bindings[8],
                (SGTextView) bindings[3],
                (View) bindings[9],
                (SGRecyclerView) bindings[5],
                (NestedScrollView) bindings[0]);
        // Each mapped view's tag is reset once it is held in a field, and the root is then tagged
        // with this binding; bindings[9] is the only mapped view whose tag is left as it is.
        this.title.setTag(null);
        this.form.setTag(null);
        this.multiButton.setTag(null);
        this.subtitle.setTag(null);
        this.logoImage = (ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.topLineBreak = (SGCellSectionLineBreak) bindings[4];
        this.topLineBreak.setTag(null);
        this.bottomLineBreak = (SGCellSectionLineBreak) bindings[6];
        this.bottomLineBreak.setTag(null);
        this.recyclerView.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit; every mask in executeBindings includes 0x2000, so the
        // first pass runs all of them.
        invalidateAll();
    }

    /**
     * Snapshots and zeroes dirtyFlags under the lock, so a change flagged during the view writes
     * lands in the next pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        app.placeholder.presenter.EmptyPresenter presenterModel = this.viewModel;
        // 0x3fff covers all fourteen bits. Each updateRegistration call passes null, which clears
        // that slot's registration, so the first pass, with 0x2000 set, leaves all twelve slots
        // unregistered.
        if ((dirtyFlags & 0x3fffL) != 0) {

            if ((dirtyFlags & 0x3001L) != 0) {
                updateRegistration(0, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                updateRegistration(1, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                updateRegistration(2, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                updateRegistration(3, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                updateRegistration(4, (androidx.databinding.ObservableList) null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                updateRegistration(5, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                updateRegistration(6, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                updateRegistration(7, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                updateRegistration(8, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                updateRegistration(9, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                updateRegistration(10, (androidx.databinding.Observable) null);
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                updateRegistration(11, (androidx.databinding.Observable) null);
            }
        }
        // The writes below reuse the slot masks. Example: with only 0x20 set, 0x20 & 0x3020 is
        // non-zero, so the title text is cleared, while 0x20 & 0x3200 is zero and the title style
        // is left alone.
        if ((dirtyFlags & 0x3020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, null);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            this.title.setTextStyle(0);
        }
        // 0x3000 holds only the model and full-rebind bits, so the form and multi-button models
        // are reset only when the model is set or everything is invalidated, never for a single
        // field change.
        if ((dirtyFlags & 0x3000L) != 0) {

            this.form.setFormModel(null);
            this.multiButton.setDataModel(null);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            app.style.UiUtils.bindVisibility(this.form, false);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, null);
        }
        // Slot 2's bit drives the subtitle's text style and slot 9's the title's; the pairing
        // follows the masks, not the handler names.
        if ((dirtyFlags & 0x3004L) != 0) {

            this.subtitle.setTextStyle(0);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            app.style.UiUtils.bindVisibility(this.subtitle, false);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            this.logoImage.setImageResource(0);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            app.style.UiUtils.bindVisibility(this.logoImage, false);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            app.style.UiUtils.bindVisibility(this.topLineBreak, false);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            app.style.UiUtils.bindVisibility(this.bottomLineBreak, false);
        }
        // recyclerView is written by two slots: bit 0x2 binds its visibility and bit 0x10, the
        // ObservableList slot, binds its data source.
        if ((dirtyFlags & 0x3002L) != 0) {

            app.style.UiUtils.bindVisibility(this.recyclerView, false);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            app.style.UiUtils.bindFlexiDataSource(this.recyclerView, null, null);
        }
    }

    /**
     * Overwrites any pending bits with 0x2000 alone; nothing is lost because that bit is part of
     * every mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, that is, until the next executeBindings clears them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 3 is accepted: it stores the presenter, sets bit 0x1000, notifies property listeners
     * that property 3 changed and requests a rebind; other ids return false. A non-EmptyPresenter
     * object throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            this.viewModel = (EmptyPresenter) variable;
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Maps a registration slot to its handler; each cast expects the observable type that
     * executeBindings names for that slot, such as the ObservableList at slot 4. Unknown slots
     * return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFormModelTriggersVisibilityAreEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeBtnBackVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeFormModelTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeFormModelLogoVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeFormModelDataSource((androidx.databinding.ObservableList<?>) object, fieldId);
            case 5:
                return onChangeFormModelHeaderText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 6:
                return onChangeFormModelActionsVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7:
                return onChangeFormModelLogoResId((androidx.databinding.ObservableInt) object, fieldId);
            case 8:
                return onChangeFormModelMultiButtonVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9:
                return onChangeFormModelHeaderTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 10:
                return onChangeFormModelSubHeaderText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 11:
                return onChangeFormModelVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets a bit; the eleven handlers below follow the same pattern, each setting
     * the bit for its slot, from 0x2 for slot 1 up to 0x800 for slot 11.
     */
    private boolean onChangeFormModelTriggersVisibilityAreEnabled(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBtnBackVisible(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelTextStyle(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelLogoVisibility(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelDataSource(androidx.databinding.ObservableList<?> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelHeaderText(androidx.databinding.ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelActionsVisibility(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelLogoResId(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelMultiButtonVisibility(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelHeaderTextStyle(androidx.databinding.ObservableInt object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelSubHeaderText(androidx.databinding.ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormModelVisibility(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
}
