/*
 * Binds a switch cell to an SGCellSwitchModel: seven observable fields drive the title text's
 * content, style, colour, wrapping and size, and the switch's enabled and checked states. Each
 * observable owns one dirty bit. setModel and invalidateAll set two shared bits that refresh every
 * section. executeBindings snapshots the flags, re-reads and re-registers the dirty observables,
 * and then pushes the values to the views. The switch is two-way: checkedListener, attached on a
 * full invalidate, writes the user's toggle back into model.checked. That write comes back through
 * onFieldChange as a checked change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitchModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public class SwitchCellBindingImpl extends SwitchCellBinding {

    /**
     * Bits 0x1 to 0x40 match local field ids 0 to 6 in onFieldChange. 0x80 marks a model swap and
     * 0x100 marks invalidateAll.
     */
    public long dirtyFlags;



    public SwitchCellBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                 @NonNull View view) {
        // Three slots: 0 is the root RelativeLayout, 1 the title text and 2 the switch.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private SwitchCellBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View view, Object[] irb) {
        // The 7 here is the number of observable fields the binding can register, ids 0 to 6. It
        // is separate from the three view slots.
        super(bindingComponent, view, 7, (SGTextView) irb[1], (SwitchCompat) irb[2], (RelativeLayout) irb[0]);

        dirtyFlags = -1;

        titleText.setTag(null);
        switchControl.setTag(null);
        rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the updateRegistration calls in executeBindings. For example, id 3 is
        // model.checked and sets 0x8.
        switch (localFieldId) {
            case 0: {
                return onChangeModelVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeModelLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            }
            case 2: {
                return onChangeModelBadgeCount((androidx.databinding.ObservableInt) object, fieldId);
            }
            case 3: {
                return onChangeModelChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeModelLabelMargin((androidx.databinding.ObservableInt) object, fieldId);
            }
            case 5: {
                return onChangeModelLabelColor((androidx.databinding.ObservableInt) object, fieldId);
            }
            case 6: {
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeModelVisible(androidx.databinding.ObservableBoolean ModelVisible, int fieldId) {
        // ObservableBoolean and ObservableInt report a changed value with fieldId 0; other field
        // ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLabel(androidx.databinding.ObservableField<java.lang.String> ModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelBadgeCount(androidx.databinding.ObservableInt ModelBadgeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelChecked(androidx.databinding.ObservableBoolean ModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLabelMargin(androidx.databinding.ObservableInt ModelLabelMargin, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelLabelColor(androidx.databinding.ObservableInt ModelLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means that a change made during this pass,
            // including one from checkedListener, sets a fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelVisibleGet = false;
        ObservableBoolean modelVisible = null;
        String modelLabelGet = null;
        ObservableField<String> modelLabel = null;
        int modelBadgeCountGet = 0;
        ObservableInt modelBadgeCount = null;
        boolean modelCheckedGet = false;
        ObservableBoolean modelChecked = null;
        int modelLabelMarginGet = 0;
        ObservableInt modelLabelMargin = null;
        boolean modelEnabledGet = false;
        ObservableBoolean modelEnabled = null;
        int modelLabelColorGet = 0;
        ObservableInt modelLabelColor = null;
        SGCellSwitchModel model = null;

        model = this.model;

        // 0x1ff spans all nine bits: seven fields, the model bit and the invalidate bit.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each mask is the field's own bit plus 0x180. Example: a labelColor change sets 0x20;
            // 0x20 AND 0x181 is 0 but 0x20 AND 0x1a0 is non-zero, so only the colour section runs.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (model != null) {
                        // read model.visible
                        modelVisible = model.visible;
                    }
                    // Re-registering moves the change listener to the current model's observable.
                    // With a null model, slot 0 keeps no listener.
                    updateRegistration(0, modelVisible);

                    if (modelVisible != null) {
                        // read model.visible.get()
                        modelVisibleGet = modelVisible.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (model != null) {
                        // read model.label
                        modelLabel = model.label;
                    }
                    updateRegistration(1, modelLabel);

                    if (modelLabel != null) {
                        // read model.label.get()
                        modelLabelGet = modelLabel.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (model != null) {
                        // read model.badgeCount
                        modelBadgeCount = model.badgeCount;
                    }
                    updateRegistration(2, modelBadgeCount);

                    if (modelBadgeCount != null) {
                        // read model.badgeCount.get()
                        modelBadgeCountGet = modelBadgeCount.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (model != null) {
                        // read model.checked
                        modelChecked = model.checked;
                    }
                    updateRegistration(3, modelChecked);

                    if (modelChecked != null) {
                        // read model.checked.get()
                        modelCheckedGet = modelChecked.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (model != null) {
                        // read model.labelMargin
                        modelLabelMargin = model.labelMargin;
                    }
                    updateRegistration(4, modelLabelMargin);

                    if (modelLabelMargin != null) {
                        // read model.labelMargin.get()
                        modelLabelMarginGet = modelLabelMargin.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (model != null) {
                        // read model.labelColor
                        modelLabelColor = model.labelColor;
                    }
                    updateRegistration(5, modelLabelColor);

                    if (modelLabelColor != null) {
                        // read model.labelColor.get()
                        modelLabelColorGet = modelLabelColor.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (model != null) {
                        // read model.enabled
                        modelEnabled = model.enabled;
                    }
                    updateRegistration(6, modelEnabled);

                    if (modelEnabled != null) {
                        // read model.enabled.get()
                        modelEnabledGet = modelEnabled.get();
                    }
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {

                // The labelMargin value is what setTextStyle receives, and it is 0 when the model
                // or the field is null.
                this.titleText.setTextStyle(modelLabelMarginGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                TextViewBindingAdapter.setText(this.titleText, modelLabelGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                // The colour value is handed to the title view's setTextColourResource as it is; a
                // null model gives 0.
                this.titleText.setTextColourResource(modelLabelColorGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                // The visible flag is what setAllowWrapping receives, so a null model passes
                // false.
                this.titleText.setAllowWrapping(modelVisibleGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

                // The badgeCount value is handed to the shared bindOptionalTextSize adapter, 0
                // when absent.
                BindingAdapters.bindOptionalTextSize(this.titleText, modelBadgeCountGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                // A null model leaves the switch disabled, because the default here is false.
                this.switchControl.setEnabled(modelEnabledGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

                CompoundButtonBindingAdapter.setChecked(this.switchControl, modelCheckedGet);
        }
        // Only the invalidate bit 0x100 attaches the listener, so it is wired once by the
        // constructor's invalidateAll and again on any later full invalidate, but not on a model
        // swap.
        if ((dirtyFlags & 0x100L) != 0) {

                    // Passing a null plain listener means only the inverse listener is notified
                    // when the switch is toggled.
                    CompoundButtonBindingAdapter.setListeners(switchControl, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }
    // writes the switch state back into model.checked
    public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.checked.get()
            boolean checked = switchControl.isChecked();
            // model.checked != null
            boolean modelCheckedJavaLangObjectNull = false;
            SGCellSwitchModel model = SwitchCellBindingImpl.this.model;
            // model.checked
            ObservableBoolean modelChecked = null;

            // The write-back happens only when both the model and its checked field are non-null;
            // otherwise the toggle stays in the view alone.
            modelCheckedJavaLangObjectNull = (((model) != null) ? (model.checked) : (null)) != null;
            if (modelCheckedJavaLangObjectNull) {
                modelChecked = model.checked;
                // Setting the value fires onFieldChange with id 3, which marks 0x8 and rebinds.
                // The adapter's setChecked then sees the same state, so the round trip ends there.
                modelChecked.set(((boolean) (checked)));
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only id handled, and it goes through setModel, which notifies
        // property 2. Any other id returns false without touching the model.
        if (2 == variableId) {
            setModel((SGCellSwitchModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SGCellSwitchModel Model) {
        this.model = Model;
        synchronized(this) {
            // The model bit 0x80 is part of every section mask except the listener block, so every
            // field is re-read and re-registered against the new model.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces pending bits, which is harmless because 0x100 is in every
                // section mask and also re-attaches checkedListener.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
