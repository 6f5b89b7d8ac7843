/*
 * Header view factory that builds a centered-cell view holder from a context alone.
 */
package ui.cell.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.cell.holder.CellViewHolder;
import ui.decor.sticky.HeaderViewFactory;

import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.CellCentered;

/**
 * Creates the view holder for centered cells.
 */
public class CenteredCellFactory implements HeaderViewFactory {

    /**
     * The listener argument is not used, so holders from this factory get no click handling from
     * it.
     */
    @NonNull
    @Override
    public CellViewHolder createHeaderView(@NonNull Context context, @Nullable CellViewHolder.ItemClickListener listener) {
        return new CellCentered.CellCenteredViewHolder(context);
    }
}
