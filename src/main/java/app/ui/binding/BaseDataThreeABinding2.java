/*
 * Binds an SGCellBaseDataThreeAModel's observable fields onto a cell made of an image, a
 * container, three SGTextViews and a guideline. Setting the model or invalidating marks everything
 * dirty and requests a rebind, while an observable change comes in through onFieldChange and sets
 * only that field's bit. executeBindings then copies and clears dirtyFlags under the lock,
 * re-registers and reads each dirty observable, and pushes only the matching values into the
 * views. Each observable has a local id from 0 to 15 and the bit 1 << id, 0x10000 marks a new
 * model and 0x20000 a full invalidation, so every mask tested is a field bit plus 0x30000.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.databinding2.FieldsValidityModel;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeAModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextType;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class BaseDataThreeABinding2 extends BaseDataThreeABinding {

    /**
     * Maps a layout view id to its slot in the bindings array; the transition background view goes
     * to slot 7, which the constructor hands to the base class as a plain View.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.BaseDataThreeA_ImageTransitionBackground, 7);
    }

    /**
     * The layout root, taken from slot 0 of the mapped bindings.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public BaseDataThreeABinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 view slots from the inflated root, using viewIds for the
        // view looked up by id; the private constructor then unpacks that array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    private BaseDataThreeABinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Passes 16 local field slots, one per observable registered in executeBindings, and casts
        // each slot to its view type; the slot order here must match the base constructor's
        // parameter order.
        super(bindingComponent, root, 16,
                (ImageView) bindings[2],
                (ConstraintLayout) bindings[1],
                (View) bindings[7],
                (SGTextView) bindings[4],
                (Guideline) bindings[5],
                (SGTextView) bindings[6],
                (SGTextView) bindings[3]);

        // Clears the tag on each mapped view except the one in slot 7, which was found through
        // viewIds.
        this.image.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
        this.guideline.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitle.setTag(null);
        this.amount.setTag(null);
        setRootTag(root);

        // Sets the full-invalidation bit so the first executeBindings pass writes every view, even
        // before a model is set.
        invalidateAll();
    }

    // Field Dirty Flags
    public long dirtyFlags = -1;

    /**
     * Stores the model, then sets bit 0x10000, which every mask in executeBindings includes, so
     * the next pass re-registers and rereads all 16 observables of the new model.
     * notifyPropertyChanged uses variable id 2, the same id setVariable accepts, and the flag
     * write is locked because the onFieldChange handlers also update dirtyFlags.
     */
    @Override
    public void setBaseDataModel(@Nullable SGCellBaseDataThreeAModel viewModel) {
        this.model = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing in one locked step means a change that lands while the views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Get model fields
        SGCellBaseDataThreeAModel baseDataModel = this.model;

        // These defaults reach a view only when its bit is dirty, because each view update below
        // is guarded by the same mask as the read that fills its value.
        int guidelinePercent = 0;
        int secondaryTextVisibility = 0;
        SGTextType primaryTextType = null;
        SGTextType secondaryTextType = null;
        SGTextType tertiaryTextType = null;
        CharSequence secondaryText = null;
        String transitionName = null;
        CharSequence primaryText = null;
        Bitmap iconBitmap = null;
        int secondaryTextMarginStart = 0;
        int visibility = 0;
        float verticalBias = 0f;
        int imageResource = 0;
        int primaryTextMarginStart = 0;
        int tertiaryTextMarginStart = 0;
        CharSequence tertiaryText = null;

        // 0x3ffff covers all 18 bits in use: the 16 field bits plus the model and
        // full-invalidation bits.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x30001L) != 0) {
                ObservableField<String> transitionNameField = (baseDataModel != null) ? baseDataModel.transitionName : null;
                // Points local field 0 at the current model's observable so its later changes
                // reach onFieldChange with id 0; the same pattern repeats below for ids 1 to 15.
                updateRegistration(0, transitionNameField);
                transitionName = (transitionNameField != null) ? transitionNameField.get() : null;
            }
            if ((dirtyFlags & 0x30002L) != 0) {
                ObservableInt visibilityField = (baseDataModel != null) ? baseDataModel.visibility : null;
                updateRegistration(1, visibilityField);
                // A missing model gives 0, which equals View.VISIBLE, so the container is then
                // shown.
                visibility = (visibilityField != null) ? visibilityField.get() : 0;
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                ObservableField<CharSequence> tertiaryTextField = (baseDataModel != null) ? baseDataModel.tertiaryText : null;
                updateRegistration(2, tertiaryTextField);
                tertiaryText = (tertiaryTextField != null) ? tertiaryTextField.get() : null;
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                ObservableFloat verticalBiasField = (baseDataModel != null) ? baseDataModel.verticalBias : null;
                updateRegistration(4, verticalBiasField);
                verticalBias = (verticalBiasField != null) ? verticalBiasField.get() : 0f;
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                ObservableInt guidelinePercentField = (baseDataModel != null) ? baseDataModel.guidelinePercent : null;
                updateRegistration(5, guidelinePercentField);
                guidelinePercent = (guidelinePercentField != null) ? guidelinePercentField.get() : 0;
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                ObservableInt secondaryTextMarginStartField = (baseDataModel != null) ? baseDataModel.secondaryTextMarginStart : null;
                updateRegistration(6, secondaryTextMarginStartField);
                secondaryTextMarginStart = (secondaryTextMarginStartField != null) ? secondaryTextMarginStartField.get() : 0;
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                ObservableInt secondaryTextVisibilityField = (baseDataModel != null) ? baseDataModel.secondaryTextVisibility : null;
                updateRegistration(7, secondaryTextVisibilityField);
                secondaryTextVisibility = (secondaryTextVisibilityField != null) ? secondaryTextVisibilityField.get() : 0;
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                ObservableInt tertiaryTextMarginStartField = (baseDataModel != null) ? baseDataModel.tertiaryTextMarginStart : null;
                updateRegistration(8, tertiaryTextMarginStartField);
                tertiaryTextMarginStart = (tertiaryTextMarginStartField != null) ? tertiaryTextMarginStartField.get() : 0;
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                ObservableField<SGTextType> primaryTextTypeField = (baseDataModel != null) ? baseDataModel.primaryTextType : null;
                updateRegistration(9, primaryTextTypeField);
                primaryTextType = (primaryTextTypeField != null) ? primaryTextTypeField.get() : null;
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                ObservableField<SGTextType> secondaryTextTypeField = (baseDataModel != null) ? baseDataModel.secondaryTextType : null;
                updateRegistration(10, secondaryTextTypeField);
                secondaryTextType = (secondaryTextTypeField != null) ? secondaryTextTypeField.get() : null;
            }
            if ((dirtyFlags & 0x30800L) != 0) {
                ObservableField<SGTextType> tertiaryTextTypeField = (baseDataModel != null) ? baseDataModel.tertiaryTextType : null;
                updateRegistration(11, tertiaryTextTypeField);
                tertiaryTextType = (tertiaryTextTypeField != null) ? tertiaryTextTypeField.get() : null;
            }
            if ((dirtyFlags & 0x32000L) != 0) {
                ObservableInt primaryTextMarginStartField = (baseDataModel != null) ? baseDataModel.primaryTextMarginStart : null;
                updateRegistration(13, primaryTextMarginStartField);
                primaryTextMarginStart = (primaryTextMarginStartField != null) ? primaryTextMarginStartField.get() : 0;
            }
            if ((dirtyFlags & 0x31008L) != 0) {
                // The icon bitmap (id 3, bit 0x8) and the image resource (id 12, bit 0x1000) both
                // come from the nested imageModel, so this outer mask 0x31008 is their union plus
                // the model and invalidation bits.
                FieldsValidityModel imageModel = (baseDataModel != null) ? baseDataModel.imageModel : null;
                if ((dirtyFlags & 0x30008L) != 0) {
                    ObservableField<Bitmap> iconBitmapField = (imageModel != null) ? imageModel.iconBitmap : null;
                    updateRegistration(3, iconBitmapField);
                    iconBitmap = (iconBitmapField != null) ? iconBitmapField.get() : null;
                }
                if ((dirtyFlags & 0x31000L) != 0) {
                    ObservableInt imageResourceField = (imageModel != null) ? imageModel.imageResource : null;
                    updateRegistration(12, imageResourceField);
                    imageResource = (imageResourceField != null) ? imageResourceField.get() : 0;
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {
                ObservableField<CharSequence> secondaryTextField = (baseDataModel != null) ? baseDataModel.secondaryText : null;
                updateRegistration(14, secondaryTextField);
                secondaryText = (secondaryTextField != null) ? secondaryTextField.get() : null;
            }
            if ((dirtyFlags & 0x38000L) != 0) {
                ObservableField<CharSequence> primaryTextField = (baseDataModel != null) ? baseDataModel.primaryText : null;
                updateRegistration(15, primaryTextField);
                primaryText = (primaryTextField != null) ? primaryTextField.get() : null;
            }
        }

        // Example: if only primaryText changes, onFieldChange(15, ..., 0) sets 0x8000; 0x8000 &
        // 0x38000 is nonzero, so the text becomes the image's content description and the amount
        // text, while every other mask, such as 0x30001, gives zero and those views stay as they
        // are.
        if ((dirtyFlags & 0x38000L) != 0) {
            // api target 4
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.image.setContentDescription(primaryText);
            }
            TextViewBindingAdapter.setText(this.amount, primaryText);
        }
        if ((dirtyFlags & 0x30008L) != 0) {
            this.image.setImageBitmap(iconBitmap);
        }
        // The resource is applied after the bitmap, so when both are dirty and the resource is
        // above 0 it replaces the bitmap; a value of 0 or less leaves the current image in place.
        if ((dirtyFlags & 0x31000L) != 0) {
            if (imageResource > 0) {
                this.image.setImageResource(imageResource);
            }
        }
        // api target 21
        if ((dirtyFlags & 0x30001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.container.setTransitionName(transitionName);
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            this.container.setVisibility(visibility);
        }
        // The container's layout params are cast to ConstraintLayout.LayoutParams, so its parent
        // must be a ConstraintLayout; the bias is written straight into the params, which is why
        // requestLayout follows.
        if ((dirtyFlags & 0x30010L) != 0) {
            ((ConstraintLayout.LayoutParams) this.container.getLayoutParams()).verticalBias = verticalBias;
            this.container.requestLayout();
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            // label carries the secondary text, subtitle the tertiary text and amount the primary
            // text, each with its own visibility, margin or text type bit.
            this.label.setVisibility(secondaryTextVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            TextViewBindingAdapter.setText(this.label, secondaryText);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            BindingAdapters.setMarginStart(this.label, secondaryTextMarginStart);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            this.label.withTextType(secondaryTextType);
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            // guidelinePercent holds a float resource id
            if (guidelinePercent != 0) {
                // Reached only for a nonzero id, so a model without a guideline value keeps the
                // guideline's current percent; ResourcesCompat.getFloat resolves the id against
                // the guideline's own resources.
                this.guideline.setGuidelinePercent(ResourcesCompat.getFloat(this.guideline.getResources(), guidelinePercent));
            }
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, tertiaryText);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            BindingAdapters.setMarginStart(this.subtitle, tertiaryTextMarginStart);
        }
        if ((dirtyFlags & 0x30800L) != 0) {
            this.subtitle.withTextType(tertiaryTextType);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            BindingAdapters.setMarginStart(this.amount, primaryTextMarginStart);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            this.amount.withTextType(primaryTextType);
        }
    }

    /**
     * Replaces any pending bits with just the full-invalidation bit, which every mask includes, so
     * the next pass rebinds all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, whether it came from a field change, a new model or an
     * invalidation.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Routes a change from a registered observable by its local id to a handler that sets bit 1 <<
     * id; an id outside 0 to 15 returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeModelTransitionName(object, fieldId);
            }
            case 1: {
                return onChangeModelVisibility(object, fieldId);
            }
            case 2: {
                return onChangeModelTertiaryText(object, fieldId);
            }
            case 3: {
                return onChangeModelImageModelIconBitmap(object, fieldId);
            }
            case 4: {
                return onChangeModelVerticalBias(object, fieldId);
            }
            case 5: {
                return onChangeModelGuidelinePercent(object, fieldId);
            }
            case 6: {
                return onChangeModelSecondaryTextMarginStart(object, fieldId);
            }
            case 7: {
                return onChangeModelSecondaryTextVisibility(object, fieldId);
            }
            case 8: {
                return onChangeModelTertiaryTextMarginStart(object, fieldId);
            }
            case 9: {
                return onChangeModelPrimaryTextType(object, fieldId);
            }
            case 10: {
                return onChangeModelSecondaryTextType(object, fieldId);
            }
            case 11: {
                return onChangeModelTertiaryTextType(object, fieldId);
            }
            case 12: {
                return onChangeModelImageModelImageResource(object, fieldId);
            }
            case 13: {
                return onChangeModelPrimaryTextMarginStart(object, fieldId);
            }
            case 14: {
                return onChangeModelSecondaryText(object, fieldId);
            }
            case 15: {
                return onChangeModelPrimaryText(object, fieldId);
            }
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit and returns true, which makes the framework schedule a rebind;
     * any other fieldId returns false. The handlers below follow the same pattern with bits 0x2
     * through 0x8000.
     */
    private boolean onChangeModelTransitionName(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVisibility(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTertiaryText(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageModelIconBitmap(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVerticalBias(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGuidelinePercent(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSecondaryTextMarginStart(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSecondaryTextVisibility(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTertiaryTextMarginStart(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrimaryTextType(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSecondaryTextType(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTertiaryTextType(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageModelImageResource(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrimaryTextMarginStart(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSecondaryText(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPrimaryText(Object object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only variable id 2 is accepted and cast to SGCellBaseDataThreeAModel, so a value of another
     * type under that id throws ClassCastException; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setBaseDataModel((SGCellBaseDataThreeAModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
