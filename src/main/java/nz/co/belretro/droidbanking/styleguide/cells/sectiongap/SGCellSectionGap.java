/*
 * Provides a section-gap list cell that only inflates its layout and binds no data, plus a view
 * holder that wraps it for a list adapter. Each constructor lets the base class build the view
 * first and then inflates, so the layout is a child of this cell before any caller uses it.
 */
package nz.co.belretro.droidbanking.styleguide.cells.sectiongap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.SectionGapCellBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;

/**
 * Cell that shows a gap between sections.
 */
public class SGCellSectionGap extends SGCellBase<SGCellSectionGapModel> {

    public static final int DEFAULT_VALUE = 0;

    public SGCellSectionGap(Context context) {
        super(context);
        inflateLayout();
    }

    public SGCellSectionGap(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SGCellSectionGap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Skipped in the layout editor preview, so there the cell has no inflated children.
        if (isInEditMode()) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToParent true adds the inflated view as a child of this cell; the returned binding
        // is not read afterwards.
        SectionGapCellBinding binding = SectionGapCellBinding.inflate(inflater, this, true);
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

    public static class GapViewHolder extends CellViewHolder {

        public GapViewHolder(@NonNull SGCellSectionGap itemView) {
            super(itemView, null);
        }
    }
}
