/*
 * Property-change callback that ProductListCell registers on a model's details.primaryText. Any
 * change reruns the cell's loadImage for the model the callback was created with, whatever sender
 * or property id fired.
 */
package ui.cells.productlist;

import androidx.databinding.Observable;

import nz.co.belretro.droidbanking.styleguide.cells.productlist.SGCellProductListItemModel;

public final class ProductListPropertyCallback extends Observable.OnPropertyChangedCallback {
    public final ProductListCell cell;
    public final SGCellProductListItemModel model;

    public ProductListPropertyCallback(ProductListCell cell, SGCellProductListItemModel model) {
        this.cell = cell;
        this.model = model;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        cell.loadImage(model);
    }
}
