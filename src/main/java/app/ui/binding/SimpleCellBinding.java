/*
 * Keeps the icon and the two text views of a simple cell, plus a bindable model field, for a
 * concrete subclass that implements setModel and copies model values into these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class SimpleCellBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final SGTextView subtitleText;
    @Bindable
    public SGCellSimpleModel mModel;

    public SimpleCellBinding(Object bindingComponent, View root, int localFieldCount,
                             ImageView icon, SGTextView titleText, SGTextView subtitleText) {
        // Super runs first; each final view reference is then assigned once.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setModel(@Nullable nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel Model);
}
