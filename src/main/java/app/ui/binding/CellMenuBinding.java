/*
 * Binds a menu cell's observable model to its views and records which inputs changed, so each pass
 * rewrites only the affected views. setModel, invalidateAll and the per-field handlers reached
 * through onFieldChange each set bits in mDirtyFlags under this object's lock and then ask for a
 * rebind. executeBindings later takes and clears those bits, rereads the marked model fields,
 * moves its change listeners onto them, and writes the values into the icon, text views, progress
 * bar, whatsNewIcon and the two layouts. The constructor must map the views and set the root tag
 * before invalidateAll schedules the first full pass.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public class CellMenuBinding extends CellMenuBindingBase {
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView2;
    /**
     * One bit per observable slot, from 0x1 for slot 0 up to 0x4000 for slot 14, then 0x8000 for
     * the model variable and 0x10000 for a full invalidation. Each mask in executeBindings joins
     * one field bit with 0x18000, so either of the top two bits forces that field to be reread.
     * The starting value -1 has every bit set until the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public CellMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches the root for the 7 bound views and returns them in an array indexed
        // by binding position, which the private constructor then casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private CellMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The casts rely on that index order: index 0 is the root RelativeLayout, index 2 the
        // inner LinearLayout, and the others go to the base class. The 15 is the number of
        // observable slots and must match cases 0 to 14 in onFieldChange and the slot ids passed
        // to updateRegistration.
        super(bindingComponent, root, 15,
                (ImageView) bindings[1],
                (ProgressBar) bindings[6],
                (SGTextView) bindings[4],
                (SGTextView) bindings[3],
                (ImageView) bindings[5]
        );
        // The tags were needed only so mapBindings could find each view; now that the views are
        // held in fields, the tags are cleared.
        this.icon.setTag(null);
        this.progressBar.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.whatsNewIcon.setTag(null);
        // Links the root view to this binding, so a later lookup from the view returns this
        // object.
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views show whatever the layout set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed in, because 0x10000 matches every mask in executeBindings
            // and makes any earlier pending bits redundant.
            mDirtyFlags = 0x10000L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is handled, and it goes to setModel; any other id returns false so
        // the caller knows nothing was applied. A value of the wrong type for id 2 throws
        // ClassCastException at the cast.
        if (2 == variableId) {
            setModel((nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuModel Model) {
        // The field is assigned before the dirty bit is set, so the next executeBindings, which
        // reads this.model, sees the new model.
        this.model = Model;
        synchronized (this) {
            // 0x8000 is part of every mask, so a new model (or null) causes all fifteen fields to
            // be reread and re-registered.
            mDirtyFlags |= 0x8000L;
        }
        // Uses the same id as setVariable to tell property listeners on this binding that the
        // model changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings gave to updateRegistration, and
        // each case casts to the observable type registered in that slot, so the numbering here
        // and there must stay in step. An unknown slot returns false, and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeModelShowDivider((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelPaddingEnd((ObservableInt) object, fieldId);
            case 2:
                return onChangeModelWhatsNew((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelChecked((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelPaddingVertical((ObservableInt) object, fieldId);
            case 5:
                return onChangeModelTextColor((ObservableInt) object, fieldId);
            case 6:
                return onChangeModelWhatsNewColor((ObservableField<SGCellMenuModel.WhatsNewColor>) object, fieldId);
            case 7:
                return onChangeModelBackgroundResId((ObservableInt) object, fieldId);
            case 8:
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeModelSubtitle((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeModelIconResId((ObservableInt) object, fieldId);
            case 11:
                return onChangeModelPaddingHorizontal((ObservableInt) object, fieldId);
            case 12:
                return onChangeModelDividerColor((ObservableInt) object, fieldId);
            case 13:
                return onChangeModelTitleTextStyle((ObservableInt) object, fieldId);
            case 14:
                return onChangeModelSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelShowDivider(ObservableBoolean ModelShowDivider, int fieldId) {
        // fieldId 0 means the observable's whole value changed. Setting bit 0x1 and returning true
        // makes ViewDataBinding schedule a rebind that touches only the views depending on slot 0.
        // Any other fieldId returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern as the handler above, with bit 0x2. Each handler below takes the next power of
     * two for its slot.
     */
    private boolean onChangeModelPaddingEnd(ObservableInt ModelPaddingEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelWhatsNew(ObservableBoolean ModelWhatsNew, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelChecked(ObservableBoolean ModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPaddingVertical(ObservableInt ModelPaddingVertical, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTextColor(ObservableInt ModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelWhatsNewColor(ObservableField<SGCellMenuModel.WhatsNewColor> ModelWhatsNewColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelBackgroundResId(ObservableInt ModelBackgroundResId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSubtitle(ObservableField<String> ModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelIconResId(ObservableInt ModelIconResId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPaddingHorizontal(ObservableInt ModelPaddingHorizontal, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelDividerColor(ObservableInt ModelDividerColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTitleTextStyle(ObservableInt ModelTitleTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 takes the last field bit, 0x4000. An extra observable would need 0x8000 or higher,
     * which would clash with the model and invalidation bits that every mask relies on.
     */
    private boolean onChangeModelSelected(ObservableBoolean ModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock. A change that arrives while the
        // views are being updated then sets a fresh bit and causes another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults, false, 0 or null, are what the views receive when the model or one of
        // its fields is null.
        boolean modelShowDivider = false;
        int modelPaddingEndInt0 = 0;
        boolean modelWhatsNew = false;
        boolean modelChecked = false;
        int modelPaddingVerticalInt0 = 0;
        int modelTextColorInt0 = 0;
        SGCellMenuModel.WhatsNewColor modelWhatsNewColorOne = null;
        int modelWhatsNewColorDrawableResId = 0;
        int modelBackgroundResIdInt0 = 0;
        String modelTitleOne = null;
        String modelSubtitleOne = null;
        int modelIconResIdInt0 = 0;
        int modelPaddingHorizontalInt0 = 0;
        int modelDividerColorInt0 = 0;
        int modelTitleTextStyleInt0 = 0;
        boolean modelSelected = false;
        // A local copy, so every read in this pass uses one model even if setModel runs in the
        // meantime.
        SGCellMenuModel model = this.model;
        // 0x1ffff is the union of all seventeen bits. With none set, nothing is read here and
        // every write block below is skipped as well.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            // Example: if only showDivider changed, dirtyFlags is 0x1. Then 0x1 & 0x18001 is
            // nonzero and this block runs, while 0x1 & 0x18002 is zero, so paddingEnd and the
            // other fields are skipped.
            if ((dirtyFlags & 0x18001L) != 0) {
                // read model.showDivider
                ObservableBoolean showDivider = (model != null) ? model.showDivider : null;
                // updateRegistration moves the listener in slot 0 onto the current observable, or
                // drops it when that is null, so a replaced model's old field no longer reaches
                // onFieldChange.
                updateRegistration(0, showDivider);
                modelShowDivider = showDivider != null ? showDivider.get() : false;
            }
            if ((dirtyFlags & 0x18002L) != 0) {
                // read model.paddingEnd
                ObservableInt paddingEnd = (model != null) ? model.paddingEnd : null;
                updateRegistration(1, paddingEnd);
                modelPaddingEndInt0 = paddingEnd != null ? paddingEnd.get() : 0;
            }
            if ((dirtyFlags & 0x18004L) != 0) {
                // read model.whatsNew
                ObservableBoolean whatsNew = (model != null) ? model.badgeVisible : null;
                updateRegistration(2, whatsNew);
                modelWhatsNew = whatsNew != null ? whatsNew.get() : false;
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                // read model.checked
                ObservableBoolean checked = (model != null) ? model.checked : null;
                updateRegistration(3, checked);
                modelChecked = checked != null ? checked.get() : false;
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                // read model.paddingVertical
                ObservableInt paddingVertical = (model != null) ? model.paddingVertical : null;
                updateRegistration(4, paddingVertical);
                modelPaddingVerticalInt0 = paddingVertical != null ? paddingVertical.get() : 0;
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                // read model.textColor
                ObservableInt textColor = (model != null) ? model.textColor : null;
                updateRegistration(5, textColor);
                modelTextColorInt0 = textColor != null ? textColor.get() : 0;
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                // read model.whatsNewColor
                ObservableField<SGCellMenuModel.WhatsNewColor> whatsNewColor = (model != null) ? model.badgeColor : null;
                updateRegistration(6, whatsNewColor);
                modelWhatsNewColorOne = whatsNewColor != null ? whatsNewColor.get() : null;

                // read model.whatsNewColor.drawableResId
                modelWhatsNewColorDrawableResId = modelWhatsNewColorOne != null ? modelWhatsNewColorOne.getDrawableResId() : 0;
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                // read model.backgroundResId
                ObservableInt backgroundResId = (model != null) ? model.backgroundResId : null;
                updateRegistration(7, backgroundResId);
                modelBackgroundResIdInt0 = backgroundResId != null ? backgroundResId.get() : 0;
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                // read model.title
                ObservableField<String> title = (model != null) ? model.title : null;
                updateRegistration(8, title);
                modelTitleOne = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                // read model.subtitle
                ObservableField<String> subtitle = (model != null) ? model.subtitle : null;
                updateRegistration(9, subtitle);
                modelSubtitleOne = subtitle != null ? subtitle.get() : null;
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                // read model.iconResId
                ObservableInt iconResId = (model != null) ? model.iconResId : null;
                updateRegistration(10, iconResId);
                modelIconResIdInt0 = iconResId != null ? iconResId.get() : 0;
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                // read model.paddingHorizontal
                ObservableInt paddingHorizontal = (model != null) ? model.paddingHorizontal : null;
                updateRegistration(11, paddingHorizontal);
                modelPaddingHorizontalInt0 = paddingHorizontal != null ? paddingHorizontal.get() : 0;
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                // read model.dividerColor
                ObservableInt dividerColor = (model != null) ? model.dividerColor : null;
                updateRegistration(12, dividerColor);
                modelDividerColorInt0 = dividerColor != null ? dividerColor.get() : 0;
            }
            if ((dirtyFlags & 0x1a000L) != 0) {
                // read model.titleTextStyle
                ObservableInt titleTextStyle = (model != null) ? model.titleTextStyle : null;
                updateRegistration(13, titleTextStyle);
                modelTitleTextStyleInt0 = titleTextStyle != null ? titleTextStyle.get() : 0;
            }
            if ((dirtyFlags & 0x1c000L) != 0) {
                // read model.selected
                ObservableBoolean selected = (model != null) ? model.selected : null;
                updateRegistration(14, selected);
                modelSelected = selected != null ? selected.get() : false;
            }
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            // a resource id of 0 means no margin
            int marginStart = modelPaddingHorizontalInt0 == 0 ? 0 : this.icon.getResources().getDimensionPixelSize(modelPaddingHorizontalInt0);
            ((ViewGroup.MarginLayoutParams) this.icon.getLayoutParams()).setMarginStart(marginStart);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            // The end margin is resolved the same way from paddingEnd, and is rewritten
            // independently of the start margin because it has its own bit.
            int marginEnd = modelPaddingEndInt0 == 0 ? 0 : this.icon.getResources().getDimensionPixelSize(modelPaddingEndInt0);
            ((ViewGroup.MarginLayoutParams) this.icon.getLayoutParams()).setMarginEnd(marginEnd);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            // model.iconResId
            this.icon.setImageResource(modelIconResIdInt0);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {
            // model.selected
            BindingAdapters.bindVisibility(this.icon, modelSelected);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            // model.showDivider
            BindingAdapters.bindVisibility(this.progressBar, modelShowDivider);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            // model.backgroundResId
            this.mboundView0.setBackgroundResource(modelBackgroundResIdInt0);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            // Both top and bottom get this value, while left and right are read back from the view
            // so the layout's horizontal padding is kept. Example: 8dp at density 3.0 gives 24 px
            // above and below.
            int paddingVertical = modelPaddingVerticalInt0 == 0 ? 0 : this.mboundView2.getResources().getDimensionPixelSize(modelPaddingVerticalInt0);
            this.mboundView2.setPadding(this.mboundView2.getPaddingLeft(), paddingVertical, this.mboundView2.getPaddingRight(), paddingVertical);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            // model.subtitle
            TextViewBindingAdapter.setText(this.titleText, modelSubtitleOne);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            // model.checked
            BindingAdapters.bindVisibility(this.titleText, modelChecked);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            // model.dividerColor
            this.titleText.setTextColourResource(modelDividerColorInt0);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            // model.title
            TextViewBindingAdapter.setText(this.subtitleText, modelTitleOne);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            // model.textColor
            this.subtitleText.setTextColourResource(modelTextColorInt0);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            // model.titleTextStyle
            this.subtitleText.setTextStyle(modelTitleTextStyleInt0);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            // model.whatsNewColor.drawableResId
            this.whatsNewIcon.setBackgroundResource(modelWhatsNewColorDrawableResId);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            // model.whatsNew
            BindingAdapters.bindVisibility(this.whatsNewIcon, modelWhatsNew);
        }
    }
}
