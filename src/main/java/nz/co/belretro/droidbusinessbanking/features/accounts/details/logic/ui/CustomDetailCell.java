/*
 * Custom list cell view that inflates its own data-binding layout, receives a
 * CustomDetailCellModel through bind and can flush pending bindings on demand. All three
 * constructors inflate the layout, so the binding exists before any bind call. BindingHolder wraps
 * the cell together with an item click listener.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.details.logic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;

import app.databinding.CustomDetailCellBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public final class CustomDetailCell extends SGCellBase {

    public CustomDetailCell(Context context) {
        super(context);
        initBinding();
    }

    public CustomDetailCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBinding();
    }

    public CustomDetailCell(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initBinding();
    }

    public CustomDetailCellBinding binding;

    private void initBinding() {
        // attachToRoot is true, so the inflated layout becomes a child of this cell.
        CustomDetailCellBinding binding2 = CustomDetailCellBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding = binding2;
    }

    @Override
    public void bind(SGCellModel sgCellModel) {
        // Any other SGCellModel subtype throws ClassCastException here.
        CustomDetailCellModel validatedModel = (CustomDetailCellModel) sgCellModel;
        CustomDetailCellBinding bindingValue = binding;
        bindingValue.setCellModel(validatedModel);
    }

    @Override
    public void executePendingBindings2() {
        ViewDataBinding bindingValue = binding;
        // Applies pending model changes to the views now instead of on the next frame.
        bindingValue.executePendingBindings();
    }

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    public static final class BindingHolder extends CellViewHolder {
        public BindingHolder(CustomDetailCell cell, CellViewHolder.ItemClickListener itemClickListener) {
            super(cell, itemClickListener);
        }
    }

}
