package nz.co.belretro.droidbanking.styleguide.cells.productlist;

import nz.co.belretro.droidbusinessbanking.R;

public final class SGCellProductListAddModel extends SGCellProductListItemModel {

    public SGCellProductListAddModel() {
        viewType = 23;

        isChevronVisible.set(false);
        // The add icon's drawable resource id is stored in imageResource. viewType 23 separates this
        // cell from a plain item (22).
        details.imageResource.set(R.drawable.ic_sg_product_list_add_icon);
    }

}
