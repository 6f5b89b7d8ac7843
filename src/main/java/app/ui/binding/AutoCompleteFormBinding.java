/*
 * Keeps direct references to the seven views of an auto-complete form cell, plus a bindable model
 * field, for a concrete subclass to fill. The constructor receives each view already located in
 * the layout and passes the binding component, root view and observable-slot count on to
 * ViewDataBinding. The subclass implements setModel and the bind pass that copies model values
 * into these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.autocompleteform.DelayAutoCompleteTextView;
import nz.co.belretro.droidbanking.styleguide.cells.autocompleteform.SGCellAutoCompleteFormModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class AutoCompleteFormBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final DelayAutoCompleteTextView inputField;
    @NonNull
    public final SGTextView hintText;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Public and not final, so a subclass can replace it from setModel; the setModel signature
     * allows it to be null.
     */
    @Bindable
    public SGCellAutoCompleteFormModel mModel;

    public AutoCompleteFormBinding(Object bindingComponent, View root, int localFieldCount,
                                   ImageView icon, LinearLayout container, SGTextView titleText,
                                   SGTextView subtitleText, DelayAutoCompleteTextView inputField,
                                   SGTextView hintText, ProgressBar progressBar) {
        // The super call has to come first; each final view field below is then assigned exactly
        // once.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.progressBar = progressBar;
    }

    public abstract void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.autocompleteform.SGCellAutoCompleteFormModel Model);
}
