/*
 * Glide target that stores a loaded product image in the model instead of a view. A ready bitmap
 * sets imageResource to 0 and stores the bitmap. Load start, failure and clear all show the
 * add-icon placeholder, so a pending, failed or cancelled load looks the same.
 */
package ui.cells.productlist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;
import nz.co.belretro.droidbusinessbanking.R;

public final class ProductListImageTarget extends SimpleTarget<Bitmap> {
    public final SGCellProductListItemModel model;

    public ProductListImageTarget(SGCellProductListItemModel model) {
        this.model = model;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        model.details.imageResource.set(0);
        model.details.iconBitmap.set(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        showPlaceholder();
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        showPlaceholder();
    }

    @Override
    public void onLoadCleared(Drawable placeholderDrawable) {
        showPlaceholder();
    }

    /**
     * Clears the bitmap before setting the placeholder resource, so the model ends with only the
     * placeholder.
     */
    public final void showPlaceholder() {
        model.details.iconBitmap.set(null);
        model.details.imageResource.set(R.drawable.ic_sg_product_list_add_icon);
    }
}
