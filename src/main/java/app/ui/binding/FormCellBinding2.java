/*
 * Keeps the form cell's views in step with an SGCellFormModel and writes user edits back into it.
 * Observable change callbacks and setModel only set bits in mDirtyFlags while holding this
 * object's lock, and executeBindings later takes a snapshot of those bits, clears them, re-reads
 * and re-registers the observables whose masks match, and pushes the values into the views. Bits
 * 25 to 28 are added only to that local snapshot and record whether model.enabled was true, which
 * decides whether the two click-listener fields are read at all. The constructor ends with
 * invalidateAll, so the first pass binds everything and attaches the two text watchers; their
 * listeners copy labelText into model.errorMessage and inputField into model.input, except while
 * applyingInputType is set.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel;
import nz.co.belretro.droidbanking.styleguide.image.SGCheckableImageView;
import nz.co.belretro.droidbanking.styleguide.text.SGTextError;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * Binds an SGCellFormModel to the form cell views. Each of the model's 25 observable fields owns
 * one dirty bit, set from a local field id (bit = 1 << id, except inputType, id 23, and editable,
 * id 24, which own bits 29 and 30), and executeBindings refreshes only the views whose bits are set.
 */
public class FormCellBinding2 extends FormCellBinding  {
    /**
     * Maps view ids to slots of the 11-entry array built by mapBindings; the static block below
     * fills it once, before any binding is constructed.
     */
    @Nullable
    public static final SparseIntArray idToIndex = new SparseIntArray();

