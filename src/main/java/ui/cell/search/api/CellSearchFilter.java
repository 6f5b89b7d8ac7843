package ui.cell.search.api;

import androidx.annotation.NonNull;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;

/**
 * Interface to provide a custom search filter.
 */
public interface CellSearchFilter {

    /**
     * Update the stored query, which labels the placeholder cell added when no cells match.
     */
    void setQuery(@NonNull String query);

    /**
     * Filter the provided cells with the given query.
     * @param query      the search query.
     * @param cells      the full cell list which should be filtered.
     * @return a filtered list of cells.
     */
    @NonNull
    List<SGCellModel> filterCells(@NonNull String query, @NonNull List<SGCellModel> cells);

}
