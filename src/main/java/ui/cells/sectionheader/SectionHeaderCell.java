/*
 * Invisible section-header cell: it inflates no layout and draws no divider, so it only takes up a
 * position in a list. Its view holder passes a null click listener to CellViewHolder, so the
 * header gives no click handling.
 */
package ui.cells.sectionheader;

import android.content.Context;

import androidx.annotation.NonNull;

import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellInvisibleSectionHeaderModel;

public class SectionHeaderCell extends SGCellBase<SGCellInvisibleSectionHeaderModel> {
    public static final int viewType = 0;


    public SectionHeaderCell(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    public static class InvisibleSectionHeaderViewHolder extends CellViewHolder {
        public InvisibleSectionHeaderViewHolder(@NonNull SectionHeaderCell cell) {
            super(cell, null);
        }
    }
}
