/*
 * Connects an SGCellSearchModel's nine observable fields to a search cell made of a container
 * layout and an edit text. Setting the model, or a change in any observable, ORs a bit into
 * dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * instance lock, re-reads only the affected observables, re-registers listeners on them and pushes
 * the values to the views. The full-rebind bit from invalidateAll selects every field and is the
 * only path that attaches the text watcher.
 */
package app.ui.binding;

import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.databinding2.BindingAdapters;
import app.ui.cells.SearchTextWatcher;
import nz.co.belretro.droidbanking.common.ui.widgets.EditTextWithClipboardPasteMonitoring;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;

public class SearchCellBindingImpl extends SearchCellBinding implements SearchTextWatcher.TextChangeListener {
    /**
     * Built once in the constructor and attached only on a full rebind (bit 0x400), so swapping
     * models never attaches it a second time.
     */
    @Nullable
    public final TextViewBindingAdapter.OnTextChanged textWatcher;

    // bits 0x1-0x100 mark the model's observable fields, 0x200 the model itself, 0x400 a full rebind
    public long dirtyFlags = -1;

    /**
     * mapBindings collects the two tagged views of the layout into an array, which the private
     * constructor casts by position: 0 the container, 1 the input.
     */
    public SearchCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 passed up is the number of local observable slots, matching the registrations 0 to
        // 8 in executeBindings.
        super(bindingComponent, root, 9, (LinearLayout) bindings[0], (EditTextWithClipboardPasteMonitoring) bindings[1]);
        // Layout tags used only to locate views are cleared, and setRootTag records this binding
        // on the root view.
        this.container.setTag(null);
        this.searchInput.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first full rebind has a watcher to attach.
        textWatcher = new SearchTextWatcher(this, 1);
        // Replaces the starting -1 flags with the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Sets bit 0x200, which every field mask in executeBindings contains, so all nine observables
     * are re-read and re-registered on the new model; bit 0x400 is not set, so the watcher is not
     * attached again. notifyPropertyChanged uses id 2, the same id setVariable maps to the model.
     */
    @Override
    public void setModel(@Nullable SGCellSearchModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Example: after only the query changes the flags are 0x10; 0x10 & 0x610 is non-zero, so query
     * is read and set as text, while every other mask ANDs to zero and its view is left as it was.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed inside the lock, so a bit set by a change arriving during
        // this pass stays for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so all blocks in this pass see the same instance; when it is null
        // every observable below is null and these defaults (0, false, null) are what reach the
        // views.
        SGCellSearchModel model = this.model;
        int modelPrimaryColor = 0;
        int modelRightIcon = 0;
        InputFilter[] modelFilters = null;
        int modelInputTypeIcon = 0;
        String modelQuery = null;
        int modelAlphaColor = 0;
        boolean modelVisible = false;
        int modelWhiteColor = 0;
        String modelPlaceholder = null;

        // 0x7ff covers every bit, so the reads are skipped only when nothing is pending.
        if ((dirtyFlags & 0x7ffL) != 0) {

                // Each mask joins one field's bit with 0x200 and 0x400, for example 0x601 = 0x400
                // | 0x200 | 0x1, so the field is read when it changed, when the model changed, or
                // on a full rebind.
                if ((dirtyFlags & 0x601L) != 0) {

                        // read model.primaryColor
                        ObservableInt primaryColor = (((model) != null) ? model.primaryColor : (null));
                        // updateRegistration moves slot 0's listener onto this observable, or
                        // drops it when the value is null, so later changes arrive in
                        // onFieldChange with localFieldId 0.
                        updateRegistration(0, primaryColor);
                    if (primaryColor != null) {
                        modelPrimaryColor = primaryColor.get();
                    }
                }
                if ((dirtyFlags & 0x602L) != 0) {

                        // read model.rightIcon
                        ObservableInt rightIcon = (((model) != null) ? model.rightIcon : (null));
                        // Slot numbers must stay in step with onFieldChange and the bits its
                        // handlers set: slot n always marks bit 1 << n, here slot 1 and 0x2.
                        updateRegistration(1, rightIcon);
                    if (rightIcon != null) {
                        modelRightIcon = rightIcon.get();
                    }
                }
                if ((dirtyFlags & 0x604L) != 0) {

                        // read model.filters
                        ObservableField filters = (((model) != null) ? model.filters : (null));
                        updateRegistration(2, filters);
                    if (filters != null) {
                        // The raw field is cast to an InputFilter array; a value of any other type
                        // throws ClassCastException here.
                        modelFilters = (InputFilter[]) filters.get();
                    }
                }
                if ((dirtyFlags & 0x608L) != 0) {

                        // read model.inputTypeIcon
                        ObservableInt inputTypeIcon = (((model) != null) ? model.inputTypeIcon : (null));
                        updateRegistration(3, inputTypeIcon);
                    if (inputTypeIcon != null) {
                        modelInputTypeIcon = inputTypeIcon.get();
                    }
                }
                if ((dirtyFlags & 0x610L) != 0) {

                        // read model.query
                        ObservableField<String> query = (((model) != null) ? model.query : (null));
                        updateRegistration(4, query);
                    if (query != null) {
                        modelQuery = query.get();
                    }
                }
                if ((dirtyFlags & 0x620L) != 0) {

                        // read model.alphaColor
                        ObservableInt alphaColor = (((model) != null) ? model.alphaColor : (null));
                        updateRegistration(5, alphaColor);
                    if (alphaColor != null) {
                        modelAlphaColor = alphaColor.get();
                    }
                }
                if ((dirtyFlags & 0x640L) != 0) {

                        // read model.visible
                        ObservableBoolean visible = (((model) != null) ? model.visible : (null));
                        updateRegistration(6, visible);
                    if (visible != null) {
                        modelVisible = visible.get();
                    }
                }
                if ((dirtyFlags & 0x680L) != 0) {

                        // read model.whiteColor
                        ObservableInt whiteColor = (((model) != null) ? model.whiteColor : (null));
                        updateRegistration(7, whiteColor);
                    if (whiteColor != null) {
                        modelWhiteColor = whiteColor.get();
                    }
                }
                if ((dirtyFlags & 0x700L) != 0) {

                        // read model.placeholder
                        ObservableField<String> placeholder = (((model) != null) ? model.placeholder : (null));
                        // Slot 8 is the last of the nine and pairs with bit 0x100.
                        updateRegistration(8, placeholder);
                    if (placeholder != null) {
                        modelPlaceholder = placeholder.get();
                    }
                }
        }

        if ((dirtyFlags & 0x601L) != 0) {
            // Runs even for 0, so a null model or field passes 0 to setBackgroundResource, which
            // removes the background.
            this.container.setBackgroundResource(modelPrimaryColor);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            BindingAdapters.bindVisibility(this.container, modelVisible);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            BindingAdapters.bindTextColourResource(this.searchInput, modelWhiteColor);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // A value of 0 or less leaves the current drawables alone; a positive id becomes the
            // left drawable and the other three positions are set to none.
            if ((modelInputTypeIcon) > 0) {
                this.searchInput.setCompoundDrawablesWithIntrinsicBounds(modelInputTypeIcon, 0, 0, 0);
            }
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // Likewise a positive id becomes the right drawable, with the other three positions
            // set to none.
            if ((modelRightIcon) > 0) {
                this.searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, modelRightIcon, 0);
            }
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // A null placeholder is passed through and removes the hint.
            this.searchInput.setHint(modelPlaceholder);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // The value is a colour resource id resolved against the input's context; 0 or less
            // keeps the previous hint colour.
            if ((modelAlphaColor) > 0) {
                this.searchInput.setHintTextColor(ContextCompat.getColor(this.searchInput.getContext(), modelAlphaColor));
            }
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // The adapter's setText leaves the view untouched when the text already matches, so
            // applying a query equal to what was typed does not reset the field.
            TextViewBindingAdapter.setText(this.searchInput, modelQuery);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // A null array keeps whatever filters the view already has.
            if (modelFilters != null) {
                this.searchInput.setFilters(modelFilters);
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Only the full-rebind bit reaches this call, and the before-change, after-change and
            // attribute-change callbacks are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null, this.textWatcher, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still waiting for executeBindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the single bit 0x400 is enough because every mask in
                // executeBindings includes it.
                dirtyFlags = 0x400L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 2, the id setModel notifies, is accepted; other ids return false, and a
        // value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setModel((SGCellSearchModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; true asks the base class for a
        // rebind, while false, also returned for unknown slots, ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeModelPrimaryColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelRightIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeModelFilters((androidx.databinding.ObservableField<android.text.InputFilter[]>) object, fieldId);
            case 3 :
                return onChangeModelInputTypeIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelQuery((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelAlphaColor((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeModelVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelWhiteColor((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeModelPlaceholder((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelPrimaryColor(androidx.databinding.ObservableInt Model, int fieldId) {

        // fieldId 0 is the whole-value change that ObservableInt, ObservableBoolean and
        // ObservableField report when set; any other id is ignored and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRightIcon(androidx.databinding.ObservableInt Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFilters(androidx.databinding.ObservableField<android.text.InputFilter[]> Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelInputTypeIcon(androidx.databinding.ObservableInt Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelQuery(androidx.databinding.ObservableField<java.lang.String> Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAlphaColor(androidx.databinding.ObservableInt Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelVisible(androidx.databinding.ObservableBoolean Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelWhiteColor(androidx.databinding.ObservableInt Model, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPlaceholder(androidx.databinding.ObservableField<java.lang.String> Model, int fieldId) {

        // The placeholder handler sets 0x100, so the next pass re-reads only the placeholder and
        // updates the hint.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
}
