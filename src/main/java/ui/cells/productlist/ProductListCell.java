/*
 * List cell that shows a product item through an inflated data binding and loads the item's image
 * with Glide. Each bind sets the model on the binding and starts an image load. It also moves its
 * one property-change callback from the previous model's details.primaryText to the new model, so
 * later changes to that field reload the image through ProductListPropertyCallback. Loaded images
 * are written into the model by ProductListImageTarget rather than into the view. The nested view
 * holder sends action-button taps, with the adapter position, to a listener separate from the
 * whole-cell click listener.
 */
package ui.cells.productlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import ui.cell.holder.CellViewHolder;
import app.ui.binding.ProductListItemBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class ProductListCell extends SGCellBase<SGCellProductListItemModel> {
    public static final int viewType = 0;

    public final ProductListItemBinding binding;

    /**
     * The model and callback now registered, kept so the next bind can unregister from the old
     * model when the cell is reused; without this, changes to the old model would still run
     * loadImage on this cell.
     */
    private SGCellProductListItemModel boundModel;
    private ProductListPropertyCallback boundCallback;

    public ProductListCell(Context context) {
        super(context);
        binding = ProductListItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    @Override
    public void bind(SGCellProductListItemModel model) {
        binding.setModel(model);
        // Runs before the callback is registered because the callback only fires on later changes,
        // so the current value must be loaded now.
        loadImage(model);
        if (boundModel != null && boundCallback != null) {
            boundModel.details.primaryText.removeOnPropertyChangedCallback(boundCallback);
        }
        boundModel = model;
        boundCallback = new ProductListPropertyCallback(this, model);
        model.details.primaryText.addOnPropertyChangedCallback(boundCallback);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    public final void loadImage(SGCellProductListItemModel model) {
        // Load the image into the model, or clear the image view when there is no URL
        String imageUrl = model.details.primaryText.get();
        // A null URL and an empty URL are treated alike: the image view is cleared and nothing is
        // loaded.
        if (imageUrl == null || imageUrl.isEmpty()) {
            Glide.with(getContext()).clear(binding.imageView);
        } else {
            // Corner radius and image size come from dimension resources in pixels, so the bitmap
            // is rounded and sized to imageSize by imageSize.
            int borderRadius = getResources().getDimensionPixelSize(R.dimen.SG_Cell_ImageCornerRadius);
            int imageSize = getResources().getDimensionPixelSize(R.dimen.SG_Cell_ImageSize);
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(borderRadius))
                    .override(imageSize, imageSize);
            // The target holds the model, not the view, so the result lands in the model's
            // iconBitmap and imageResource fields.
            Glide.with(getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(new ProductListImageTarget(model));
        }
    }

    public static final class ProductListViewHolder extends CellViewHolder {

        public ProductListViewHolder(
                ProductListCell cell,
                CellViewHolder.ItemClickListener parentListener,
                CellViewHolder.ItemClickListener childListener
        ) {
            super(cell, parentListener);
            ProductListItemBinding binding = cell.binding;
            // Action-button taps report the holder's adapter position to childListener, and a null
            // childListener makes the tap do nothing; parentListener goes to the CellViewHolder
            // constructor instead.
            binding.actionButton.setOnClickListener(view -> {
                if (childListener != null) {
                    childListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
