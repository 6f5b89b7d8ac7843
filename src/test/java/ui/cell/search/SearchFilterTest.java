/*
 * Checks SearchFilter.filterCells on two simple cells: a case-insensitive match, an unchanged list
 * for an empty query, and a single placeholder cell when nothing matches.
 */
package ui.cell.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.CellCenteredModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;

@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    private static SGCellSimpleModel cell(String title) {
        SGCellSimpleModel model = new SGCellSimpleModel();
        model.title.set(title);
        return model;
    }

    /** Matching ignores case; an empty query keeps the list; no match leaves one placeholder labelled with the no-results text. */
    @Test
    public void filtersByTitleAndFallsBackToThePlaceholder() {
        SearchFilter filter = new SearchFilter(RuntimeEnvironment.getApplication());
        // The text given to setQuery is what the no-match placeholder shows as its label.
        filter.setQuery("No results");
        SGCellSimpleModel rent = cell("Rent account");
        List<SGCellModel> cells = Arrays.asList(rent, cell("Payroll"));

        // "RENT" matches only "Rent account", so the filtered list holds just that cell.
        assertEquals(Arrays.asList(rent), filter.filterCells("RENT", cells));
        // assertSame proves that an empty query returns the very list passed in, not a copy.
        assertSame(cells, filter.filterCells("", cells));
        List<SGCellModel> none = filter.filterCells("tax", cells);
        assertEquals(1, none.size());
        assertTrue(none.get(0) instanceof CellCenteredModel);
        assertEquals("No results", ((CellCenteredModel) none.get(0)).label.get());
    }
}
