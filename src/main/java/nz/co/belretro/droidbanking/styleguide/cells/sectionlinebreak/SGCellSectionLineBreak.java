/*
 * Provides a section line-break cell that inflates a data-bound layout and feeds it an
 * SGCellSectionLineBreakModel. bind casts the generic model and hands it to
 * setSectionLineBreakModel, and executePendingBindings2 then applies it to the views immediately.
 * LineBreakViewHolder wraps the cell for a list adapter.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.SectionLineBreakBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

public class SGCellSectionLineBreak extends SGCellBase {

    public static final int DEFAULT_VALUE = 0;

    public SectionLineBreakBinding binding;

    public SGCellSectionLineBreak(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellSectionLineBreak(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SGCellSectionLineBreak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // In the layout editor preview nothing is inflated and binding stays null, so bind,
        // executePendingBindings2 and setSectionLineBreakModel must only be called outside edit
        // mode.
        if (isInEditMode()) return;
        final var inflater = LayoutInflater.from(getContext());
        binding = SectionLineBreakBinding.inflate(inflater, this, true);
    }

    @Override
    public void bind(@NonNull SGCellModel model) {
        // Any other model type fails the cast with a ClassCastException.
        this.setSectionLineBreakModel((SGCellSectionLineBreakModel) model);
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

    @Override
    public boolean hasDivider() {
        return true;
    }

    public void setSectionLineBreakModel(@NonNull SGCellSectionLineBreakModel model) {
        // Setting the model schedules the view update; executePendingBindings2 applies it
        // immediately.
        binding.setModel(model);
    }

    public static class LineBreakViewHolder extends CellViewHolder {

        public LineBreakViewHolder(@NonNull SGCellSectionLineBreak itemView) {
            super(itemView, null);
        }
    }
}
