/*
 * Binds one observable cell model onto the views of a single cell layout and keeps those views in
 * step as the model's observables change. Each of the 42 tracked observables owns one bit of a
 * long dirty mask. Change callbacks set that bit, setModel sets bit 42 and invalidateAll sets bit
 * 43. executeBindings takes and clears the mask under the object's lock. It then re-reads and
 * re-registers each observable whose own bit, bit 42 or bit 43 is set, and pushes the fresh values
 * to the views under the same masks. Every later mask update runs inside synchronized(this), so a
 * callback on another thread can mark a bit while a pass runs, and that bit waits for the next
 * pass.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.databinding2.FieldsValidityModel;
import lib.text.StringChecks;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public class CellFlexiBinding extends FlexiCellBinding  {

    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by
     * binding tag. Only the right container is listed, so it lands in slot 11, which the private
     * constructor casts to a LinearLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rightContainer, 11);
    }

    /**
     * One bit per change source: bits 0 to 41 follow the local observable ids, bit 42 marks a new
     * model and bit 43 a full invalidation. The all-ones start value is overwritten by
     * invalidateAll in the constructor, so the first pass sees only bit 43, which every read and
     * apply mask contains. After construction it is read and written only inside
     * synchronized(this).
     */
    public long mDirtyFlags = -1L;

    /**
     * Maps the inflated view tree into a 12-slot array first, then hands the slots to the private
     * constructor, so the lookup is finished before the superclass receives the typed views.
     */
    public CellFlexiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, bindings(bindingComponent, root));
    }

    /**
     * Receives the mapped slots and passes each one, cast to its view type, to the superclass in
     * the order the superclass expects.
     */
    private CellFlexiBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 42 is the count of local observable ids, 0 to 41. It matches the cases in
        // onFieldChange and the ids passed to updateRegistration in executeBindings, so raising
        // the number of tracked observables means changing all three together.
        super(bindingComponent, root, 42
                , (android.widget.RelativeLayout) bindings[0], (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[10]
                , (android.widget.ImageView) bindings[1], (android.widget.LinearLayout) bindings[11]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[9], (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[8], (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[7]
                , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[2], (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5], (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
        );
        // Clearing the tags removes the markers mapBindings used to locate each view, so those
        // markers do not stay behind as view tags once binding starts.
        this.container.setTag(null);
        this.labelText.setTag(null);
        this.iconImage.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.detailText.setTag(null);
        this.captionText.setTag(null);
        this.actionText.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.badgeText.setTag(null);
        // Stores this binding on the root view so the binding can be fetched back from that view
        // later.
        setRootTag(root);
        // Schedules the first full pass. Without it the views would keep their layout defaults
        // until some observable changed.
        invalidateAll();
    }

    private static Object[] bindings(DataBindingComponent bindingComponent, View root) {
        // Twelve slots cover the highest index used in the constructor, 11, plus one. The null
        // argument means no included layouts are tracked, and sViewsWithIds supplies the one view
        // found by id.
        Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds);
        return bindings;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR loses nothing here: bit 43 is in every read and
                // apply mask, so any bits it overwrites are covered by the full pass anyway.
                mDirtyFlags = 0x80000000000L;
        }
        // requestRebind leaves the work to executeBindings through the base class scheduling
        // instead of binding on the spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it is bit 42 from setModel or a single
            // observable bit. After executeBindings clears the mask this returns false until the
            // next change arrives.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only id this binding accepts. Any other id leaves the model
        // untouched and reports false.
        if (2 == variableId) {
            setModel((SGCellFlexiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SGCellFlexiModel Model) {
        // The field is written outside the lock. executeBindings copies it once into a local, so
        // one pass binds against a single model reference even if setModel runs again meanwhile.
        this.model = Model;
        synchronized(this) {
            // Bit 42 is part of every read mask, so a new model, or null, forces every observable
            // to be re-read and re-registered against the new model's fields. With null, each
            // registration is dropped and every bound view property receives the zero, false or
            // null default.
            mDirtyFlags |= 0x40000000000L;
        }
        // Id 2 is the same id setVariable routes to setModel, so property listeners on this
        // binding hear about the model swap.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observable was registered under by updateRegistration in
        // executeBindings, and slot n marks bit n of mDirtyFlags. For example, the leftDetails
        // imageResource observable is registered as 19, so its change reaches
        // onChangeModelLeftDetailsImageResource and sets 0x80000, which is 1 shifted left by 19.
        // The cast in each case relies on the slot always holding the observable type registered
        // for it.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelHasValue((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelValueText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelLeftDetailsIsValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelCaptionColor((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelImageWidth((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeModelRightDetailsImageResource((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeModelHasCaption((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeModelLinkColor((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeModelFooterText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelHasLink((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeModelExtraDetailsImageResource((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeModelLeftDetailsIconBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 13 :
                return onChangeModelSubtitleTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return onChangeModelHasSubtitle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeModelBadgeColor((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeModelExtraDetailsIsValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeModelTitleStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 18 :
                return onChangeModelRightDetailsIsValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeModelLeftDetailsImageResource((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onChangeModelItalicSubtitle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeModelSubtitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeModelBoldCaption((androidx.databinding.ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeModelBoldValue((androidx.databinding.ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeModelBadgeStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 25 :
                return onChangeModelBoldSubtitle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeModelSubtitleStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 27 :
                return onChangeModelImageHeight((androidx.databinding.ObservableInt) object, fieldId);
            case 28 :
                return onChangeModelValueSize((androidx.databinding.ObservableInt) object, fieldId);
            case 29 :
                return onChangeModelCaptionSize((androidx.databinding.ObservableInt) object, fieldId);
            case 30 :
                return onChangeModelHasBadge((androidx.databinding.ObservableBoolean) object, fieldId);
            case 31 :
                return onChangeModelShowFooter((androidx.databinding.ObservableBoolean) object, fieldId);
            case 32 :
                return onChangeModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 33 :
                return onChangeModelBadgeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 34 :
                return onChangeModelHasTitle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 35 :
                return onChangeModelValueColor((androidx.databinding.ObservableInt) object, fieldId);
            case 36 :
                return onChangeModelLinkText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 37 :
                return onChangeModelHasIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 38 :
                return onChangeModelCaptionText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 39 :
                return onChangeModelLinkSize((androidx.databinding.ObservableInt) object, fieldId);
            case 40 :
                return onChangeModelBadgeSize((androidx.databinding.ObservableInt) object, fieldId);
            case 41 :
                return onChangeModelLeftDetailsQuaternaryText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Ids past 41 are never registered by this binding, so falling through means the change
        // belongs to no tracked observable and nothing is marked.
        return false;
    }
    /**
     * Slot 0, bit 0x1, titleColor. Only a fieldId of 0, the whole-value change an ObservableInt
     * reports when it is set, marks the bit; any other property id returns false. The colour is
     * read under 0xc0000000001 and passed to setTextColourResource on valueText.
     */
    private boolean onChangeModelTitleColor(androidx.databinding.ObservableInt ModelTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: hasValue drives bindVisibility on subtitleText.
     */
    private boolean onChangeModelHasValue(androidx.databinding.ObservableBoolean ModelHasValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: the valueText string becomes the text of subtitleText, including a null
     * string, since setText receives the raw value.
     */
    private boolean onChangeModelValueText(androidx.databinding.ObservableField<java.lang.String> ModelValueText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: leftDetails.isValid, one of two visibility sources for iconImage; slot 37
     * is the other.
     */
    private boolean onChangeModelLeftDetailsIsValid(androidx.databinding.ObservableBoolean ModelLeftDetailsIsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: captionColor goes to detailText through setTextColourResource.
     */
    private boolean onChangeModelCaptionColor(androidx.databinding.ObservableInt ModelCaptionColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: imageWidth becomes the layout width of iconImage through bindLayoutWidth.
     * A null model or null observable yields a width of 0.
     */
    private boolean onChangeModelImageWidth(androidx.databinding.ObservableInt ModelImageWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: the rightDetails imageResource is applied to leftIcon, not rightIcon.
     */
    private boolean onChangeModelRightDetailsImageResource(androidx.databinding.ObservableInt ModelRightDetailsImageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: hasCaption controls detailText visibility.
     */
    private boolean onChangeModelHasCaption(androidx.databinding.ObservableBoolean ModelHasCaption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: linkColor is the colour resource of badgeText.
     */
    private boolean onChangeModelLinkColor(androidx.databinding.ObservableInt ModelLinkColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: footerText is the text of labelText, whose visibility comes separately
     * from showFooter in slot 31.
     */
    private boolean onChangeModelFooterText(androidx.databinding.ObservableField<java.lang.String> ModelFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: hasLink toggles badgeText visibility.
     */
    private boolean onChangeModelHasLink(androidx.databinding.ObservableBoolean ModelHasLink, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: extraDetails.imageResource is the image of rightIcon. Its read sits
     * under the extraDetails group mask 0xc0000010800, which also covers slot 16.
     */
    private boolean onChangeModelExtraDetailsImageResource(androidx.databinding.ObservableInt ModelExtraDetailsImageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: the leftDetails bitmap, which setImageBitmap places on iconImage even
     * when it is null.
     */
    private boolean onChangeModelLeftDetailsIconBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> ModelLeftDetailsIconBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000: subtitleTextColor, the colour resource for captionText.
     */
    private boolean onChangeModelSubtitleTextColor(androidx.databinding.ObservableInt ModelSubtitleTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000: hasSubtitle is passed to setAllowWrapping on valueText, not to a
     * visibility call.
     */
    private boolean onChangeModelHasSubtitle(androidx.databinding.ObservableBoolean ModelHasSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000: badgeColor is the colour resource of actionText.
     */
    private boolean onChangeModelBadgeColor(androidx.databinding.ObservableInt ModelBadgeColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000: extraDetails.isValid drives rightIcon visibility, with a false default
     * when the model, its extraDetails group or the observable is null.
     */
    private boolean onChangeModelExtraDetailsIsValid(androidx.databinding.ObservableBoolean ModelExtraDetailsIsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, bit 0x20000: titleStyle for valueText. A null observable yields 0 for setTextStyle.
     */
    private boolean onChangeModelTitleStyle(androidx.databinding.ObservableInt ModelTitleStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000: rightDetails.isValid controls leftIcon visibility and pairs with slot
     * 6 inside the rightDetails group mask 0xc0000040040.
     */
    private boolean onChangeModelRightDetailsIsValid(androidx.databinding.ObservableBoolean ModelRightDetailsIsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19, bit 0x80000: leftDetails.imageResource, the resource image for iconImage.
     */
    private boolean onChangeModelLeftDetailsImageResource(androidx.databinding.ObservableInt ModelLeftDetailsImageResource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20, bit 0x100000: italicSubtitle is read together with slot 21 under mask
     * 0xc0000300000, because the Spanned for captionText depends on both; either bit rebuilds it.
     */
    private boolean onChangeModelItalicSubtitle(androidx.databinding.ObservableBoolean ModelItalicSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21, bit 0x200000: the subtitle string, combined with slot 20 into the Spanned shown by
     * captionText.
     */
    private boolean onChangeModelSubtitleText(androidx.databinding.ObservableField<java.lang.String> ModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22, bit 0x400000: boldCaption is passed to setAllowWrapping on detailText.
     */
    private boolean onChangeModelBoldCaption(androidx.databinding.ObservableBoolean ModelBoldCaption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23, bit 0x800000: boldValue is passed to setAllowWrapping on subtitleText.
     */
    private boolean onChangeModelBoldValue(androidx.databinding.ObservableBoolean ModelBoldValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24, bit 0x1000000: badgeStyle is handed to bindDrawableRight on actionText.
     */
    private boolean onChangeModelBadgeStyle(androidx.databinding.ObservableInt ModelBadgeStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25, bit 0x2000000: boldSubtitle is passed to setAllowWrapping on captionText.
     */
    private boolean onChangeModelBoldSubtitle(androidx.databinding.ObservableBoolean ModelBoldSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26, bit 0x4000000: subtitleStyle sets the text style of captionText.
     */
    private boolean onChangeModelSubtitleStyle(androidx.databinding.ObservableInt ModelSubtitleStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27, bit 0x8000000: imageHeight becomes the iconImage layout height through
     * bindLayoutHeight, the partner of slot 5.
     */
    private boolean onChangeModelImageHeight(androidx.databinding.ObservableInt ModelImageHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28, bit 0x10000000: valueSize is given to setTextStyle on subtitleText.
     */
    private boolean onChangeModelValueSize(androidx.databinding.ObservableInt ModelValueSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29, bit 0x20000000: captionSize is given to setTextStyle on detailText.
     */
    private boolean onChangeModelCaptionSize(androidx.databinding.ObservableInt ModelCaptionSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30, bit 0x40000000: hasBadge controls actionText visibility.
     */
    private boolean onChangeModelHasBadge(androidx.databinding.ObservableBoolean ModelHasBadge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31, bit 0x80000000: showFooter controls labelText visibility. From slot 32 upward the
     * bits lie beyond the int range, which is why mDirtyFlags and every mask are long values.
     */
    private boolean onChangeModelShowFooter(androidx.databinding.ObservableBoolean ModelShowFooter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32, bit 0x100000000: titleText becomes the text of valueText.
     */
    private boolean onChangeModelTitleText(androidx.databinding.ObservableField<java.lang.String> ModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33, bit 0x200000000: badgeText becomes the text of actionText.
     */
    private boolean onChangeModelBadgeText(androidx.databinding.ObservableField<java.lang.String> ModelBadgeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34, bit 0x400000000: hasTitle controls valueText visibility.
     */
    private boolean onChangeModelHasTitle(androidx.databinding.ObservableBoolean ModelHasTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35, bit 0x800000000: valueColor is the colour resource of subtitleText.
     */
    private boolean onChangeModelValueColor(androidx.databinding.ObservableInt ModelValueColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36, bit 0x1000000000: linkText becomes the text of badgeText.
     */
    private boolean onChangeModelLinkText(androidx.databinding.ObservableField<java.lang.String> ModelLinkText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37, bit 0x2000000000: hasIcon, the first of the two visibility sources for iconImage.
     */
    private boolean onChangeModelHasIcon(androidx.databinding.ObservableBoolean ModelHasIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 38, bit 0x4000000000: captionText becomes the text of detailText.
     */
    private boolean onChangeModelCaptionText(androidx.databinding.ObservableField<java.lang.String> ModelCaptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 39, bit 0x8000000000: linkSize is given to setTextStyle on badgeText.
     */
    private boolean onChangeModelLinkSize(androidx.databinding.ObservableInt ModelLinkSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 40, bit 0x10000000000: badgeSize is given to setTextStyle on actionText. Its masks use
     * 0xd rather than 0xc as the top digit because bit 40 shares that hex digit with bits 42 and
     * 43: 0xd is 1101, which is bits 43, 42 and 40.
     */
    private boolean onChangeModelBadgeSize(androidx.databinding.ObservableInt ModelBadgeSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 41, bit 0x20000000000: quaternaryText. Its bit opens the leftDetails group through mask
     * 0xe0000081008 and its own inner check 0xe0000000000, but no apply mask includes bit 41. A
     * change therefore re-registers and reads the value and writes to no view.
     */
    private boolean onChangeModelLeftDetailsQuaternaryText(androidx.databinding.ObservableField<java.lang.String> ModelLeftDetailsQuaternaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass: takes the dirty bits, reads only the observables they select, then
     * writes only the view properties they select.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step. A change arriving after this point
            // sets a fresh bit and is picked up by the next pass instead of being wiped by this
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every block in this pass sees the same model even if setModel
        // is called on another thread midway.
        SGCellFlexiModel model = this.model;
        // These defaults of 0, false and null are what the views receive for a null model or a
        // null observable. A view gets one only when its matching apply mask fires.
        int modelImageWidthGet = 0;
        int modelBadgeSizeGet = 0;
        int modelLinkSizeGet = 0;
        boolean modelBoldCaptionGet = false;
        int modelTitleColorGet = 0;
        boolean modelExtraDetailsIsValidGet = false;
        int modelCaptionColorGet = 0;
        java.lang.String modelFooterTextGet = null;
        boolean modelHasLinkGet = false;
        boolean modelHasCaptionGet = false;
        int modelSubtitleTextColorGet = 0;
        int modelLinkColorGet = 0;
        boolean modelHasSubtitleGet = false;
        int modelBadgeColorGet = 0;
        int modelTitleStyleGet = 0;
        boolean modelRightDetailsIsValidGet = false;
        boolean modelLeftDetailsIsValidGet = false;
        Bitmap modelLeftDetailsIconBitmapGet = null;
        int modelLeftDetailsImageResourceGet = 0;
        Spanned modelSubtitleTextSpanned = null;
        boolean modelBoldValueGet = false;
        int modelBadgeStyleGet = 0;
        boolean modelBoldSubtitleGet = false;
        int modelSubtitleStyleGet = 0;
        int modelImageHeightGet = 0;
        int modelCaptionSizeGet = 0;
        boolean modelHasBadgeGet = false;
        java.lang.String modelTitleTextGet = null;
        java.lang.String modelBadgeTextGet = null;
        boolean modelHasTitleGet = false;
        java.lang.String modelLinkTextGet = null;
        boolean modelHasIconGet = false;
        java.lang.String modelCaptionTextGet = null;
        boolean modelHasValueGet = false;
        java.lang.String modelValueTextGet = null;
        int modelValueSizeGet = 0;
        boolean modelShowFooterGet = false;
        int modelValueColorGet = 0;
        int modelRightDetailsImageResourceGet = 0;
        int modelExtraDetailsImageResourceGet = 0;

        // 0xfffffffffff covers bits 0 to 43, every bit in use, so this skips all reads only when
        // the snapshot is zero; in that case every apply check below fails too.
        if ((dirtyFlags & 0xfffffffffffL) != 0) {

            // Every read mask is the observable's own bit plus 0xc0000000000, which is bits 42 and
            // 43. Here 0xc0000000001 fires for a titleColor change, a new model or a full
            // invalidation.
            if ((dirtyFlags & 0xc0000000001L) != 0) {
                    ObservableInt modelTitleColor = null;
                    if (model != null) {
                        modelTitleColor = model.titleColor;
                    }
                    // updateRegistration moves the slot 0 listener to the current observable and
                    // drops the old one; with a null observable the slot ends up unregistered.
                    // This is why changes on a replaced model stop reaching this binding.
                    updateRegistration(0, modelTitleColor);
                    if (modelTitleColor != null) {
                        modelTitleColorGet = modelTitleColor.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000002L) != 0) {
                    ObservableBoolean modelHasValue = null;
                    if (model != null) {
                        modelHasValue = model.hasValue;
                    }
                    updateRegistration(1, modelHasValue);
                    if (modelHasValue != null) {
                        modelHasValueGet = modelHasValue.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000004L) != 0) {
                    ObservableField<String> modelValueText = null;
                    if (model != null) {
                        modelValueText = model.valueText;
                    }
                    updateRegistration(2, modelValueText);
                    if (modelValueText != null) {
                        modelValueTextGet = modelValueText.get();
                    }
            }
            if ((dirtyFlags & 0xc0000010800L) != 0) {
                    // The extraDetails group's outer mask is the union of its two inner bits,
                    // 0x800 and 0x10000, plus bits 42 and 43, so the group field is fetched only
                    // when at least one of its observables must be read.
                    FieldsValidityModel modelExtraDetails = null;
                    if (model != null) {
                        modelExtraDetails = model.extraDetails;
                    }
                    // Inner checks narrow the outer mask to one bit each. A change to imageResource
                    // does not re-read isValid, and the reverse is also true.
                    if ((dirtyFlags & 0xc0000000800L) != 0) {
                        ObservableInt modelExtraDetailsImageResource = null;
                        if (modelExtraDetails != null) {
                            modelExtraDetailsImageResource = modelExtraDetails.imageResource;
                        }
                        updateRegistration(11, modelExtraDetailsImageResource);
                        if (modelExtraDetailsImageResource != null) {
                            modelExtraDetailsImageResourceGet = modelExtraDetailsImageResource.get();
                        }
                    }
                    if ((dirtyFlags & 0xc0000010000L) != 0) {
                        ObservableBoolean modelExtraDetailsIsValid = null;
                        if (modelExtraDetails != null) {
                            modelExtraDetailsIsValid = modelExtraDetails.isValid;
                        }
                        updateRegistration(16, modelExtraDetailsIsValid);
                        if (modelExtraDetailsIsValid != null) {
                            modelExtraDetailsIsValidGet = modelExtraDetailsIsValid.get();
                        }
                    }
            }
            if ((dirtyFlags & 0xc0000000010L) != 0) {
                    ObservableInt modelCaptionColor = null;
                    if (model != null) {
                        modelCaptionColor = model.captionColor;
                    }
                    updateRegistration(4, modelCaptionColor);
                    if (modelCaptionColor != null) {
                        modelCaptionColorGet = modelCaptionColor.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000020L) != 0) {
                    ObservableInt modelImageWidth = null;
                    if (model != null) {
                        modelImageWidth = model.imageWidth;
                    }
                    updateRegistration(5, modelImageWidth);
                    if (modelImageWidth != null) {
                        modelImageWidthGet = modelImageWidth.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000080L) != 0) {
                    ObservableBoolean modelHasCaption = null;
                    if (model != null) {
                        modelHasCaption = model.hasCaption;
                    }
                    updateRegistration(7, modelHasCaption);
                    if (modelHasCaption != null) {
                        modelHasCaptionGet = modelHasCaption.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000100L) != 0) {
                    ObservableInt modelLinkColor = null;
                    if (model != null) {
                        modelLinkColor = model.linkColor;
                    }
                    updateRegistration(8, modelLinkColor);
                    if (modelLinkColor != null) {
                        modelLinkColorGet = modelLinkColor.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000200L) != 0) {
                    ObservableField<String> modelFooterText = null;
                    if (model != null) {
                        modelFooterText = model.footerText;
                    }
                    updateRegistration(9, modelFooterText);
                    if (modelFooterText != null) {
                        modelFooterTextGet = modelFooterText.get();
                    }
            }
            if ((dirtyFlags & 0xc0000000400L) != 0) {
                    ObservableBoolean modelHasLink = null;
                    if (model != null) {
                        modelHasLink = model.hasLink;
                    }
                    updateRegistration(10, modelHasLink);
                    if (modelHasLink != null) {
                        modelHasLinkGet = modelHasLink.get();
                    }
            }
            if ((dirtyFlags & 0xc0000002000L) != 0) {
                    ObservableInt modelSubtitleTextColor = null;
                    if (model != null) {
                        modelSubtitleTextColor = model.subtitleTextColor;
                    }
                    updateRegistration(13, modelSubtitleTextColor);
                    if (modelSubtitleTextColor != null) {
                        modelSubtitleTextColorGet = modelSubtitleTextColor.get();
                    }
            }
            // Same layout as extraDetails: outer mask 0x40040 joins slot 6 and slot 18, and each
            // inner check takes just one of them.
            if ((dirtyFlags & 0xc0000040040L) != 0) {
                    FieldsValidityModel modelRightDetails = null;
                    if (model != null) {
                        modelRightDetails = model.rightDetails;
                    }
                    if ((dirtyFlags & 0xc0000000040L) != 0) {
                        ObservableInt modelRightDetailsImageResource = null;
                        if (modelRightDetails != null) {
                            modelRightDetailsImageResource = modelRightDetails.imageResource;
                        }
                        updateRegistration(6, modelRightDetailsImageResource);
                        if (modelRightDetailsImageResource != null) {
                            modelRightDetailsImageResourceGet = modelRightDetailsImageResource.get();
                        }
                    }
                    if ((dirtyFlags & 0xc0000040000L) != 0) {
                        ObservableBoolean modelRightDetailsIsValid = null;
                        if (modelRightDetails != null) {
                            modelRightDetailsIsValid = modelRightDetails.isValid;
                        }
                        updateRegistration(18, modelRightDetailsIsValid);
                        if (modelRightDetailsIsValid != null) {
                            modelRightDetailsIsValidGet = modelRightDetailsIsValid.get();
                        }
                    }
            }
            if ((dirtyFlags & 0xc0000004000L) != 0) {
                    ObservableBoolean modelHasSubtitle = null;
                    if (model != null) {
                        modelHasSubtitle = model.hasSubtitle;
                    }
                    updateRegistration(14, modelHasSubtitle);
                    if (modelHasSubtitle != null) {
                        modelHasSubtitleGet = modelHasSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0xc0000008000L) != 0) {
                    ObservableInt modelBadgeColor = null;
                    if (model != null) {
                        modelBadgeColor = model.badgeColor;
                    }
                    updateRegistration(15, modelBadgeColor);
                    if (modelBadgeColor != null) {
                        modelBadgeColorGet = modelBadgeColor.get();
                    }
            }
            if ((dirtyFlags & 0xc0000020000L) != 0) {
                    ObservableInt modelTitleStyle = null;
                    if (model != null) {
                        modelTitleStyle = model.titleStyle;
                    }
                    updateRegistration(17, modelTitleStyle);
                    if (modelTitleStyle != null) {
                        modelTitleStyleGet = modelTitleStyle.get();
                    }
            }
            // The outer mask 0xe0000081008 is bits 3, 12, 19 and 41 plus 42 and 43. The top hex
            // digit is 0xe, binary 1110, because bit 41 shares it with bits 42 and 43.
            if ((dirtyFlags & 0xe0000081008L) != 0) {
                    FieldsValidityModel modelLeftDetails = null;
                    if (model != null) {
                        modelLeftDetails = model.leftDetails;
                    }
                    if ((dirtyFlags & 0xc0000000008L) != 0) {
                        ObservableBoolean modelLeftDetailsIsValid = null;
                        if (modelLeftDetails != null) {
                            modelLeftDetailsIsValid = modelLeftDetails.isValid;
                        }
                        updateRegistration(3, modelLeftDetailsIsValid);
                        if (modelLeftDetailsIsValid != null) {
                            modelLeftDetailsIsValidGet = modelLeftDetailsIsValid.get();
                        }
                    }
                    if ((dirtyFlags & 0xc0000001000L) != 0) {
                        ObservableField<Bitmap> modelLeftDetailsIconBitmap = null;
                        if (modelLeftDetails != null) {
                            modelLeftDetailsIconBitmap = modelLeftDetails.iconBitmap;
                        }
                        updateRegistration(12, modelLeftDetailsIconBitmap);
                        if (modelLeftDetailsIconBitmap != null) {
                            modelLeftDetailsIconBitmapGet = modelLeftDetailsIconBitmap.get();
                        }
                    }
                    if ((dirtyFlags & 0xc0000080000L) != 0) {
                        ObservableInt modelLeftDetailsImageResource = null;
                        if (modelLeftDetails != null) {
                            modelLeftDetailsImageResource = modelLeftDetails.imageResource;
                        }
                        updateRegistration(19, modelLeftDetailsImageResource);
                        if (modelLeftDetailsImageResource != null) {
                            modelLeftDetailsImageResourceGet = modelLeftDetailsImageResource.get();
                        }
                    }
                    if ((dirtyFlags & 0xe0000000000L) != 0) {
                        // registered for change tracking only; the value is not bound to a view
                        ObservableField<String> modelLeftDetailsQuaternaryText = null;
                        if (modelLeftDetails != null) {
                            modelLeftDetailsQuaternaryText = modelLeftDetails.quaternaryText;
                        }
                        updateRegistration(41, modelLeftDetailsQuaternaryText);
                        if (modelLeftDetailsQuaternaryText != null) {
                            modelLeftDetailsQuaternaryText.get();
                        }
                    }
            }
            // Both observables are registered before either value is read, and the block runs for
            // either bit, so the Spanned is rebuilt from both current values each time it runs.
            if ((dirtyFlags & 0xc0000300000L) != 0) {
                    ObservableBoolean modelItalicSubtitle = null;
                    ObservableField<String> modelSubtitleText = null;
                    if (model != null) {
                        modelItalicSubtitle = model.italicSubtitle;
                        modelSubtitleText = model.subtitleText;
                    }
                    updateRegistration(20, modelItalicSubtitle);
                    updateRegistration(21, modelSubtitleText);
                    // A null observable counts as false, which sends the text down the plain path.
                    boolean modelItalicSubtitleGet = modelItalicSubtitle != null ? modelItalicSubtitle.get() : false;
                    java.lang.String modelSubtitleTextGet = null;
                    if (modelSubtitleText != null) {
                        modelSubtitleTextGet = modelSubtitleText.get();
                    }
                    // the flag makes the subtitle text render as HTML
                    if (modelSubtitleTextGet != null && modelItalicSubtitleGet) {
                        // Html.fromHtml turns tags into spans; for example "<b>Due</b> today"
                        // shows the first word in bold with no visible tags.
                        modelSubtitleTextSpanned = Html.fromHtml(modelSubtitleTextGet);
                    }
                    else {
                        // Every other case, including the flag set with null text, wraps the text
                        // as a SpannableString, so markup such as "<b>Due</b>" stays literal. The
                        // text first goes through StringChecks.defaultString with an empty-string
                        // fallback.
                        modelSubtitleTextSpanned = SpannableString.valueOf(StringChecks.defaultString(modelSubtitleTextGet, ""));
                    }
            }
            if ((dirtyFlags & 0xc0000400000L) != 0) {
                    ObservableBoolean modelBoldCaption = null;
                    if (model != null) {
                        modelBoldCaption = model.boldCaption;
                    }
                    updateRegistration(22, modelBoldCaption);
                    if (modelBoldCaption != null) {
                        modelBoldCaptionGet = modelBoldCaption.get();
                    }
            }
            if ((dirtyFlags & 0xc0000800000L) != 0) {
                    ObservableBoolean modelBoldValue = null;
                    if (model != null) {
                        modelBoldValue = model.boldValue;
                    }
                    updateRegistration(23, modelBoldValue);
                    if (modelBoldValue != null) {
                        modelBoldValueGet = modelBoldValue.get();
                    }
            }
            if ((dirtyFlags & 0xc0001000000L) != 0) {
                    ObservableInt modelBadgeStyle = null;
                    if (model != null) {
                        modelBadgeStyle = model.badgeStyle;
                    }
                    updateRegistration(24, modelBadgeStyle);
                    if (modelBadgeStyle != null) {
                        modelBadgeStyleGet = modelBadgeStyle.get();
                    }
            }
            if ((dirtyFlags & 0xc0002000000L) != 0) {
                    ObservableBoolean modelBoldSubtitle = null;
                    if (model != null) {
                        modelBoldSubtitle = model.boldSubtitle;
                    }
                    updateRegistration(25, modelBoldSubtitle);
                    if (modelBoldSubtitle != null) {
                        modelBoldSubtitleGet = modelBoldSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0xc0004000000L) != 0) {
                    ObservableInt modelSubtitleStyle = null;
                    if (model != null) {
                        modelSubtitleStyle = model.subtitleStyle;
                    }
                    updateRegistration(26, modelSubtitleStyle);
                    if (modelSubtitleStyle != null) {
                        modelSubtitleStyleGet = modelSubtitleStyle.get();
                    }
            }
            if ((dirtyFlags & 0xc0008000000L) != 0) {
                    ObservableInt modelImageHeight = null;
                    if (model != null) {
                        modelImageHeight = model.imageHeight;
                    }
                    updateRegistration(27, modelImageHeight);
                    if (modelImageHeight != null) {
                        modelImageHeightGet = modelImageHeight.get();
                    }
            }
            if ((dirtyFlags & 0xc0010000000L) != 0) {
                    ObservableInt modelValueSize = null;
                    if (model != null) {
                        modelValueSize = model.valueSize;
                    }
                    updateRegistration(28, modelValueSize);
                    if (modelValueSize != null) {
                        modelValueSizeGet = modelValueSize.get();
                    }
            }
            if ((dirtyFlags & 0xc0020000000L) != 0) {
                    ObservableInt modelCaptionSize = null;
                    if (model != null) {
                        modelCaptionSize = model.captionSize;
                    }
                    updateRegistration(29, modelCaptionSize);
                    if (modelCaptionSize != null) {
                        modelCaptionSizeGet = modelCaptionSize.get();
                    }
            }
            if ((dirtyFlags & 0xc0040000000L) != 0) {
                    ObservableBoolean modelHasBadge = null;
                    if (model != null) {
                        modelHasBadge = model.hasBadge;
                    }
                    updateRegistration(30, modelHasBadge);
                    if (modelHasBadge != null) {
                        modelHasBadgeGet = modelHasBadge.get();
                    }
            }
            if ((dirtyFlags & 0xc0080000000L) != 0) {
                    ObservableBoolean modelShowFooter = null;
                    if (model != null) {
                        modelShowFooter = model.showFooter;
                    }
                    updateRegistration(31, modelShowFooter);
                    if (modelShowFooter != null) {
                        modelShowFooterGet = modelShowFooter.get();
                    }
            }
            if ((dirtyFlags & 0xc0100000000L) != 0) {
                    ObservableField<String> modelTitleText = null;
                    if (model != null) {
                        modelTitleText = model.titleText;
                    }
                    updateRegistration(32, modelTitleText);
                    if (modelTitleText != null) {
                        modelTitleTextGet = modelTitleText.get();
                    }
            }
            if ((dirtyFlags & 0xc0200000000L) != 0) {
                    ObservableField<String> modelBadgeText = null;
                    if (model != null) {
                        modelBadgeText = model.badgeText;
                    }
                    updateRegistration(33, modelBadgeText);
                    if (modelBadgeText != null) {
                        modelBadgeTextGet = modelBadgeText.get();
                    }
            }
            if ((dirtyFlags & 0xc0400000000L) != 0) {
                    ObservableBoolean modelHasTitle = null;
                    if (model != null) {
                        modelHasTitle = model.hasTitle;
                    }
                    updateRegistration(34, modelHasTitle);
                    if (modelHasTitle != null) {
                        modelHasTitleGet = modelHasTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc0800000000L) != 0) {
                    ObservableInt modelValueColor = null;
                    if (model != null) {
                        modelValueColor = model.valueColor;
                    }
                    updateRegistration(35, modelValueColor);
                    if (modelValueColor != null) {
                        modelValueColorGet = modelValueColor.get();
                    }
            }
            if ((dirtyFlags & 0xc1000000000L) != 0) {
                    ObservableField<String> modelLinkText = null;
                    if (model != null) {
                        modelLinkText = model.linkText;
                    }
                    updateRegistration(36, modelLinkText);
                    if (modelLinkText != null) {
                        modelLinkTextGet = modelLinkText.get();
                    }
            }
            if ((dirtyFlags & 0xc2000000000L) != 0) {
                    ObservableBoolean modelHasIcon = null;
                    if (model != null) {
                        modelHasIcon = model.hasIcon;
                    }
                    updateRegistration(37, modelHasIcon);
                    if (modelHasIcon != null) {
                        modelHasIconGet = modelHasIcon.get();
                    }
            }
            if ((dirtyFlags & 0xc4000000000L) != 0) {
                    ObservableField<String> modelCaptionText = null;
                    if (model != null) {
                        modelCaptionText = model.captionText;
                    }
                    updateRegistration(38, modelCaptionText);
                    if (modelCaptionText != null) {
                        modelCaptionTextGet = modelCaptionText.get();
                    }
            }
            if ((dirtyFlags & 0xc8000000000L) != 0) {
                    ObservableInt modelLinkSize = null;
                    if (model != null) {
                        modelLinkSize = model.linkSize;
                    }
                    updateRegistration(39, modelLinkSize);
                    if (modelLinkSize != null) {
                        modelLinkSizeGet = modelLinkSize.get();
                    }
            }
            if ((dirtyFlags & 0xd0000000000L) != 0) {
                    ObservableInt modelBadgeSize = null;
                    if (model != null) {
                        modelBadgeSize = model.badgeSize;
                    }
                    updateRegistration(40, modelBadgeSize);
                    if (modelBadgeSize != null) {
                        modelBadgeSizeGet = modelBadgeSize.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc0000000200L) != 0) {
            // footerText fills labelText. Each apply mask below equals the read mask of its source
            // value, so a view is written only in a pass that also refreshed that value. Widening
            // one mask without the other would push a default such as null or 0 into the view.
            TextViewBindingAdapter.setText(this.labelText, modelFooterTextGet);
        }
        if ((dirtyFlags & 0xc0080000000L) != 0) {
            // The label's text above is set whether or not showFooter makes the label visible.
            BindingAdapters.bindVisibility(this.labelText, modelShowFooterGet);
        }
        if ((dirtyFlags & 0xc2000000000L) != 0) {
            // hasIcon sets iconImage visibility first. When bit 37 and bit 3 are both set in one
            // pass, the leftDetails.isValid call just below is the later of the two.
            BindingAdapters.bindVisibility(this.iconImage, modelHasIconGet);
        }
        if ((dirtyFlags & 0xc0000000008L) != 0) {
            BindingAdapters.bindVisibility(this.iconImage, modelLeftDetailsIsValidGet);
        }
        if ((dirtyFlags & 0xc0000001000L) != 0) {
            // The bitmap is written before the resource check below, so both image sources can
            // touch iconImage in one pass.
            this.iconImage.setImageBitmap(modelLeftDetailsIconBitmapGet);
        }
        if ((dirtyFlags & 0xc0000080000L) != 0) {
            // Only positive ids are set, so a 0 from a null model or null observable leaves the
            // current drawable in place, for example a bitmap set just above. A positive id set in
            // the same pass replaces that bitmap because it runs second.
            if (modelLeftDetailsImageResourceGet > 0) {
                this.iconImage.setImageResource(modelLeftDetailsImageResourceGet);
            }
        }
        if ((dirtyFlags & 0xc0000000020L) != 0) {
            // Width and height come from separate slots, 5 and 27, so a change to one does not
            // reapply the other.
            BindingAdapters.bindLayoutWidth(this.iconImage, modelImageWidthGet);
        }
        if ((dirtyFlags & 0xc0008000000L) != 0) {
            BindingAdapters.bindLayoutHeight(this.iconImage, modelImageHeightGet);
        }
        if ((dirtyFlags & 0xc0000000004L) != 0) {
            // subtitleText shows the model's valueText, not its subtitle; the subtitle goes to
            // captionText further down.
            TextViewBindingAdapter.setText(this.subtitleText, modelValueTextGet);
        }
        if ((dirtyFlags & 0xc0010000000L) != 0) {
            // The size value travels through setTextStyle, so the integer here is whatever style
            // id the model's valueSize holds.
            this.subtitleText.setTextStyle(modelValueSizeGet);
        }
        if ((dirtyFlags & 0xc0000000002L) != 0) {
            BindingAdapters.bindVisibility(this.subtitleText, modelHasValueGet);
        }
        if ((dirtyFlags & 0xc0000800000L) != 0) {
            this.subtitleText.setAllowWrapping(modelBoldValueGet);
        }
        if ((dirtyFlags & 0xc0800000000L) != 0) {
            this.subtitleText.setTextColourResource(modelValueColorGet);
        }
        if ((dirtyFlags & 0xc0100000000L) != 0) {
            // valueText shows the model's titleText, with titleStyle, hasTitle, hasSubtitle and
            // titleColor applied to the same view below.
            TextViewBindingAdapter.setText(this.valueText, modelTitleTextGet);
        }
        if ((dirtyFlags & 0xc0000020000L) != 0) {
            // Fed by bit 17, the titleStyle observable, under mask 0xc0000020000. That is the
            // same mask it is read under.
            this.valueText.setTextStyle(modelTitleStyleGet);
        }
        if ((dirtyFlags & 0xc0400000000L) != 0) {
            BindingAdapters.bindVisibility(this.valueText, modelHasTitleGet);
        }
        if ((dirtyFlags & 0xc0000004000L) != 0) {
            this.valueText.setAllowWrapping(modelHasSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000000001L) != 0) {
            this.valueText.setTextColourResource(modelTitleColorGet);
        }
        if ((dirtyFlags & 0xc4000000000L) != 0) {
            // detailText carries the caption: text, size, visibility, wrapping and colour all come
            // from the caption observables.
            TextViewBindingAdapter.setText(this.detailText, modelCaptionTextGet);
        }
        if ((dirtyFlags & 0xc0020000000L) != 0) {
            this.detailText.setTextStyle(modelCaptionSizeGet);
        }
        if ((dirtyFlags & 0xc0000000080L) != 0) {
            BindingAdapters.bindVisibility(this.detailText, modelHasCaptionGet);
        }
        if ((dirtyFlags & 0xc0000400000L) != 0) {
            this.detailText.setAllowWrapping(modelBoldCaptionGet);
        }
        if ((dirtyFlags & 0xc0000000010L) != 0) {
            this.detailText.setTextColourResource(modelCaptionColorGet);
        }
        if ((dirtyFlags & 0xc0000300000L) != 0) {
            // modelSubtitleTextSpanned is assigned only inside the 0xc0000300000 block, and this
            // write uses that same mask, so its null starting value is never written here.
            TextViewBindingAdapter.setText(this.captionText, modelSubtitleTextSpanned);
        }
        if ((dirtyFlags & 0xc0004000000L) != 0) {
            this.captionText.setTextStyle(modelSubtitleStyleGet);
        }
        if ((dirtyFlags & 0xc0002000000L) != 0) {
            this.captionText.setAllowWrapping(modelBoldSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000002000L) != 0) {
            // Fed by bit 13, the subtitleTextColor observable, under mask 0xc0000002000. That is the
            // same mask it is read under.
            this.captionText.setTextColourResource(modelSubtitleTextColorGet);
        }
        if ((dirtyFlags & 0xc0200000000L) != 0) {
            // actionText carries the badge: text here, then size, visibility, colour and a
            // right-hand drawable from badgeStyle.
            TextViewBindingAdapter.setText(this.actionText, modelBadgeTextGet);
        }
        if ((dirtyFlags & 0xd0000000000L) != 0) {
            this.actionText.setTextStyle(modelBadgeSizeGet);
        }
        if ((dirtyFlags & 0xc0040000000L) != 0) {
            BindingAdapters.bindVisibility(this.actionText, modelHasBadgeGet);
        }
        if ((dirtyFlags & 0xc0000008000L) != 0) {
            this.actionText.setTextColourResource(modelBadgeColorGet);
        }
        if ((dirtyFlags & 0xc0001000000L) != 0) {
            BindingAdapters.bindDrawableRight(this.actionText, modelBadgeStyleGet);
        }
        if ((dirtyFlags & 0xc0000040000L) != 0) {
            // leftIcon is driven entirely by the rightDetails group: isValid here for visibility
            // and imageResource below for the picture.
            BindingAdapters.bindVisibility(this.leftIcon, modelRightDetailsIsValidGet);
        }
        if ((dirtyFlags & 0xc0000000040L) != 0) {
            this.leftIcon.setImageResource(modelRightDetailsImageResourceGet);
            if (modelRightDetailsImageResourceGet > 0) {
                this.leftIcon.setImageResource(modelRightDetailsImageResourceGet);
            }
        }
        if ((dirtyFlags & 0xc0000010000L) != 0) {
            // rightIcon likewise takes both its visibility and its image from the extraDetails
            // group.
            BindingAdapters.bindVisibility(this.rightIcon, modelExtraDetailsIsValidGet);
        }
        if ((dirtyFlags & 0xc0000000800L) != 0) {
            this.rightIcon.setImageResource(modelExtraDetailsImageResourceGet);
            if (modelExtraDetailsImageResourceGet > 0) {
                this.rightIcon.setImageResource(modelExtraDetailsImageResourceGet);
            }
        }
        if ((dirtyFlags & 0xc1000000000L) != 0) {
            // badgeText shows the link text, while the badge observables go to actionText above.
            TextViewBindingAdapter.setText(this.badgeText, modelLinkTextGet);
        }
        if ((dirtyFlags & 0xc8000000000L) != 0) {
            this.badgeText.setTextStyle(modelLinkSizeGet);
        }
        if ((dirtyFlags & 0xc0000000400L) != 0) {
            BindingAdapters.bindVisibility(this.badgeText, modelHasLinkGet);
        }
        if ((dirtyFlags & 0xc0000000100L) != 0) {
            // This is the last write of the pass. With the mask cleared at the snapshot,
            // hasPendingBindings now reports false unless a change arrived during the pass.
            this.badgeText.setTextColourResource(modelLinkColorGet);
        }
    }
}
