/*
 * Declares the abstract binding for a product list item cell: an image, a container, a progress
 * bar, three SGTextViews and an action button, plus a bindable model. A concrete subclass supplies
 * setModel and the binding logic, and the static inflate method builds the binding from the
 * sg_cell_product_list_item layout with the default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;
import nz.co.belretro.droidbanking.styleguide.progressbar.SGProgressBar;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public abstract class ProductListItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SGProgressBar progressBar;

    @NonNull
    public final SGTextView primaryText;

    @NonNull
    public final SGTextView secondaryText;

    @NonNull
    public final SGTextView tertiaryText;

    @NonNull
    public final Button actionButton;

    // model
    @Bindable
    public SGCellProductListItemModel model;

    public static final int layoutId = 0;

    /**
     * Keeps each view passed in as its final field, and gives localFieldCount to ViewDataBinding
     * for the subclass's observable registrations.
     */
    public ProductListItemBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView imageView, ConstraintLayout container, View container1, SGProgressBar progressBar,
        SGTextView primaryText, SGTextView secondaryText, SGTextView tertiaryText,
        Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.progressBar = progressBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.actionButton = actionButton;
    }

    public abstract void setModel(@Nullable SGCellProductListItemModel model);

    /** Inflates sg_cell_product_list_item and builds its binding through the registered mappers. */
    @NonNull
    public static ProductListItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root can still supply layout params without the cell being
        // added to it.
        return ViewDataBinding.inflateInternal(inflater, nz.co.belretro.droidbusinessbanking.R.layout.sg_cell_product_list_item, root,
            attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
