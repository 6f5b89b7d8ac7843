/*
 * Keeps the views of a radio-button cell in step with an SGCellRadioModel whose fields are all
 * observables. setModel and invalidateAll set a bit in mDirtyFlags and ask for a rebind. A
 * registered observable that fires comes back through onFieldChange, which turns its local id into
 * one bit. executeBindings takes and clears the bits under the lock, rereads only the observables
 * whose bit is set (or the model or full-refresh bit), registers on them again, and writes the
 * values into the text views, the radio button and three row layouts. Bits 0–29 follow the local
 * ids, bit 30 stands for the model variable and bit 31 for a full refresh.
 */
package app.ui.binding;

import android.text.Spannable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Binds the single model variable (binding id 2) into a fixed set of views. The named view fields
 * and mModel live in the superclass, while this class owns the dirty bits and the per-field change
 * handling.
 */
public class RadioCellBindingImpl extends RadioCellBinding  {

    // views
    @NonNull
    public final LinearLayout mboundView3;
    @NonNull
    public final LinearLayout mboundView4;
    @NonNull
    public final LinearLayout mboundView7;

    /**
     * mapBindings walks the view tree under root and places each tagged view in an array of 12
     * slots. Indices 0 to 11 are all read by the private constructor. The array is then passed on
     * so every view is looked up only once.
     */
    public RadioCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, null));
    }
    /**
     * Unpacks the mapped array into typed view fields. Slot 0 is the root RelativeLayout and slot
     * 1 the RadioButton; the remaining slots are text views and row layouts.
     */
    private RadioCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 30 is the number of local observer ids the base class keeps room for. It matches cases 0
        // to 29 in onFieldChange and the ids passed to updateRegistration in executeBindings, so
        // adding a model field means raising this count too.
        super(bindingComponent, root, 30
            , (android.widget.RadioButton) bindings[1]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[3]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[6]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[5]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[9]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[8]
            , (nz.co.belretro.droidbanking.styleguide.text.SGTextView) bindings[10]
            );
        // The tags only served to locate each view while mapping. Once a view sits in its field
        // the tag is cleared, so the tag slot no longer carries mapping data.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.descriptionText.setTag(null);
        this.detailText.setTag(null);
        this.labelText.setTag(null);
        // mboundView3 is filled from slot 2 and mboundView7 from slot 7, so the numbers in the
        // field names do not all equal the array index.
        this.mboundView3 = (android.widget.LinearLayout) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        // Records this binding on the root view, so the binding can later be found again from the
        // view alone.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so every view gets a value before
        // it is first shown, even with no model set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 31 rather than OR-ing it in. Dropping the other bits loses nothing,
                // because every mask in executeBindings contains 0xc0000000. For example
                // 0x80000000 & 0xc0004000 is non-zero, so a full refresh reruns every read and
                // every write.
                mDirtyFlags = 0x80000000L;
        }
        // Asks the base class to run executeBindings later, rather than writing the views inside
        // this call.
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
        // 2 is the binding id of the model variable
        if (2 == variableId) {
            setModel((nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40000000L;
        }
        // Tells anyone observing this binding that variable 2 changed. requestRebind then
        // schedules the pass that applies it.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelLabelRowVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelTitleTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelLabelTextColour((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelTitleWeight((androidx.databinding.ObservableFloat) object, fieldId);
            case 6 :
                return onChangeModelDetailMaxLines((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeModelValue((androidx.databinding.ObservableField<android.text.Spannable>) object, fieldId);
            case 8 :
                return onChangeModelTitleTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeModelTitleTextColour((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeModelDescriptionTextColour((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeModelLabelTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeModelDetail((androidx.databinding.ObservableField<android.text.Spannable>) object, fieldId);
            case 13 :
                return onChangeModelValueTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return onChangeModelChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeModelDetailRowVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeModelCompact((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeModelValueTextColour((androidx.databinding.ObservableInt) object, fieldId);
            case 19 :
                return onChangeModelValueVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeModelDetailTextColour((androidx.databinding.ObservableInt) object, fieldId);
            case 21 :
                return onChangeModelDetailVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 22 :
                return onChangeModelTitleAllowWrapping((androidx.databinding.ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeModelLabelTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 24 :
                return onChangeModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 25 :
                return onChangeModelValueTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 26 :
                return onChangeModelDescriptionTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 27 :
                return onChangeModelDetailTextStyle((androidx.databinding.ObservableInt) object, fieldId);
            case 28 :
                return onChangeModelDescriptionTextSize((androidx.databinding.ObservableInt) object, fieldId);
            case 29 :
                return onChangeModelDetailTextSize((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    // field id 0 means "all properties changed"
    private boolean onChangeModelLabelRowVisible(androidx.databinding.ObservableBoolean ModelLabelRowVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) reruns the title text-size read and the matching writes to primaryText and
     * secondaryText.
     */
    private boolean onChangeModelTitleTextSize(androidx.databinding.ObservableInt ModelTitleTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 (0x4) rereads model.label, which feeds both labelText and subtitleText.
     */
    private boolean onChangeModelLabel(androidx.databinding.ObservableField<java.lang.String> ModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) reruns the colour write for labelText and subtitleText.
     */
    private boolean onChangeModelLabelTextColour(androidx.databinding.ObservableInt ModelLabelTextColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 (0x10) rereads model.subtitle, which executeBindings writes into descriptionText.
     */
    private boolean onChangeModelDescription(androidx.databinding.ObservableField<java.lang.String> ModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 (0x20) rereads model.titleWeight, which is written straight into primaryText's layout
     * params.
     */
    private boolean onChangeModelTitleWeight(androidx.databinding.ObservableFloat ModelTitleWeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 (0x40) reruns the max-lines write for detailText.
     */
    private boolean onChangeModelDetailMaxLines(androidx.databinding.ObservableInt ModelDetailMaxLines, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 (0x80) rereads model.value for valueText.
     */
    private boolean onChangeModelValue(androidx.databinding.ObservableField<android.text.Spannable> ModelValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 (0x100) reruns the text-style write shared by primaryText and secondaryText.
     */
    private boolean onChangeModelTitleTextStyle(androidx.databinding.ObservableInt ModelTitleTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 (0x200) rereads model.titleColor for both title views.
     */
    private boolean onChangeModelTitleTextColour(androidx.databinding.ObservableInt ModelTitleTextColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 (0x400) rereads model.subtitleColor for descriptionText.
     */
    private boolean onChangeModelDescriptionTextColour(androidx.databinding.ObservableInt ModelDescriptionTextColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 (0x800) reruns the style write shared by labelText and subtitleText.
     */
    private boolean onChangeModelLabelTextStyle(androidx.databinding.ObservableInt ModelLabelTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 (0x1000) rereads model.hintLabel, which becomes the text of detailText.
     */
    private boolean onChangeModelDetail(androidx.databinding.ObservableField<android.text.Spannable> ModelDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13 (0x2000) reruns the text-size write for valueText.
     */
    private boolean onChangeModelValueTextSize(androidx.databinding.ObservableInt ModelValueTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14 (0x4000) is the only bit, besides 30 and 31, that updates the checked state of the
     * radio button.
     */
    private boolean onChangeModelChecked(androidx.databinding.ObservableBoolean ModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 (0x8000) rereads model.hintVisible for mboundView4.
     */
    private boolean onChangeModelDetailRowVisible(androidx.databinding.ObservableBoolean ModelDetailRowVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16 (0x10000) rereads model.compact, which switches three views at once.
     */
    private boolean onChangeModelCompact(androidx.databinding.ObservableBoolean ModelCompact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 17 (0x20000) reruns setEnabled on the radio button.
     */
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18 (0x40000) reruns the colour write for valueText.
     */
    private boolean onChangeModelValueTextColour(androidx.databinding.ObservableInt ModelValueTextColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 19 (0x80000) reruns the visibility write for valueText.
     */
    private boolean onChangeModelValueVisible(androidx.databinding.ObservableBoolean ModelValueVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 20 (0x100000) rereads model.hintColor for detailText.
     */
    private boolean onChangeModelDetailTextColour(androidx.databinding.ObservableInt ModelDetailTextColour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 21 (0x200000) also reads model.hintVisible, but applies it to detailText rather than
     * mboundView4. One change of that observable therefore fires both id 15 and id 21.
     */
    private boolean onChangeModelDetailVisible(androidx.databinding.ObservableBoolean ModelDetailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 22 (0x400000) reruns setAllowWrapping on both title views.
     */
    private boolean onChangeModelTitleAllowWrapping(androidx.databinding.ObservableBoolean ModelTitleAllowWrapping, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 23 (0x800000) reruns the size write for labelText and subtitleText.
     */
    private boolean onChangeModelLabelTextSize(androidx.databinding.ObservableInt ModelLabelTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 24 (0x1000000) rereads model.title, which is written to primaryText and secondaryText.
     */
    private boolean onChangeModelTitle(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 25 (0x2000000) reruns the style write for valueText.
     */
    private boolean onChangeModelValueTextStyle(androidx.databinding.ObservableInt ModelValueTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 26 (0x4000000) reruns the style write for descriptionText.
     */
    private boolean onChangeModelDescriptionTextStyle(androidx.databinding.ObservableInt ModelDescriptionTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 27 (0x8000000) reruns the style write for detailText.
     */
    private boolean onChangeModelDetailTextStyle(androidx.databinding.ObservableInt ModelDetailTextStyle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 28 (0x10000000) reruns the size write for descriptionText.
     */
    private boolean onChangeModelDescriptionTextSize(androidx.databinding.ObservableInt ModelDescriptionTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 29 (0x20000000) rereads model.hintSize for detailText, the highest per-field bit below
     * the model and refresh bits.
     */
    private boolean onChangeModelDetailTextSize(androidx.databinding.ObservableInt ModelDetailTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the bits in one locked step. A change that arrives while views are
        // being written sets fresh bits and schedules another pass, instead of being wiped by a
        // later clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mModel once into a local, so a setModel on another thread cannot mix fields of two
        // models within one pass.
        SGCellRadioModel model = mModel;
        // These defaults (false, 0, 0f, null) are what the views receive when the model or one of
        // its observables is null. They also apply to any value whose block does not run, which is
        // why each write below uses the same mask as its read.
        boolean modelLabelRowVisibleGet = false;
        int modelTitleTextSizeGet = 0;
        Spannable modelLabelGet = null;
        int modelLabelTextColourGet = 0;
        String modelDescriptionGet = null;
        float modelTitleWeightGet = 0f;
        int modelDetailMaxLinesGet = 0;
        Spannable modelValueGet = null;
        int modelTitleTextStyleGet = 0;
        int modelTitleTextColourGet = 0;
        int modelDescriptionTextColourGet = 0;
        int modelLabelTextStyleGet = 0;
        Spannable modelDetailGet = null;
        int modelValueTextSizeGet = 0;
        boolean modelCheckedGet = false;
        boolean modelDetailRowVisibleGet = false;
        boolean modelCompactGet = false;
        boolean modelCompactGetNot = false;
        boolean modelEnabledGet = false;
        int modelValueTextColourGet = 0;
        boolean modelValueVisibleGet = false;
        int modelDetailTextColourGet = 0;
        boolean modelDetailVisibleGet = false;
        boolean modelTitleAllowWrappingGet = false;
        int modelLabelTextSizeGet = 0;
        String modelTitleGet = null;
        int modelValueTextStyleGet = 0;
        int modelDescriptionTextStyleGet = 0;
        int modelDetailTextStyleGet = 0;
        int modelDescriptionTextSizeGet = 0;
        int modelDetailTextSizeGet = 0;

        // each observable is read only when its own flag or the model flag (0x40000000) or the invalidate flag (0x80000000) is set
        if ((dirtyFlags & 0xffffffffL) != 0) {
            // Mask 0xc0000001 is bit 0 plus bits 30 and 31. The read runs for a labelVisible
            // change, a new model or a full refresh. updateRegistration runs even when the value
            // is null, so an old listener is removed when the model goes away.
            if ((dirtyFlags & 0xc0000001L) != 0) {
                ObservableBoolean modelLabelRowVisible = null;
                if (model != null) {
                    modelLabelRowVisible = model.labelVisible;
                }
                updateRegistration(0, modelLabelRowVisible);
                if (modelLabelRowVisible != null) {
                    modelLabelRowVisibleGet = modelLabelRowVisible.get();
                }
            }
            // Only the registration at id 1 is replaced here. Every other id keeps its listener,
            // so one changed field does not disturb the others.
            if ((dirtyFlags & 0xc0000002L) != 0) {
                ObservableInt modelTitleTextSize = null;
                if (model != null) {
                    modelTitleTextSize = model.titleTextSize;
                }
                updateRegistration(1, modelTitleTextSize);
                if (modelTitleTextSize != null) {
                    modelTitleTextSizeGet = modelTitleTextSize.get();
                }
            }
            // model.label is read as a Spannable. The same value is later written to two text
            // views.
            if ((dirtyFlags & 0xc0000004L) != 0) {
                ObservableField<Spannable> modelLabel = null;
                if (model != null) {
                    modelLabel = model.label;
                }
                updateRegistration(2, modelLabel);
                if (modelLabel != null) {
                    modelLabelGet = modelLabel.get();
                }
            }
            if ((dirtyFlags & 0xc0000008L) != 0) {
                ObservableInt modelLabelTextColour = null;
                if (model != null) {
                    modelLabelTextColour = model.labelTextColour;
                }
                updateRegistration(3, modelLabelTextColour);
                if (modelLabelTextColour != null) {
                    modelLabelTextColourGet = modelLabelTextColour.get();
                }
            }
            // The value comes from model.subtitle even though the local and its bit carry
            // description names. It ends up in descriptionText.
            if ((dirtyFlags & 0xc0000010L) != 0) {
                ObservableField<String> modelDescription = null;
                if (model != null) {
                    modelDescription = model.subtitle;
                }
                updateRegistration(4, modelDescription);
                if (modelDescription != null) {
                    modelDescriptionGet = modelDescription.get();
                }
            }
            // ObservableFloat yields 0f when the model is absent, and that value still becomes
            // primaryText's layout weight.
            if ((dirtyFlags & 0xc0000020L) != 0) {
                ObservableFloat modelTitleWeight = null;
                if (model != null) {
                    modelTitleWeight = model.titleWeight;
                }
                updateRegistration(5, modelTitleWeight);
                if (modelTitleWeight != null) {
                    modelTitleWeightGet = modelTitleWeight.get();
                }
            }
            if ((dirtyFlags & 0xc0000040L) != 0) {
                ObservableInt modelDetailMaxLines = null;
                if (model != null) {
                    modelDetailMaxLines = model.detailMaxLines;
                }
                updateRegistration(6, modelDetailMaxLines);
                if (modelDetailMaxLines != null) {
                    modelDetailMaxLinesGet = modelDetailMaxLines.get();
                }
            }
            if ((dirtyFlags & 0xc0000080L) != 0) {
                ObservableField<Spannable> modelValue = null;
                if (model != null) {
                    modelValue = model.value;
                }
                updateRegistration(7, modelValue);
                if (modelValue != null) {
                    modelValueGet = modelValue.get();
                }
            }
            if ((dirtyFlags & 0xc0000100L) != 0) {
                ObservableInt modelTitleTextStyle = null;
                if (model != null) {
                    modelTitleTextStyle = model.titleTextStyle;
                }
                updateRegistration(8, modelTitleTextStyle);
                if (modelTitleTextStyle != null) {
                    modelTitleTextStyleGet = modelTitleTextStyle.get();
                }
            }
            // Reads model.titleColor under the title-colour bit. The int is passed on unchanged to
            // setTextColourResource.
            if ((dirtyFlags & 0xc0000200L) != 0) {
                ObservableInt modelTitleTextColour = null;
                if (model != null) {
                    modelTitleTextColour = model.titleColor;
                }
                updateRegistration(9, modelTitleTextColour);
                if (modelTitleTextColour != null) {
                    modelTitleTextColourGet = modelTitleTextColour.get();
                }
            }
            if ((dirtyFlags & 0xc0000400L) != 0) {
                ObservableInt modelDescriptionTextColour = null;
                if (model != null) {
                    modelDescriptionTextColour = model.subtitleColor;
                }
                updateRegistration(10, modelDescriptionTextColour);
                if (modelDescriptionTextColour != null) {
                    modelDescriptionTextColourGet = modelDescriptionTextColour.get();
                }
            }
            if ((dirtyFlags & 0xc0000800L) != 0) {
                ObservableInt modelLabelTextStyle = null;
                if (model != null) {
                    modelLabelTextStyle = model.labelTextStyle;
                }
                updateRegistration(11, modelLabelTextStyle);
                if (modelLabelTextStyle != null) {
                    modelLabelTextStyleGet = modelLabelTextStyle.get();
                }
            }
            // The detail line reads model.hintLabel, a Spannable, so styled spans reach detailText
            // intact.
            if ((dirtyFlags & 0xc0001000L) != 0) {
                ObservableField<Spannable> modelDetail = null;
                if (model != null) {
                    modelDetail = model.hintLabel;
                }
                updateRegistration(12, modelDetail);
                if (modelDetail != null) {
                    modelDetailGet = modelDetail.get();
                }
            }
            if ((dirtyFlags & 0xc0002000L) != 0) {
                ObservableInt modelValueTextSize = null;
                if (model != null) {
                    modelValueTextSize = model.valueTextSize;
                }
                updateRegistration(13, modelValueTextSize);
                if (modelValueTextSize != null) {
                    modelValueTextSizeGet = modelValueTextSize.get();
                }
            }
            // Mask 0xc0004000 is the only read path for the checked state. A null model leaves
            // modelCheckedGet false, so the radio button ends unchecked.
            if ((dirtyFlags & 0xc0004000L) != 0) {
                ObservableBoolean modelChecked = null;
                if (model != null) {
                    modelChecked = model.checked;
                }
                updateRegistration(14, modelChecked);
                if (modelChecked != null) {
                    modelCheckedGet = modelChecked.get();
                }
            }
            // Registers model.hintVisible under id 15. The block at id 21 registers the same
            // object again under its own id.
            if ((dirtyFlags & 0xc0008000L) != 0) {
                ObservableBoolean modelDetailRowVisible = null;
                if (model != null) {
                    modelDetailRowVisible = model.hintVisible;
                }
                updateRegistration(15, modelDetailRowVisible);
                if (modelDetailRowVisible != null) {
                    modelDetailRowVisibleGet = modelDetailRowVisible.get();
                }
            }
            // Reads compact and derives its negation in the same block. modelCompactGetNot is only
            // meaningful when this mask matched, and it is used only under that same mask below.
            if ((dirtyFlags & 0xc0010000L) != 0) {
                ObservableBoolean modelCompact = null;
                if (model != null) {
                    modelCompact = model.compact;
                }
                updateRegistration(16, modelCompact);
                if (modelCompact != null) {
                    modelCompactGet = modelCompact.get();
                }
                // With a null model compact reads false, so the negation is true. mboundView3 is
                // then given true and the two compact-only views are given false.
                modelCompactGetNot = !modelCompactGet;
            }
            if ((dirtyFlags & 0xc0020000L) != 0) {
                ObservableBoolean modelEnabled = null;
                if (model != null) {
                    modelEnabled = model.enabled;
                }
                updateRegistration(17, modelEnabled);
                if (modelEnabled != null) {
                    modelEnabledGet = modelEnabled.get();
                }
            }
            if ((dirtyFlags & 0xc0040000L) != 0) {
                ObservableInt modelValueTextColour = null;
                if (model != null) {
                    modelValueTextColour = model.valueTextColour;
                }
                updateRegistration(18, modelValueTextColour);
                if (modelValueTextColour != null) {
                    modelValueTextColourGet = modelValueTextColour.get();
                }
            }
            if ((dirtyFlags & 0xc0080000L) != 0) {
                ObservableBoolean modelValueVisible = null;
                if (model != null) {
                    modelValueVisible = model.valueVisible;
                }
                updateRegistration(19, modelValueVisible);
                if (modelValueVisible != null) {
                    modelValueVisibleGet = modelValueVisible.get();
                }
            }
            if ((dirtyFlags & 0xc0100000L) != 0) {
                ObservableInt modelDetailTextColour = null;
                if (model != null) {
                    modelDetailTextColour = model.hintColor;
                }
                updateRegistration(20, modelDetailTextColour);
                if (modelDetailTextColour != null) {
                    modelDetailTextColourGet = modelDetailTextColour.get();
                }
            }
            // A second read of model.hintVisible, kept under bit 21. detailText's visibility
            // updates independently of mboundView4's, even though both read the same source.
            if ((dirtyFlags & 0xc0200000L) != 0) {
                ObservableBoolean modelDetailVisible = null;
                if (model != null) {
                    modelDetailVisible = model.hintVisible;
                }
                updateRegistration(21, modelDetailVisible);
                if (modelDetailVisible != null) {
                    modelDetailVisibleGet = modelDetailVisible.get();
                }
            }
            if ((dirtyFlags & 0xc0400000L) != 0) {
                ObservableBoolean modelTitleAllowWrapping = null;
                if (model != null) {
                    modelTitleAllowWrapping = model.titleAllowWrapping;
                }
                updateRegistration(22, modelTitleAllowWrapping);
                if (modelTitleAllowWrapping != null) {
                    modelTitleAllowWrappingGet = modelTitleAllowWrapping.get();
                }
            }
            if ((dirtyFlags & 0xc0800000L) != 0) {
                ObservableInt modelLabelTextSize = null;
                if (model != null) {
                    modelLabelTextSize = model.labelTextSize;
                }
                updateRegistration(23, modelLabelTextSize);
                if (modelLabelTextSize != null) {
                    modelLabelTextSizeGet = modelLabelTextSize.get();
                }
            }
            // model.title is a String field. It feeds primaryText and secondaryText so both
            // layouts show one title.
            if ((dirtyFlags & 0xc1000000L) != 0) {
                ObservableField<String> modelTitle = null;
                if (model != null) {
                    modelTitle = model.title;
                }
                updateRegistration(24, modelTitle);
                if (modelTitle != null) {
                    modelTitleGet = modelTitle.get();
                }
            }
            if ((dirtyFlags & 0xc2000000L) != 0) {
                ObservableInt modelValueTextStyle = null;
                if (model != null) {
                    modelValueTextStyle = model.valueTextStyle;
                }
                updateRegistration(25, modelValueTextStyle);
                if (modelValueTextStyle != null) {
                    modelValueTextStyleGet = modelValueTextStyle.get();
                }
            }
            if ((dirtyFlags & 0xc4000000L) != 0) {
                ObservableInt modelDescriptionTextStyle = null;
                if (model != null) {
                    modelDescriptionTextStyle = model.descriptionTextStyle;
                }
                updateRegistration(26, modelDescriptionTextStyle);
                if (modelDescriptionTextStyle != null) {
                    modelDescriptionTextStyleGet = modelDescriptionTextStyle.get();
                }
            }
            if ((dirtyFlags & 0xc8000000L) != 0) {
                ObservableInt modelDetailTextStyle = null;
                if (model != null) {
                    modelDetailTextStyle = model.detailTextStyle;
                }
                updateRegistration(27, modelDetailTextStyle);
                if (modelDetailTextStyle != null) {
                    modelDetailTextStyleGet = modelDetailTextStyle.get();
                }
            }
            // Mask 0xd0000000 is bit 28 (0x10000000) OR-ed with 0xc0000000, the model and refresh
            // bits. For example, dirtyFlags 0x10000000 matches it, while 0x20000000 does not.
            if ((dirtyFlags & 0xd0000000L) != 0) {
                ObservableInt modelDescriptionTextSize = null;
                if (model != null) {
                    modelDescriptionTextSize = model.descriptionTextSize;
                }
                updateRegistration(28, modelDescriptionTextSize);
                if (modelDescriptionTextSize != null) {
                    modelDescriptionTextSizeGet = modelDescriptionTextSize.get();
                }
            }
            // Mask 0xe0000000 is bit 29 (0x20000000) with bits 30 and 31. Only a hintSize change,
            // a new model or a full refresh rereads it.
            if ((dirtyFlags & 0xe0000000L) != 0) {
                ObservableInt modelDetailTextSize = null;
                if (model != null) {
                    modelDetailTextSize = model.hintSize;
                }
                updateRegistration(29, modelDetailTextSize);
                if (modelDetailTextSize != null) {
                    modelDetailTextSizeGet = modelDetailTextSize.get();
                }
            }
        }
        // The write phase starts here. Each view update repeats the mask of the read that produced
        // its value, so a view is touched only when that value was reread in this pass.
        if ((dirtyFlags & 0xc0004000L) != 0) {
            // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state
            // differs, so rebinding an unchanged value does not trigger the button's change
            // listeners.
            CompoundButtonBindingAdapter.setChecked(this.checkbox, modelCheckedGet);
        }
        if ((dirtyFlags & 0xc0020000L) != 0) {
            this.checkbox.setEnabled(modelEnabledGet);
        }
        if ((dirtyFlags & 0xc0010000L) != 0) {
            // compact swaps the layouts. mboundView3 gets the negated flag, while secondaryText
            // and subtitleText get the flag itself, so exactly one of the two groups is asked to
            // show.
            BindingAdapters.bindVisibility(this.mboundView3, modelCompactGetNot);
            BindingAdapters.bindVisibility(this.secondaryText, modelCompactGet);
            BindingAdapters.bindVisibility(this.subtitleText, modelCompactGet);
        }
        if ((dirtyFlags & 0xc0008000L) != 0) {
            // The detail row container follows model.hintVisible via bit 15.
            BindingAdapters.bindVisibility(this.mboundView4, modelDetailRowVisibleGet);
        }
        if ((dirtyFlags & 0xc0000001L) != 0) {
            // The label row container follows model.labelVisible via bit 0.
            BindingAdapters.bindVisibility(this.mboundView7, modelLabelRowVisibleGet);
        }
        if ((dirtyFlags & 0xc1000000L) != 0) {
            // The title goes to both primaryText and secondaryText, so whichever group compact
            // leaves showing carries the same title.
            TextViewBindingAdapter.setText(this.primaryText, modelTitleGet);
            TextViewBindingAdapter.setText(this.secondaryText, modelTitleGet);
        }
        // Both title views receive the same style value, so they look alike when compact switches
        // between them.
        if ((dirtyFlags & 0xc0000100L) != 0) {
            this.primaryText.setTextStyle(modelTitleTextStyleGet);
            this.secondaryText.setTextStyle(modelTitleTextStyleGet);
        }
        // Wrapping is set on both title views together, for the same reason as the style.
        if ((dirtyFlags & 0xc0400000L) != 0) {
            this.primaryText.setAllowWrapping(modelTitleAllowWrappingGet);
            this.secondaryText.setAllowWrapping(modelTitleAllowWrappingGet);
        }
        // The layout params are cast to LinearLayout.LayoutParams and the weight field is assigned
        // directly. This holds only while primaryText sits inside a LinearLayout.
        if ((dirtyFlags & 0xc0000020L) != 0) {
            ((LinearLayout.LayoutParams) this.primaryText.getLayoutParams()).weight = modelTitleWeightGet;
        }
        // bindOptionalTextSize receives the raw int, which is 0 when the model or observable is
        // null.
        if ((dirtyFlags & 0xc0000002L) != 0) {
            BindingAdapters.bindOptionalTextSize(this.primaryText, modelTitleTextSizeGet);
            BindingAdapters.bindOptionalTextSize(this.secondaryText, modelTitleTextSizeGet);
        }
        // The int from model.titleColor is passed unchanged to setTextColourResource on both title
        // views.
        if ((dirtyFlags & 0xc0000200L) != 0) {
            this.primaryText.setTextColourResource(modelTitleTextColourGet);
            this.secondaryText.setTextColourResource(modelTitleTextColourGet);
        }
        // Writes the hintLabel Spannable into detailText. A null value comes from a missing model
        // or observable.
        if ((dirtyFlags & 0xc0001000L) != 0) {
            TextViewBindingAdapter.setText(this.detailText, modelDetailGet);
        }
        // The detail style comes from model.detailTextStyle under bit 27.
        if ((dirtyFlags & 0xc8000000L) != 0) {
            this.detailText.setTextStyle(modelDetailTextStyleGet);
        }
        // detailText visibility is driven by bit 21 rather than bit 15, even though both read
        // model.hintVisible.
        if ((dirtyFlags & 0xc0200000L) != 0) {
            BindingAdapters.bindVisibility(this.detailText, modelDetailVisibleGet);
        }
        // With no model the max-lines value passed here is the default 0.
        if ((dirtyFlags & 0xc0000040L) != 0) {
            this.detailText.setMaxLines(modelDetailMaxLinesGet);
        }
        // The detail size write uses the same 0xe0000000 mask as its read, so it runs only for
        // hintSize, model or refresh changes.
        if ((dirtyFlags & 0xe0000000L) != 0) {
            BindingAdapters.bindOptionalTextSize(this.detailText, modelDetailTextSizeGet);
        }
        // Passes model.hintColor's int to detailText's colour setter under bit 20.
        if ((dirtyFlags & 0xc0100000L) != 0) {
            this.detailText.setTextColourResource(modelDetailTextColourGet);
        }
        // descriptionText shows model.subtitle, a String. Unlike the other text fields it carries
        // no spans.
        if ((dirtyFlags & 0xc0000010L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, modelDescriptionGet);
        }
        // The style for descriptionText comes from model.descriptionTextStyle under bit 26.
        if ((dirtyFlags & 0xc4000000L) != 0) {
            this.descriptionText.setTextStyle(modelDescriptionTextStyleGet);
        }
        // The 0xd0000000 mask pairs with the read at bit 28, so the size is written only when it
        // was just reread.
        if ((dirtyFlags & 0xd0000000L) != 0) {
            BindingAdapters.bindOptionalTextSize(this.descriptionText, modelDescriptionTextSizeGet);
        }
        // The description colour comes from model.subtitleColor under bit 10.
        if ((dirtyFlags & 0xc0000400L) != 0) {
            this.descriptionText.setTextColourResource(modelDescriptionTextColourGet);
        }
        // valueText receives model.value as a Spannable under bit 7.
        if ((dirtyFlags & 0xc0000080L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, modelValueGet);
        }
        // The style of valueText comes from bit 25.
        if ((dirtyFlags & 0xc2000000L) != 0) {
            this.valueText.setTextStyle(modelValueTextStyleGet);
        }
        // valueText visibility follows model.valueVisible; with no model it receives false.
        if ((dirtyFlags & 0xc0080000L) != 0) {
            BindingAdapters.bindVisibility(this.valueText, modelValueVisibleGet);
        }
        // The size of valueText is taken from model.valueTextSize under bit 13.
        if ((dirtyFlags & 0xc0002000L) != 0) {
            BindingAdapters.bindOptionalTextSize(this.valueText, modelValueTextSizeGet);
        }
        // The colour of valueText comes from model.valueTextColour under bit 18.
        if ((dirtyFlags & 0xc0040000L) != 0) {
            this.valueText.setTextColourResource(modelValueTextColourGet);
        }
        // The label is written to both labelText and subtitleText. subtitleText belongs to the
        // compact group, so the label is available in either layout.
        if ((dirtyFlags & 0xc0000004L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, modelLabelGet);
            TextViewBindingAdapter.setText(this.subtitleText, modelLabelGet);
        }
        // labelText and subtitleText share the label style, so both match whichever group is
        // showing.
        if ((dirtyFlags & 0xc0000800L) != 0) {
            this.labelText.setTextStyle(modelLabelTextStyleGet);
            this.subtitleText.setTextStyle(modelLabelTextStyleGet);
        }
        // Both label views take the size from model.labelTextSize under bit 23.
        if ((dirtyFlags & 0xc0800000L) != 0) {
            BindingAdapters.bindOptionalTextSize(this.labelText, modelLabelTextSizeGet);
            BindingAdapters.bindOptionalTextSize(this.subtitleText, modelLabelTextSizeGet);
        }
        // The last write gives both label views the int from model.labelTextColour. Because every
        // block above runs from the same snapshot, this pass ends with no bit left pending from
        // it.
        if ((dirtyFlags & 0xc0000008L) != 0) {
            this.labelText.setTextColourResource(modelLabelTextColourGet);
            this.subtitleText.setTextColourResource(modelLabelTextColourGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): model.labelRowVisible
        flag 1 (0x2L): model.titleTextSize
        flag 2 (0x4L): model.label
        flag 3 (0x8L): model.labelTextColour
        flag 4 (0x10L): model.description
        flag 5 (0x20L): model.titleWeight
        flag 6 (0x40L): model.detailMaxLines
        flag 7 (0x80L): model.value
        flag 8 (0x100L): model.titleTextStyle
        flag 9 (0x200L): model.titleTextColour
        flag 10 (0x400L): model.descriptionTextColour
        flag 11 (0x800L): model.labelTextStyle
        flag 12 (0x1000L): model.detail
        flag 13 (0x2000L): model.valueTextSize
        flag 14 (0x4000L): model.checked
        flag 15 (0x8000L): model.detailRowVisible
        flag 16 (0x10000L): model.compact
        flag 17 (0x20000L): model.enabled
        flag 18 (0x40000L): model.valueTextColour
        flag 19 (0x80000L): model.valueVisible
        flag 20 (0x100000L): model.detailTextColour
        flag 21 (0x200000L): model.detailVisible
        flag 22 (0x400000L): model.titleAllowWrapping
        flag 23 (0x800000L): model.labelTextSize
        flag 24 (0x1000000L): model.title
        flag 25 (0x2000000L): model.valueTextStyle
        flag 26 (0x4000000L): model.descriptionTextStyle
        flag 27 (0x8000000L): model.detailTextStyle
        flag 28 (0x10000000L): model.descriptionTextSize
        flag 29 (0x20000000L): model.detailTextSize
        flag 30 (0x40000000L): model
        flag 31 (0x80000000L): null
    flag mapping end*/
}
