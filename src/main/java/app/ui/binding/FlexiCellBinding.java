/*
 * Abstract base binding for a flexible cell: it keeps the mapped views as final fields and a
 * bindable model, leaves setModel to a subclass, and builds instances from the sg_cell_flexi
 * layout with the default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class FlexiCellBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final SGTextView labelText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final SGTextView subtitleText;
    @NonNull
    public final SGTextView valueText;
    @NonNull
    public final SGTextView detailText;
    @NonNull
    public final SGTextView captionText;
    @NonNull
    public final SGTextView actionText;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final SGTextView badgeText;

    @Bindable
    public SGCellFlexiModel model;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * localFieldCount goes to ViewDataBinding unchanged and fixes how many observables a subclass
     * can register.
     */
    public FlexiCellBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, SGTextView labelText, ImageView iconImage, LinearLayout layout, SGTextView subtitleText, SGTextView valueText, SGTextView detailText, SGTextView captionText, SGTextView actionText, ImageView leftIcon, ImageView rightIcon, SGTextView badgeText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.captionText = captionText;
        this.actionText = actionText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.badgeText = badgeText;
    }

    public abstract void setModel(@Nullable SGCellFlexiModel model);

    /** Inflates sg_cell_flexi and builds its binding through the registered mappers. */
    @NonNull
    public static FlexiCellBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The concrete binding class returned is chosen by the data binding library for this
        // layout. With attachToRoot false, the inflated view is not added to root.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_flexi, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
