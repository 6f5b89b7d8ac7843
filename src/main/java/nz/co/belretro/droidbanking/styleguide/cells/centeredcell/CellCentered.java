/*
 * A cell view that inflates its layout in every constructor and shows a CellCenteredModel through
 * data binding, without a divider. The nested view holder builds a new cell from a Context and
 * passes no click listener.
 */
package nz.co.belretro.droidbanking.styleguide.cells.centeredcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.CellCenteredBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class CellCentered extends SGCellBase {

    public CellCenteredBinding binding;

    public CellCentered(Context context) {
        super(context);
        initBinding();
    }

    public CellCentered(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public CellCentered(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this view at once, so the binding exists before any bind call.
        binding = CellCenteredBinding.inflate(inflater, this, true);
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // Any other model type throws ClassCastException.
        CellCenteredModel cellModel = (CellCenteredModel) model;

        binding.setModel(cellModel);
    }

    @Override
    public void executePendingBindings2() {
        // Applies queued binding changes now rather than on the next frame.
        binding.executePendingBindings();
    }

    @Override
    @NonNull
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    public static class CellCenteredViewHolder extends CellViewHolder {
        public CellCenteredViewHolder(@NonNull Context context) {
            super(new CellCentered(context), null);
        }
    }
}
