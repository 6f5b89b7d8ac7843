/*
 * Binds an SGCellAutoCompleteFormModel to the views of one auto-complete form row: an icon, a
 * subtitle text, the input field and a hint text. Edits made in the subtitle and input views are
 * written back to the model's text and input fields. When setModel runs or a watched observable
 * changes, a bit is set in dirtyFlags under synchronized(this) and a rebind is requested.
 * executeBindings then takes those bits, rereads only the matching model fields, moves its change
 * listeners to the current observables and pushes the values into the views. The constructor calls
 * invalidateAll last, so the first pass binds every view and attaches both text watchers.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import nz.co.belretro.droidbanking.styleguide.cells.autocompleteform.DelayAutoCompleteTextView;
import nz.co.belretro.droidbanking.styleguide.cells.autocompleteform.SGCellAutoCompleteFormModel;
import nz.co.belretro.droidbanking.styleguide.cells.form.SGBaseCellFormModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;
import nz.co.belretro.droidbusinessbanking.R;

public class AutoCompleteFormBinding2 extends AutoCompleteFormBinding  {

    /**
     * Maps the ids of the views found by id rather than by binding tag to their slots in the
     * bindings array. The progress bar goes to slot 5 and the error text to slot 6.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static
    {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 and 6 must match the bindings[5] and bindings[6] casts in the private
        // constructor, or the wrong view type gets cast there.
        sViewsWithIds.put(R.id.progressLoadingSuggestions, 5);
        sViewsWithIds.put(R.id.ErrorText, 6);
    }

    public AutoCompleteFormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array: slots 0 to 4 from the layout's binding tags and slots
        // 5 and 6 from sViewsWithIds. The private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // bindings holds the views found by mapBindings, indexed by their binding tag
    private AutoCompleteFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 16 passed up is the number of observable slots, one for each localFieldId from 0 to
        // 15 that onFieldChange handles. Slot 0 is the root container and slot 6 the error text.
        super(bindingComponent, root, 16, (ImageView) bindings[3], (LinearLayout) bindings[0], (SGTextView) bindings[6], (SGTextView) bindings[4], (DelayAutoCompleteTextView) bindings[2], (SGTextView) bindings[1], (ProgressBar) bindings[5]);
        // Clears the tags that mapBindings used to find the tagged views, so those tags are free
        // again. The progress bar and error text were found by id, so they have no tag to clear.
        this.icon.setTag(null);
        this.container.setTag(null);
        this.subtitleText.setTag(null);
        this.inputField.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, because the rebind it requests will write to
        // all of them.
        invalidateAll();
    }

    /**
     * Returns true while any bit is still set. This includes the invalidateAll bit set by the
     * constructor before the first executeBindings pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one this binding accepts, and it is the same id that setModel
        // reports to notifyPropertyChanged. A value of another type under id 2 fails the cast with
        // a ClassCastException.
        if (2 == variableId) {
            setModel((SGCellAutoCompleteFormModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable SGCellAutoCompleteFormModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 16 sits in every read mask used by executeBindings, so a new model, or null,
            // makes the next pass reread and re-register all sixteen observables.
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Earlier bits can be dropped because bit 17 alone makes
            // executeBindings reread everything, and it also reattaches the text watchers.
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings gave to updateRegistration, so case
        // N always marks bit 1<<N. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDefaultColorEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelInput((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelHasError((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelEndIcon((ObservableField<Drawable>) object, fieldId);
            case 4 :
                return onChangeModelSecure((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelErrorMessage((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeModelText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeModelHint((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeModelImeAction((ObservableInt) object, fieldId);
            case 9 :
                return onChangeModelInputFilters((ObservableField) object, fieldId);
            case 10 :
                return onChangeModelStartIcon((ObservableField<Drawable>) object, fieldId);
            case 11 :
                return onChangeModelEndClickListener((ObservableField<View.OnClickListener>) object, fieldId);
            case 12 :
                return onChangeModelTextColor((ObservableInt) object, fieldId);
            case 13 :
                return onChangeModelMaxLines((ObservableInt) object, fieldId);
            case 14 :
                return onChangeModelGravity((ObservableInt) object, fieldId);
            case 15 :
                return onChangeModelMinimumCharacters((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelDefaultColorEnabled(ObservableBoolean Model, int fieldId) {
        // Only fieldId 0, meaning the observable's whole value changed, marks the field dirty. Any
        // other property id is ignored and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelInput(ObservableField<String> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelHasError(ObservableBoolean Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelEndIcon(ObservableField<Drawable> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelSecure(ObservableBoolean Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelErrorMessage(ObservableField<String> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelText(ObservableField<String> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelHint(ObservableField<String> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelImeAction(ObservableInt Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelInputFilters(ObservableField Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelStartIcon(ObservableField<Drawable> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 is part of the 0x30801 mask. A listener change therefore rereads defaultColorEnabled
     * and recomputes the icon's focus state. It does not touch inputField.
     */
    private boolean onChangeModelEndClickListener(ObservableField<View.OnClickListener> Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelTextColor(ObservableInt Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelMaxLines(ObservableInt Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelGravity(ObservableInt Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelMinimumCharacters(ObservableInt Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared in one locked step. A change that arrives while the
        // views are being updated sets a fresh bit and is handled by the next pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int ModelTextColor = 0;
        Drawable ModelEndIcon = null;
        InputFilter[] ModelInputFilters = null;
        boolean ModelDefaultColorEnabled = false;
        int ModelMaxLines = 0;
        boolean iconFocusable = false;
        String ModelHint = null;
        boolean ModelSecure = false;
        int ModelGravity = 0;
        // mModel is read once, so every field in this pass comes from the same model even if
        // setModel runs during it. A null model leaves each value at its default: null, 0 or
        // false.
        SGCellAutoCompleteFormModel Model = mModel;
        int ModelMinimumCharacters = 0;
        String ModelText = null;
        String ModelInput = null;
        Drawable ModelStartIcon = null;
        View.OnClickListener ModelEndClickListener = null;
        String ModelErrorMessage = null;
        int ModelImeAction = 0;
        boolean ModelHasError = false;
        // 0x3ffff covers bits 0 to 17: the sixteen fields, the model itself and invalidateAll.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            // Bit 11 is in this mask together with bit 0 and bits 16 and 17. A change to the click
            // listener alone still reads defaultColorEnabled, which selects bit 18 or bit 19
            // below.
            if ((dirtyFlags & 0x30801L) != 0) {
                ObservableBoolean ModelDefaultColorEnabledField = null;
                if (Model != null) {
                    // read Model.defaultColorEnabled
                    ModelDefaultColorEnabledField = Model.defaultColorEnabled;
                }
                // Moves slot 0's listener to the current observable, or removes it when the field
                // or model is null. After a model swap, the old model's changes no longer mark
                // this binding dirty.
                updateRegistration(0, ModelDefaultColorEnabledField);
                if (ModelDefaultColorEnabledField != null) {
                    ModelDefaultColorEnabled = ModelDefaultColorEnabledField.get();
                }
                if((dirtyFlags & 0x30801L) != 0) {
                    if(ModelDefaultColorEnabled) {
                        // Bits 18 and 19 are set only in the local copy and never reach the
                        // dirtyFlags field. They only steer the endClickListener block further
                        // down in this same pass.
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            }
            // Each block follows the same pattern. For example, a change to Model.input sets bit 1
            // (0x2), so only this block and the inputField setText block near the end run. No
            // other view is touched.
            if ((dirtyFlags & 0x30002L) != 0) {
                ObservableField<String> ModelInputField = null;
                if (Model != null) {
                    // read Model.input
                    ModelInputField = Model.input;
                }
                updateRegistration(1, ModelInputField);
                if (ModelInputField != null) {
                    ModelInput = ModelInputField.get();
                }
            }
            if ((dirtyFlags & 0x30004L) != 0) {
                ObservableBoolean ModelHasErrorField = null;
                if (Model != null) {
                    // read Model.hasError
                    ModelHasErrorField = Model.hasError;
                }
                updateRegistration(2, ModelHasErrorField);
                if (ModelHasErrorField != null) {
                    ModelHasError = ModelHasErrorField.get();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {
                ObservableField<Drawable> ModelEndIconField = null;
                if (Model != null) {
                    // read Model.endIcon
                    ModelEndIconField = Model.endIcon;
                }
                updateRegistration(3, ModelEndIconField);
                if (ModelEndIconField != null) {
                    ModelEndIcon = ModelEndIconField.get();
                }
            }
            if ((dirtyFlags & 0x30010L) != 0) {
                ObservableBoolean ModelSecureField = null;
                if (Model != null) {
                    // read Model.secure
                    ModelSecureField = Model.secure;
                }
                updateRegistration(4, ModelSecureField);
                if (ModelSecureField != null) {
                    ModelSecure = ModelSecureField.get();
                }
            }
            if ((dirtyFlags & 0x30020L) != 0) {
                ObservableField<String> ModelErrorMessageField = null;
                if (Model != null) {
                    // read Model.errorMessage
                    ModelErrorMessageField = Model.errorMessage;
                }
                updateRegistration(5, ModelErrorMessageField);
                if (ModelErrorMessageField != null) {
                    ModelErrorMessage = ModelErrorMessageField.get();
                }
            }
            if ((dirtyFlags & 0x30040L) != 0) {
                ObservableField<String> ModelTextField = null;
                if (Model != null) {
                    // read Model.text
                    ModelTextField = Model.text;
                }
                updateRegistration(6, ModelTextField);
                if (ModelTextField != null) {
                    ModelText = ModelTextField.get();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {
                ObservableField<String> ModelHintField = null;
                if (Model != null) {
                    // read Model.hint
                    ModelHintField = Model.hint;
                }
                updateRegistration(7, ModelHintField);
                if (ModelHintField != null) {
                    ModelHint = ModelHintField.get();
                }
            }
            if ((dirtyFlags & 0x30100L) != 0) {
                ObservableInt ModelImeActionField = null;
                if (Model != null) {
                    // read Model.imeAction
                    ModelImeActionField = Model.imeAction;
                }
                updateRegistration(8, ModelImeActionField);
                if (ModelImeActionField != null) {
                    ModelImeAction = ModelImeActionField.get();
                }
            }
            if ((dirtyFlags & 0x30200L) != 0) {
                ObservableField ModelInputFiltersField = null;
                if (Model != null) {
                    // read Model.inputFilters
                    ModelInputFiltersField = Model.inputFilters;
                }
                updateRegistration(9, ModelInputFiltersField);
                if (ModelInputFiltersField != null) {
                    // inputFilters is a raw ObservableField, so its value is cast here. A value
                    // that is not an InputFilter[] throws a ClassCastException during binding.
                    ModelInputFilters = (InputFilter[]) ModelInputFiltersField.get();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {
                ObservableField<Drawable> ModelStartIconField = null;
                if (Model != null) {
                    // read Model.startIcon
                    ModelStartIconField = Model.startIcon;
                }
                updateRegistration(10, ModelStartIconField);
                if (ModelStartIconField != null) {
                    ModelStartIcon = ModelStartIconField.get();
                }
            }
            // Slot 11, the click listener, is skipped in this sequence. It is read only in the
            // bit-19 block below, so while defaultColorEnabled is false its registration is not
            // updated.
            if ((dirtyFlags & 0x31000L) != 0) {
                ObservableInt ModelTextColorField = null;
                if (Model != null) {
                    // read Model.textColor
                    ModelTextColorField = Model.textColor;
                }
                updateRegistration(12, ModelTextColorField);
                if (ModelTextColorField != null) {
                    ModelTextColor = ModelTextColorField.get();
                }
            }
            if ((dirtyFlags & 0x32000L) != 0) {
                ObservableInt ModelMaxLinesField = null;
                if (Model != null) {
                    // read Model.maxLines
                    ModelMaxLinesField = Model.maxLines;
                }
                updateRegistration(13, ModelMaxLinesField);
                if (ModelMaxLinesField != null) {
                    ModelMaxLines = ModelMaxLinesField.get();
                }
            }
            if ((dirtyFlags & 0x34000L) != 0) {
                ObservableInt ModelGravityField = null;
                if (Model != null) {
                    // read Model.gravity
                    ModelGravityField = Model.gravity;
                }
                updateRegistration(14, ModelGravityField);
                if (ModelGravityField != null) {
                    ModelGravity = ModelGravityField.get();
                }
            }
            if ((dirtyFlags & 0x38000L) != 0) {
                ObservableInt ModelMinimumCharactersField = null;
                if (Model != null) {
                    // read Model.minimumCharacters
                    ModelMinimumCharactersField = Model.minimumCharacters;
                }
                updateRegistration(15, ModelMinimumCharactersField);
                if (ModelMinimumCharactersField != null) {
                    ModelMinimumCharacters = ModelMinimumCharactersField.get();
                }
            }
        }
        // Example: with defaultColorEnabled true, bit 19 is set, the listener is read, and a null
        // listener gives iconFocusable true. With defaultColorEnabled false, bit 18 is set instead
        // and iconFocusable stays false.
        if ((dirtyFlags & 0x80000L) != 0) {
            ObservableField<View.OnClickListener> ModelEndClickListenerField = null;
            if (Model != null) {
                // read Model.endClickListener
                ModelEndClickListenerField = Model.endClickListener;
            }
            updateRegistration(11, ModelEndClickListenerField);
            if (ModelEndClickListenerField != null) {
                ModelEndClickListener = ModelEndClickListenerField.get();
            }

            // read (Model.endClickListener == null)
            iconFocusable = (ModelEndClickListener) == (null);
        }
        // the icon is only focusable while enabled and without a click listener
        if ((dirtyFlags & 0x30801L) == 0 || !ModelDefaultColorEnabled) {
            iconFocusable = false;
        }

        // The icon's drawable comes from endIcon, but its visibility is set separately from
        // Model.secure in the next block. A null drawable does not hide the view by itself.
        if ((dirtyFlags & 0x30008L) != 0) {
            this.icon.setImageDrawable(ModelEndIcon);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            BindingAdapters.bindVisibility(this.icon, ModelSecure);
        }
        if((dirtyFlags & 0x30801L) != 0) {
            // The 0x30801 mask ties this block to the same bits that decide iconFocusable above,
            // so focus and touch focus always change together.
            this.icon.setFocusable(iconFocusable);
            this.icon.setFocusableInTouchMode(iconFocusable);
        }
        if ((dirtyFlags & 0x30040L) != 0) {
            // subtitleText shows Model.text, but its visibility follows Model.hasError. The two
            // values are bound independently.
            TextViewBindingAdapter.setText(this.subtitleText, ModelText);
        }
        if ((dirtyFlags & 0x30004L) != 0) {
            BindingAdapters.bindVisibility(this.subtitleText, ModelHasError);
        }
        // Only bit 17 reaches this block, so the watchers are attached in the first pass after
        // construction and after any later invalidateAll. setModel does not reattach them, because
        // each listener reads mModel every time it runs.
        if ((dirtyFlags & 0x20000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.subtitleText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, primaryTextListener);
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, secondaryTextListener);
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            this.inputField.setHint(ModelHint);
        }
        // Unlike the icon block, this mask leaves out bit 11. A listener change does not touch
        // inputField; defaultColorEnabled drives its enabled and focus state together.
        if ((dirtyFlags & 0x30001L) != 0) {
            this.inputField.setEnabled(ModelDefaultColorEnabled);
            this.inputField.setFocusable(ModelDefaultColorEnabled);
            this.inputField.setFocusableInTouchMode(ModelDefaultColorEnabled);
        }
        if ((dirtyFlags & 0x30100L) != 0) {
            // setImeOptions exists from API level 3 onward, so on older builds the IME action is
            // left unset.
            if (getBuildSdkInt() >= 3) {
                this.inputField.setImeOptions(ModelImeAction);
            }
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            // Null filters keep whatever filters inputField already has rather than clearing them.
            // Removing filters needs an empty array, not null.
            if (ModelInputFilters != null) {
                this.inputField.setFilters(ModelInputFilters);
            }
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when its text already matches.
            // This stops the watcher that writes back to Model.input from feeding the same text
            // back and resetting the cursor.
            TextViewBindingAdapter.setText(this.inputField, ModelInput);
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            // textColor is passed as an int to BindingAdapters.bindTextColourResource. With a null
            // model or field, it receives 0.
            BindingAdapters.bindTextColourResource(this.inputField, ModelTextColor);
        }
        if ((dirtyFlags & 0x32000L) != 0) {
            this.inputField.setMaxLines(ModelMaxLines);
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            // Gravity is written as a whole value, so a null model sets it to 0.
            this.inputField.setGravity(ModelGravity);
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            // startIcon is placed at the left edge of inputField through
            // TextViewBindingAdapter.setDrawableLeft. A null drawable is passed on as null.
            TextViewBindingAdapter.setDrawableLeft(this.inputField, ModelStartIcon);
        }
        if ((dirtyFlags & 0x38000L) != 0) {
            // Model.minimumCharacters goes to inputField's setThreshold. A null model or field
            // passes 0.
            this.inputField.setThreshold(ModelMinimumCharacters);
        }
        // hintText shows Model.errorMessage, while inputField's hint comes from Model.hint at the
        // block above.
        if ((dirtyFlags & 0x30020L) != 0) {
            TextViewBindingAdapter.setText(this.hintText, ModelErrorMessage);
        }
    }

    /**
     * Attached to subtitleText during the bit-17 pass, it copies the subtitle's current text into
     * Model.text. The edit is dropped when mModel or its text field is null. Writing Model.text
     * marks bit 6 through its registration, which rebinds subtitleText with the same text.
     */
    public InverseBindingListener primaryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Model.text
            String callbackArg_0 = TextViewBindingAdapter.getTextString(subtitleText);
            // Model != null
            boolean ModelJavaLangObjectNull = false;
            // Model
            SGBaseCellFormModel Model = mModel;
            // Model.text
            ObservableField<String> ModelText = null;
            // Model.text != null
            boolean ModelTextJavaLangObjectNull = false;

            ModelJavaLangObjectNull = (Model) != (null);
            if (ModelJavaLangObjectNull) {

                ModelText = Model.text;

                ModelTextJavaLangObjectNull = (ModelText) != (null);
                if (ModelTextJavaLangObjectNull) {

                    ModelText.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * Copies inputField's current text into Model.input. When either the model or that field is
     * null, the edit is dropped.
     */
    public InverseBindingListener secondaryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Model.input
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField);
            // Model.input != null
            boolean ModelInputJavaLangObjectNull = false;
            // Model.input
            ObservableField<String> ModelInput = null;
            // Model != null
            boolean ModelJavaLangObjectNull = false;
            // Model
            SGBaseCellFormModel Model = mModel;

            ModelJavaLangObjectNull = (Model) != (null);
            if (ModelJavaLangObjectNull) {

                ModelInput = Model.input;

                ModelInputJavaLangObjectNull = (ModelInput) != (null);
                if (ModelInputJavaLangObjectNull) {

                    // Setting Model.input notifies slot 1, which marks bit 1. The next pass then
                    // calls setText on inputField with text it already shows, and setText returns
                    // without changing the view.
                    ModelInput.set(callbackArg_0);
                }
            }
        }
    };

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model.defaultColorEnabled
        flag 1 (0x2L): Model.input
        flag 2 (0x4L): Model.hasError
        flag 3 (0x8L): Model.endIcon
        flag 4 (0x10L): Model.secure
        flag 5 (0x20L): Model.errorMessage
        flag 6 (0x40L): Model.text
        flag 7 (0x80L): Model.hint
        flag 8 (0x100L): Model.imeAction
        flag 9 (0x200L): Model.inputFilters
        flag 10 (0x400L): Model.startIcon
        flag 11 (0x800L): Model.endClickListener
        flag 12 (0x1000L): Model.textColor
        flag 13 (0x2000L): Model.maxLines
        flag 14 (0x4000L): Model.gravity
        flag 15 (0x8000L): Model.minimumCharacters
        flag 16 (0x10000L): Model
        flag 17 (0x20000L): invalidateAll
        flag 18 (0x40000L): Model.defaultColorEnabled is false
        flag 19 (0x80000L): Model.defaultColorEnabled is true
    flag mapping end*/
}
