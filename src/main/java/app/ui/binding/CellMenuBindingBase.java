/*
 * Abstract binding of the menu cell. It stores the five views handed to its constructor: icon,
 * progress bar, title, subtitle and what's-new icon. Model handling goes to subclasses through the
 * abstract setModel, which receives an SGCellMenuModel or null.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenuModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

/**
 * Abstract binding of the menu cell: icon, progress bar, title, subtitle and what's-new icon. A
 * subclass sets the bindable model in setModel.
 */
public abstract class CellMenuBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SGTextView titleText;
    @NonNull
    public final ImageView whatsNewIcon;

    @Bindable
    public SGCellMenuModel model;

    public CellMenuBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView icon,
        ProgressBar progressBar, SGTextView subtitleText, SGTextView titleText, ImageView whatsNewIcon) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observable
        // registrations from it.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.whatsNewIcon = whatsNewIcon;
    }

    /**
     * Takes null, so implementations must handle clearing the menu cell's model.
     */
    public abstract void setModel(@Nullable SGCellMenuModel model);
}
