/*
 * Provides a section-header cell that inflates a data-bound layout, keeps the binding and pushes a
 * header model into it. Callers pass the model through bind and then call executePendingBindings2,
 * which applies the model's values to the views at once instead of on the next frame.
 * HeaderViewHolder wraps the cell for a list adapter.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectionheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.SectionHeaderBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellSectionHeader extends SGCellBase {

    public static final int DEFAULT_VALUE = 0;

    public SectionHeaderBinding binding;

    public SGCellSectionHeader(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SGCellSectionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Unlike the gap and line-break cells this also runs in the layout editor, so binding is
        // set by every constructor.
        final var inflater = LayoutInflater.from(getContext());
        this.binding = SectionHeaderBinding.inflate(inflater, this, true);
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // Any model other than SGCellSectionHeaderModel fails here with a ClassCastException.
        var cellModel = (SGCellSectionHeaderModel) model;
        binding.setModel(cellModel);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    public static class HeaderViewHolder extends CellViewHolder {

        public HeaderViewHolder(@NonNull SGCellSectionHeader header) {
            super(header, null);
        }
    }
}