    /**
     * Pending-change bits, read and written only inside synchronized(this) blocks after
     * initialisation. The initial -1L, with every bit set, is replaced by the constructor's
     * invalidateAll with bit 24 alone.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout4;

    static {
        // errorDot lands in slot 9 and ErrorText in slot 10; the private constructor casts those
        // slots to ImageView and SGTextError, so these indexes and those casts must change
        // together.
        idToIndex.put(R.id.errorDot, 9);
        idToIndex.put(R.id.ErrorText, 10);
    }

    public FormCellBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array from the root view; the private constructor hands
        // slots 0 and 2 to 10 to the superclass and keeps slot 1 as rootLayout4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, idToIndex));
    }

    private FormCellBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 25 is the number of observable fields this binding can register. It must match local
        // field ids 0 to 24 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 25, (ImageView) bindings[6], (LinearLayout) bindings[0], (SGTextError) bindings[10], (ImageView) bindings[3], (SGTextView) bindings[8], (SGCheckableImageView) bindings[7], (EditTextWithClipboardPasteMonitoring) bindings[5], (RelativeLayout) bindings[4], (ImageView) bindings[9], (SGTextView) bindings[2]);
        // Clears the tags of the views that executeBindings writes to; rootLayout4 is treated the
        // same way once it is assigned below.
        this.leadingIcon.setTag(null);
        this.container.setTag(null);
        this.trailingIcon.setTag(null);
        this.labelText.setTag(null);
        this.checkableIcon.setTag(null);
        this.inputField.setTag(null);
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        this.rootLayout4 = (LinearLayout) bindings[1];
        this.rootLayout4.setTag(null);

        // setRootTag runs before invalidateAll, which sets bit 24; every mask in executeBindings
        // that tests a model field includes bit 24, so the first pass reads all fields and
        // attaches both text watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 24 already forces every field to be read, so any narrower
        // bits it overwrites are still covered. requestRebind is called after the lock is
        // released.
        synchronized(this) {
            mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set, under the same lock every writer of mDirtyFlags uses.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2 is accepted, the same id setModel reports through
        // notifyPropertyChanged; any other id returns false. A non-null argument that is not an
        // SGCellFormModel fails the cast with ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.form.SGCellFormModel Model) {
        // Every field mask includes bit 23, so the next pass re-reads and re-registers the
        // observables from the new model. With a null Model, null is passed to updateRegistration
        // for the fields that pass reads, and the views receive the defaults false, 0 or null.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change callback by the local id given to updateRegistration in executeBindings;
        // ids outside 0 to 24 return false. The pairing of ids and model fields comes from those
        // registrations: for example id 0 is model.enabled, id 8 model.clickListener, id 13
        // model.visible and id 15 model.endClickListener.
        switch (localFieldId) {
            case 0 :
                return onChangeModelError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelInput((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelHasError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelEndIcon((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 4 :
                return onChangeModelSensitive((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelHintWithLinks((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelShowChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelStyledTitle((androidx.databinding.ObservableField<android.text.SpannableString>) object, fieldId);
            case 8 :
                return onChangeModelShowChevron((androidx.databinding.ObservableField<android.view.View.OnClickListener>) object, fieldId);
            case 9 :
                return onChangeModelErrorText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelEditorAction((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelFilter((androidx.databinding.ObservableField<android.text.InputFilter[]>) object, fieldId);
            case 12 :
                return onChangeModelStartIcon((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 13 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeModelEndPadding((androidx.databinding.ObservableInt) object, fieldId);
            case 15 :
                return onChangeModelEndIconClickListener((androidx.databinding.ObservableField<android.view.View.OnClickListener>) object, fieldId);
            case 16 :
                return onChangeModelTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 17 :
                return onChangeModelTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 18 :
                return onChangeModelHasText((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeModelMaxLines((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onChangeModelEnableClearQiuck((androidx.databinding.ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeModelGravity((androidx.databinding.ObservableInt) object, fieldId);
            case 22 :
                return onChangeModelStartPadding((androidx.databinding.ObservableInt) object, fieldId);
            case 23 :
                return onChangeModelInputType((androidx.databinding.ObservableInt) object, fieldId);
            case 24 :
                return onChangeModelEditable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Like each handler below, it reacts only to fieldId 0, the id a whole-value set() on these
     * observable types reports, and returns false otherwise so no rebind follows. Here id 0 is
     * model.enabled, whose bit 0 feeds inputField's enabled state and both focusable results.
     */
    private boolean onChangeModelError(androidx.databinding.ObservableBoolean ModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 1 is model.input; bit 1 re-sets inputField's text and, through mask 0x18400a2, recomputes
     * the hintText label.
     */
    private boolean onChangeModelInput(androidx.databinding.ObservableField<java.lang.String> ModelInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is model.hasError; bit 2 only toggles labelText's visibility.
     */
    private boolean onChangeModelHasError(androidx.databinding.ObservableBoolean ModelHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 is model.endIcon; bit 3 swaps leadingIcon's drawable.
     */
    private boolean onChangeModelEndIcon(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ModelEndIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is model.secure; bit 4 toggles leadingIcon's visibility.
     */
    private boolean onChangeModelSensitive(androidx.databinding.ObservableBoolean ModelSensitive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5 is model.text, one of the four inputs to the hintText label.
     */
    private boolean onChangeModelHintWithLinks(androidx.databinding.ObservableField<java.lang.String> ModelHintWithLinks, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6 is model.enabledOverride; bit 6 toggles checkableIcon's visibility.
     */
    private boolean onChangeModelShowChecked(androidx.databinding.ObservableBoolean ModelShowChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7 is model.styledText; bit 7 updates inputField's hint and, through mask 0x18400a2, the
     * fallback label.
     */
    private boolean onChangeModelStyledTitle(androidx.databinding.ObservableField<android.text.SpannableString> ModelStyledTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8 is model.clickListener. It is registered only in a pass where model.enabled was true,
     * and bit 8 recomputes inputField's focusability.
     */
    private boolean onChangeModelShowChevron(androidx.databinding.ObservableField<android.view.View.OnClickListener> ModelShowChevron, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 is model.errorMessage; bit 9 re-sets labelText's text.
     */
    private boolean onChangeModelErrorText(androidx.databinding.ObservableField<java.lang.String> ModelErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 10 is model.imeAction, applied to inputField's IME options.
     */
    private boolean onChangeModelEditorAction(androidx.databinding.ObservableInt ModelEditorAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 11 is model.inputFilters, applied to inputField only when non-null.
     */
    private boolean onChangeModelFilter(androidx.databinding.ObservableField<android.text.InputFilter[]> ModelFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 12 is model.startIcon, set as inputField's relative start drawable.
     */
    private boolean onChangeModelStartIcon(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ModelStartIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 13 is model.visible; bit 13 sets container's clickability and rootLayout's visibility
     * together.
     */
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 14 is model.paddingEnd, a dimension resource id resolved in executeBindings.
     */
    private boolean onChangeModelEndPadding(androidx.databinding.ObservableInt ModelEndPadding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 15 is model.endClickListener. It is registered only when model.enabled was true, and bit
     * 15 recomputes leadingIcon's focusability.
     */
    private boolean onChangeModelEndIconClickListener(androidx.databinding.ObservableField<android.view.View.OnClickListener> ModelEndIconClickListener, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 16 is model.textColor, passed on as a colour resource value.
     */
    private boolean onChangeModelTextColor(androidx.databinding.ObservableInt ModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 17 is model.textSize, passed to bindOptionalTextSize.
     */
    private boolean onChangeModelTextSize(androidx.databinding.ObservableInt ModelTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 18 is model.hasText, which picks model.text as the label when true.
     */
    private boolean onChangeModelHasText(androidx.databinding.ObservableBoolean ModelHasText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 19 is model.maxLines.
     */
    private boolean onChangeModelMaxLines(androidx.databinding.ObservableInt ModelMaxLines, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 20 is model.showClear; bit 20 toggles trailingIcon's visibility.
     */
    private boolean onChangeModelEnableClearQiuck(androidx.databinding.ObservableBoolean ModelEnableClearQiuck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 21 is model.gravity, applied to inputField.
     */
    private boolean onChangeModelGravity(androidx.databinding.ObservableInt ModelGravity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 22 is model.paddingStart, a dimension resource id resolved in executeBindings.
     */
    private boolean onChangeModelStartPadding(androidx.databinding.ObservableInt ModelStartPadding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    // Bits 23 to 28 are taken, so inputType (id 23) marks bit 29 and editable (id 24) bit 30.
    private boolean onChangeModelInputType(androidx.databinding.ObservableInt ModelInputType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 24 is model.editable; bit 30 is in mask 0x41808101, so an editable change also re-reads
     * model.enabled before inputField's focusability is recomputed.
     */
    private boolean onChangeModelEditable(androidx.databinding.ObservableBoolean ModelEditable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets a fresh bit in mDirtyFlags and is handled by a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once; a setModel call during this pass sets bit 23 for the next pass
        // rather than altering this one.
        SGCellFormModel model = this.model;
        // Defaults that stay in place when the model or an observable is null: false, 0 and null.
        // ModelError carries model.enabled.
        boolean ModelError = false;
        java.lang.String ModelInput = null;
        boolean ModelHasError = false;
        android.graphics.drawable.Drawable ModelEndIcon = null;
        boolean ModelSensitive = false;
        java.lang.String ModelHintWithLinks = null;
        boolean ModelShowChecked = false;
        android.text.SpannableString ModelStyledTitle = null;
        java.lang.String ModelErrorText = null;
        int ModelEditorAction = 0;
        android.text.InputFilter[] ModelFilter = null;
        android.graphics.drawable.Drawable ModelStartIcon = null;
        boolean ModelEnabled = false;
        int ModelEndPadding = 0;
        int ModelTextColor = 0;
        int ModelTextSize = 0;
        boolean ModelHasText = false;
        int ModelMaxLines = 0;
        boolean ModelEnableClearQiuck = false;
        int ModelGravity = 0;
        int ModelStartPadding = 0;
        int ModelInputType = 0;
        boolean ModelEditable = false;
        // Derived values: whether each of the two listener fields is null, and the two focusable
        // results built from them.
        boolean ModelShowChevronNull = false;
        boolean ModelEndIconClickListenerNull = false;
        boolean ModelEndIconFocusable = false;
        boolean ModelInputFocusable = false;

        // 0x41ffffff covers bits 0 to 24 and 30, meaning any field read here, the model or a full
        // invalidation.
        if ((dirtyFlags & 0x41ffffffL) != 0) {
                // 0x41808101 is enabled (bit 0), showChevron (8), endIconClickListener (15), model
                // (23), invalidate-all (24) and editable (30). enabled is reread when any of these
                // changes, because the focusable results depend on it.
                if ((dirtyFlags & 0x41808101L) != 0) {
                        // Local id 0 is registered to model.enabled here, in every pass whose
                        // snapshot matches the mask above.
                        ObservableBoolean ModelErrorField = null;
                        if (model != null) {
                            ModelErrorField = model.enabled;
                        }
                        updateRegistration(0, ModelErrorField);
                        if (ModelErrorField != null) {
                            ModelError = ModelErrorField.get();
                        }
                    // Sets branch bit 26 when enabled is true, which enables reading
                    // endIconClickListener below. When enabled is false it sets bit 25 instead, the
                    // listener is not read, and the focusable result stays false.
                    if((dirtyFlags & 0x1808001L) != 0) {
                        if(ModelError) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }
                    // The same choice for inputField: bit 28 when enabled is true, which lets
                    // model.clickListener be read below, and bit 27 otherwise.
                    if((dirtyFlags & 0x41800101L) != 0) {
                        if(ModelError) {
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }
                }
                    // Mask 0x18400a2 is bits 1, 5, 7, 18, 23 and 24, so a change to any of input,
                    // text, styledText or hasText re-reads all four, because the hintText label
                    // needs them together.
                    if ((dirtyFlags & 0x18400a2L) != 0) {
                        ObservableField<java.lang.String> ModelInputField = null;
                        if (model != null) {
                            ModelInputField = model.input;
                        }
                        updateRegistration(1, ModelInputField);
                        if (ModelInputField != null) {
                            ModelInput = ModelInputField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800004L) != 0) {
                        ObservableBoolean ModelHasErrorField = null;
                        if (model != null) {
                            ModelHasErrorField = model.hasError;
                        }
                        updateRegistration(2, ModelHasErrorField);
                        if (ModelHasErrorField != null) {
                            ModelHasError = ModelHasErrorField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800008L) != 0) {
                        ObservableField<Drawable> ModelEndIconField = null;
                        if (model != null) {
                            ModelEndIconField = model.endIcon;
                        }
                        updateRegistration(3, ModelEndIconField);
                        if (ModelEndIconField != null) {
                            ModelEndIcon = ModelEndIconField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800010L) != 0) {
                        ObservableBoolean ModelSensitiveField = null;
                        if (model != null) {
                            ModelSensitiveField = model.secure;
                        }
                        updateRegistration(4, ModelSensitiveField);
                        if (ModelSensitiveField != null) {
                            ModelSensitive = ModelSensitiveField.get();
                        }
                    }
                    if ((dirtyFlags & 0x18400a2L) != 0) {
                        ObservableField<java.lang.String> ModelHintWithLinksField = null;
                        if (model != null) {
                            ModelHintWithLinksField = model.text;
                        }
                        updateRegistration(5, ModelHintWithLinksField);
                        if (ModelHintWithLinksField != null) {
                            ModelHintWithLinks = ModelHintWithLinksField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800040L) != 0) {
                        ObservableBoolean ModelShowCheckedField = null;
                        if (model != null) {
                            ModelShowCheckedField = model.enabledOverride;
                        }
                        updateRegistration(6, ModelShowCheckedField);
                        if (ModelShowCheckedField != null) {
                            ModelShowChecked = ModelShowCheckedField.get();
                        }
                    }
                    if ((dirtyFlags & 0x18400a2L) != 0) {
                        ObservableField<SpannableString> ModelStyledTitleField = null;
                        if (model != null) {
                            ModelStyledTitleField = model.styledText;
                        }
                        updateRegistration(7, ModelStyledTitleField);
                        if (ModelStyledTitleField != null) {
                            ModelStyledTitle = ModelStyledTitleField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800200L) != 0) {
                        ObservableField<java.lang.String> ModelErrorTextField = null;
                        if (model != null) {
                            ModelErrorTextField = model.errorMessage;
                        }
                        updateRegistration(9, ModelErrorTextField);
                        if (ModelErrorTextField != null) {
                            ModelErrorText = ModelErrorTextField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800400L) != 0) {
                        ObservableInt ModelEditorActionField = null;
                        if (model != null) {
                            ModelEditorActionField = model.imeAction;
                        }
                        updateRegistration(10, ModelEditorActionField);
                        if (ModelEditorActionField != null) {
                            ModelEditorAction = ModelEditorActionField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1800800L) != 0) {
                        ObservableField<InputFilter[]> ModelFilterField = null;
                        if (model != null) {
                            ModelFilterField = model.inputFilters;
                        }
                        updateRegistration(11, ModelFilterField);
                        if (ModelFilterField != null) {
                            ModelFilter = ModelFilterField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1801000L) != 0) {
                        ObservableField<Drawable> ModelStartIconField = null;
                        if (model != null) {
                            ModelStartIconField = model.startIcon;
                        }
                        updateRegistration(12, ModelStartIconField);
                        if (ModelStartIconField != null) {
                            ModelStartIcon = ModelStartIconField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1802000L) != 0) {
                        ObservableBoolean ModelEnabledField = null;
                        if (model != null) {
                            ModelEnabledField = model.visible;
                        }
                        updateRegistration(13, ModelEnabledField);
                        if (ModelEnabledField != null) {
                            ModelEnabled = ModelEnabledField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1804000L) != 0) {
                        ObservableInt ModelEndPaddingField = null;
                        if (model != null) {
                            ModelEndPaddingField = model.paddingEnd;
                        }
                        updateRegistration(14, ModelEndPaddingField);
                        if (ModelEndPaddingField != null) {
                            ModelEndPadding = ModelEndPaddingField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1810000L) != 0) {
                        ObservableInt ModelTextColorField = null;
                        if (model != null) {
                            ModelTextColorField = model.textColor;
                        }
                        updateRegistration(16, ModelTextColorField);
                        if (ModelTextColorField != null) {
                            ModelTextColor = ModelTextColorField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1820000L) != 0) {
                        ObservableInt ModelTextSizeField = null;
                        if (model != null) {
                            ModelTextSizeField = model.textSize;
                        }
                        updateRegistration(17, ModelTextSizeField);
                        if (ModelTextSizeField != null) {
                            ModelTextSize = ModelTextSizeField.get();
                        }
                    }
                    if ((dirtyFlags & 0x18400a2L) != 0) {
                        ObservableBoolean ModelHasTextField = null;
                        if (model != null) {
                            ModelHasTextField = model.hasText;
                        }
                        updateRegistration(18, ModelHasTextField);
                        if (ModelHasTextField != null) {
                            ModelHasText = ModelHasTextField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1880000L) != 0) {
                        ObservableInt ModelMaxLinesField = null;
                        if (model != null) {
                            ModelMaxLinesField = model.maxLines;
                        }
                        updateRegistration(19, ModelMaxLinesField);
                        if (ModelMaxLinesField != null) {
                            ModelMaxLines = ModelMaxLinesField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1900000L) != 0) {
                        ObservableBoolean ModelEnableClearQiuckField = null;
                        if (model != null) {
                            ModelEnableClearQiuckField = model.showClear;
                        }
                        updateRegistration(20, ModelEnableClearQiuckField);
                        if (ModelEnableClearQiuckField != null) {
                            ModelEnableClearQiuck = ModelEnableClearQiuckField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1a00000L) != 0) {
                        ObservableInt ModelGravityField = null;
                        if (model != null) {
                            ModelGravityField = model.gravity;
                        }
                        updateRegistration(21, ModelGravityField);
                        if (ModelGravityField != null) {
                            ModelGravity = ModelGravityField.get();
                        }
                    }
                    if ((dirtyFlags & 0x1c00000L) != 0) {
                        ObservableInt ModelStartPaddingField = null;
                        if (model != null) {
                            ModelStartPaddingField = model.paddingStart;
                        }
                        updateRegistration(22, ModelStartPaddingField);
                        if (ModelStartPaddingField != null) {
                            ModelStartPadding = ModelStartPaddingField.get();
                        }
                    }
        }
        // Kept outside the block above because inputType's bit 29 is not in 0x41ffffff; mask
        // 0x21800000 is bits 29, 23 and 24.
        if ((dirtyFlags & 0x21800000L) != 0) {
                ObservableInt ModelInputTypeField = null;
                if (model != null) {
                    ModelInputTypeField = model.inputType;
                }
                updateRegistration(23, ModelInputTypeField);
                if (ModelInputTypeField != null) {
                    ModelInputType = ModelInputTypeField.get();
                }
        }
        // editable is read whenever the field's focusability is worked out again.
        if ((dirtyFlags & 0x41800101L) != 0) {
                ObservableBoolean ModelEditableField = null;
                if (model != null) {
                    ModelEditableField = model.editable;
                }
                updateRegistration(24, ModelEditableField);
                if (ModelEditableField != null) {
                    ModelEditable = ModelEditableField.get();
                }
        }
        // Runs only when enabled was true in this pass, so showChevron (id 8) is registered only in
        // that case.
        if ((dirtyFlags & 0x10000000L) != 0) {
                ObservableField<View.OnClickListener> ModelShowChevronField = null;
                if (model != null) {
                    ModelShowChevronField = model.clickListener;
                }
                updateRegistration(8, ModelShowChevronField);
                // A null observable counts the same as a null listener, so ModelShowChevronNull is
                // true in both cases.
                ModelShowChevronNull = (ModelShowChevronField != null ? ModelShowChevronField.get() : null) == null;
        }
        // Runs only when enabled was true, so endIconClickListener (id 15) is registered only in
        // that case.
        if ((dirtyFlags & 0x4000000L) != 0) {
                ObservableField<View.OnClickListener> ModelEndIconClickListenerField = null;
                if (model != null) {
                    ModelEndIconClickListenerField = model.endClickListener;
                }
                updateRegistration(15, ModelEndIconClickListenerField);
                // As for the chevron, a missing observable and a null listener both give true.
                ModelEndIconClickListenerNull = (ModelEndIconClickListenerField != null ? ModelEndIconClickListenerField.get() : null) == null;
        }

        if((dirtyFlags & 0x1808001L) != 0) {
                        // focusable only while model.enabled is set and no end icon click listener is attached
                        ModelEndIconFocusable = ((ModelError) ? (ModelEndIconClickListenerNull) : false);
        }
        // Example: enabled true, clickListener null and editable true give true; the same with
        // editable false, or with a listener attached, give false; enabled false gives false
        // without clickListener ever being read.
        if((dirtyFlags & 0x41800101L) != 0) {
                        // focusable only while model.enabled and model.editable are set and no chevron click listener is attached
                        ModelInputFocusable = ((ModelError) ? (ModelShowChevronNull && ModelEditable) : false);
        }
        if ((dirtyFlags & 0x1808001L) != 0) {
                // Both focus settings get the same value, so touch cannot focus the icon while
                // keyboard focus is off.
                this.leadingIcon.setFocusable(ModelEndIconFocusable);
                this.leadingIcon.setFocusableInTouchMode(ModelEndIconFocusable);
        }
        if ((dirtyFlags & 0x1800008L) != 0) {
                // Shows model.endIcon; a null drawable clears the image.
                this.leadingIcon.setImageDrawable(ModelEndIcon);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {
                BindingAdapters.bindVisibility(this.leadingIcon, ModelSensitive);
        }
        if ((dirtyFlags & 0x1802000L) != 0) {
                // One bit (13, 0x2000, model.visible) drives both the container's clickability and
                // rootLayout's visibility; rootLayout holds the whole cell.
                this.container.setClickable(ModelEnabled);
                BindingAdapters.bindVisibility(this.rootLayout, ModelEnabled);
        }
        if ((dirtyFlags & 0x1804000L) != 0) {
                // The end padding depends only on bit 14 (plus 23 and 24); the start padding block
                // below reads the current end padding, so the two passes do not overwrite each
                // other.
                View container = this.container;
                // The value is a dimension resource id. 0 means no resource and gives 0 px. Any
                // other value must name a dimension, otherwise Resources.NotFoundException is
                // thrown. It becomes the relative end padding; start, top and bottom are kept.
                int endPadding = ModelEndPadding == 0 ? 0 : container.getResources().getDimensionPixelSize(ModelEndPadding);
                container.setPaddingRelative(container.getPaddingStart(), container.getPaddingTop(), endPadding, container.getPaddingBottom());
        }
        if ((dirtyFlags & 0x1c00000L) != 0) {
                View container = this.container;
                // The value is a dimension resource id, with 0 giving 0 px. It becomes the
                // relative start padding, so it follows layout direction. End, top and bottom are
                // kept.
                int startPadding = ModelStartPadding == 0 ? 0 : container.getResources().getDimensionPixelSize(ModelStartPadding);
                container.setPaddingRelative(startPadding, container.getPaddingTop(), container.getPaddingEnd(), container.getPaddingBottom());
        }
        if ((dirtyFlags & 0x1900000L) != 0) {
                // trailingIcon's visibility follows model.showClear.
                BindingAdapters.bindVisibility(this.trailingIcon, ModelEnableClearQiuck);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {
                // labelText is the error line: it shows errorMessage while hasError is set.
                // primaryTextListener writes its text back into errorMessage.
                TextViewBindingAdapter.setText(this.labelText, ModelErrorText);
        }
        if ((dirtyFlags & 0x1800004L) != 0) {
                // labelText is shown and hidden by model.hasError independently of its text.
                BindingAdapters.bindVisibility(this.labelText, ModelHasError);
        }
        if ((dirtyFlags & 0x21800000L) != 0) {
                // Before maxLines: a single-line input type resets the line count. A password
                // variation masks the text by setting it again, which is no edit: the model keeps
                // its input (a null input would otherwise become "" and run its formatter).
                applyingInputType = true;
                this.inputField.setInputType(ModelInputType);
                applyingInputType = false;
        }
        // Mask 0x1000000 is bit 24 alone, so the watchers are attached only on a full
        // invalidation, not by setModel; they keep working after a model swap because each
        // listener reads the model field at the time of the edit.
        if ((dirtyFlags & 0x1000000L) != 0) {
                TextViewBindingAdapter.setTextWatcher(this.labelText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, primaryTextListener);
                TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, secondaryTextListener);
        }
        if ((dirtyFlags & 0x1800040L) != 0) {
                BindingAdapters.bindVisibility(this.checkableIcon, ModelShowChecked);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {
                TextViewBindingAdapter.setDrawableStart(this.inputField, ModelStartIcon);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {
                // inputField is enabled exactly while model.enabled is true.
                this.inputField.setEnabled(ModelError);
        }
        if ((dirtyFlags & 0x41800101L) != 0) {
                this.inputField.setFocusable(ModelInputFocusable);
                this.inputField.setFocusableInTouchMode(ModelInputFocusable);
        }
        if ((dirtyFlags & 0x1a00000L) != 0) {
                // Gravity is applied as given; a null model gives 0.
                this.inputField.setGravity(ModelGravity);
        }
        if ((dirtyFlags & 0x1800080L) != 0) {
                this.inputField.setHint(ModelStyledTitle);
        }
        // IME options are applied only when the build SDK level reported by ViewDataBinding is at
        // least 3.
        if ((dirtyFlags & 0x1800400L) != 0 && ViewDataBinding.getBuildSdkInt() >= 3) {
                this.inputField.setImeOptions(ModelEditorAction);
        }
        if ((dirtyFlags & 0x1880000L) != 0) {
                this.inputField.setMaxLines(ModelMaxLines);
        }
        if ((dirtyFlags & 0x1800002L) != 0) {
                // Runs after setInputType in the same pass, so the text is set under the input
                // type already in force.
                TextViewBindingAdapter.setText(this.inputField, ModelInput);
        }
        if ((dirtyFlags & 0x1800800L) != 0) {
                // A null filter array leaves whatever filters inputField already has.
                if (ModelFilter != null) {
                    this.inputField.setFilters(ModelFilter);
                }
        }
        if ((dirtyFlags & 0x1820000L) != 0) {
                // With a null model or observable these two adapters receive 0.
                BindingAdapters.bindOptionalTextSize(this.inputField, ModelTextSize);
        }
        if ((dirtyFlags & 0x1810000L) != 0) {
                BindingAdapters.bindTextColourResource(this.inputField, ModelTextColor);
        }
        if ((dirtyFlags & 0x18400a2L) != 0) {
                // The label is model.text; without one, a field holding a value names itself by its hint, which the
                // field no longer shows.
                CharSequence label = ModelHasText ? ModelHintWithLinks : ModelInput != null && !ModelInput.isEmpty() ? ModelStyledTitle : null;
                // Example: hasText false, input "42" and styledText "Amount" give the label
                // "Amount" and a visible rootLayout4; input "" gives null and hides it; hasText
                // true uses model.text even when input is empty.
                TextViewBindingAdapter.setText(this.hintText, label);
                BindingAdapters.bindVisibility(this.rootLayout4, label != null && label.length() > 0);
        }
    }
    // writes the error line text back into model.errorMessage
    public InverseBindingListener primaryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the after-text-changed callback of the watcher attached on a full
            // invalidation.
            java.lang.String callback_primaryText = TextViewBindingAdapter.getTextString(labelText);
            // Uses whichever model is set when the edit happens. With no model, or with a null
            // errorMessage field, the edit is dropped.
            SGBaseCellFormModel Model = model;
            if (Model != null) {
                ObservableField<java.lang.String> ModelErrorText = Model.errorMessage;
                if (ModelErrorText != null) {
                    ModelErrorText.set(callback_primaryText);
                }
            }
        }
    };
    /** Set while the input type is applied; the text set again then is not written back. */
    private boolean applyingInputType;

    // writes the input field text back into model.input
    public InverseBindingListener secondaryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The flag is true only between the two assignments around setInputType in
            // executeBindings, so any text set then is not copied into model.input.
            if (applyingInputType) {
                return;
            }
            java.lang.String callback_secondaryText = TextViewBindingAdapter.getTextString(inputField);
            // Same rule as the error line: the current model is used, and the edit is dropped when
            // it or model.input is null.
            SGBaseCellFormModel Model = model;
            if (Model != null) {
                ObservableField<java.lang.String> ModelInput = Model.input;
                if (ModelInput != null) {
                    ModelInput.set(callback_secondaryText);
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): model.enabled
        flag 1 (0x2L): model.input
        flag 2 (0x4L): model.hasError
        flag 3 (0x8L): model.endIcon
        flag 4 (0x10L): model.secure
        flag 5 (0x20L): model.text
        flag 6 (0x40L): model.enabledOverride
        flag 7 (0x80L): model.styledText
        flag 8 (0x100L): model.clickListener
        flag 9 (0x200L): model.errorMessage
        flag 10 (0x400L): model.imeAction
        flag 11 (0x800L): model.inputFilters
        flag 12 (0x1000L): model.startIcon
        flag 13 (0x2000L): model.visible
        flag 14 (0x4000L): model.paddingEnd
        flag 15 (0x8000L): model.endClickListener
        flag 16 (0x10000L): model.textColor
        flag 17 (0x20000L): model.textSize
        flag 18 (0x40000L): model.hasText
        flag 19 (0x80000L): model.maxLines
        flag 20 (0x100000L): model.showClear
        flag 21 (0x200000L): model.gravity
        flag 22 (0x400000L): model.paddingStart
        flag 23 (0x800000L): model
        flag 24 (0x1000000L): invalidate all
        flag 25 (0x2000000L): !model.enabled
        flag 26 (0x4000000L): model.enabled
        flag 27 (0x8000000L): !model.enabled
        flag 28 (0x10000000L): model.enabled
        flag 29 (0x20000000L): model.inputType
        flag 30 (0x40000000L): model.editable
    flag mapping end*/
}
