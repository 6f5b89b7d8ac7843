/*
 * Nav menu header cell that inflates its data-binding layout into itself, shows no divider and
 * binds a header model into that layout. Every constructor inflates the binding, so binding is set
 * before any bind call. bind hands the model to the binding, and executePendingBindings2 flushes
 * pending binding work at once. The nested holder wraps a newly created header cell.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.navmenu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.databinding.FenleToNavMenuHeaderBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.common.features.fenleto.navmenu.logic.FenleToNavMenuHeaderModel;

public class FenleToNavMenuHeader extends SGCellBase {

    public FenleToNavMenuHeaderBinding binding;

    public FenleToNavMenuHeader(Context context) {
        super(context);
        initBinding();
    }

    public FenleToNavMenuHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public FenleToNavMenuHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        // Attaches the inflated layout to this cell, so the cell itself is the root container of
        // the header views.
        binding = FenleToNavMenuHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // The model must be a FenleToNavMenuHeaderModel. Any other SGCellModel throws
        // ClassCastException here.
        FenleToNavMenuHeaderModel headerModel = (FenleToNavMenuHeaderModel) model;
        binding.setModel(headerModel);
    }

    @Override
    public void executePendingBindings2() {
        // Applies pending data-binding updates now instead of on the next frame.
        binding.executePendingBindings();
    }


// FenleToNavMenuHeader.FenleToNavMenuHeaderHolder

    public static class FenleToNavMenuHeaderHolder extends CellViewHolder {

        public FenleToNavMenuHeaderHolder(@NonNull Context context) {
            // Each holder creates its own header cell from the given context.
            super(new FenleToNavMenuHeader(context), null);
        }

    }

}
