/*
 * Spacer cell that inflates its binding layout, hands each bound spacer model to that binding, and
 * draws no divider. Binding only stores the model; executePendingBindings2 applies pending changes
 * at once. The view holder passes a null click listener, so spacers give no click handling.
 */
package ui.cells.spacer;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import ui.cell.holder.CellViewHolder;
import app.ui.binding.SpacerCellBinding;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.spacer.SGCellSpacerModel;

public final class SpacerCell extends SGCellBase<SGCellSpacerModel> {
    public static final int viewType = 0;

    public SpacerCellBinding binding;

    public SpacerCell(final Context context) {
        super(context);
        this.binding = SpacerCellBinding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    public void bind(@NonNull SGCellSpacerModel model) {
        setSpacerModel(model);
    }

    @Override
    public void executePendingBindings2() {
        // Applies pending binding changes now rather than on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    public final void setSpacerModel(final SGCellSpacerModel model) {
        binding.setSpacerModel(model);
    }

    public static final class SpacerViewHolder extends CellViewHolder {
        public SpacerViewHolder(final SpacerCell cell) {
            super(cell, null);
        }
    }
}
