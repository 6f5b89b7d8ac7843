/*
 * Robolectric tests of the cell picker: each test builds an options bundle, starts the wrapper
 * activity with it nested under "BundleWrapperBundle", and then finds the picker fragment in the
 * activity's container. The test taps rows of the fragment's RecyclerView and reads back the
 * bundle the activity finishes with. open, picker, tap and result are always used in that order,
 * because a row can only be tapped once the activity is set up and idle, and a result exists only
 * after a tap.
 */
package styleguide.picker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import androidx.appcompat.widget.SearchView;
import app.databinding2.CellListHolder;
import androidx.recyclerview.widget.RecyclerView;
import nz.co.belretro.droidbanking.styleguide.cellpicker.ui.SGCellPickerWrapperActivity;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;
import nz.co.belretro.droidbusinessbanking.R;

@RunWith(RobolectricTestRunner.class)
public class CellPickerTest {

    /**
     * Builds three new simple cells on every call, so no test shares models with another. The
     * "Frequency" string goes under SGCPBWPT, and the first test shows that it becomes the
     * activity title.
     */
    private static Bundle frequencies() {
        ArrayList<SGCellModel> cells = new ArrayList<>();
        for (String title : new String[]{"Weekly", "Fortnightly", "Monthly"}) {
            SGCellSimpleModel cell = new SGCellSimpleModel();
            cell.title.set(title);
            cells.add(cell);
        }
        Bundle options = new Bundle();
        options.putParcelableArrayList("SGCPBWPIL", cells);
        options.putString("SGCPBWPT", "Frequency");
        return options;
    }

    /**
     * setup() drives the activity to resumed. Idling the main looper then runs the work it posted,
     * so the fragment and its list are in place before any assertion.
     */
    private static SGCellPickerWrapperActivity open(Bundle options) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGCellPickerWrapperActivity.class)
                .putExtra("BundleWrapperBundle", options);
        SGCellPickerWrapperActivity activity = Robolectric.buildActivity(SGCellPickerWrapperActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CellPickerFragment picker(SGCellPickerWrapperActivity activity) {
        return (CellPickerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.BasicFragmentActivity_FragmentContainer);
    }

    /**
     * Forces a measure and layout at 480 by 800 pixels so that view holders are bound for the rows
     * in that area. findViewHolderForAdapterPosition gives null for an unbound position, and this
     * line would then throw.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Checks that the picker closed with RESULT_OK before unwrapping. A missing result intent
     * would throw rather than return null.
     */
    private static Bundle result(SGCellPickerWrapperActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getBundleExtra("BundleWrapperBundle");
    }

    /** The picker lists the cells it is given (plus the closing gap), titles itself and hands the tapped cell back. */
    @Test
    public void pickerShowsItsCellsAndReturnsTheChosenOne() {
        SGCellPickerWrapperActivity activity = open(frequencies());
        CellPickerFragment fragment = picker(activity);
        RecyclerView list = fragment.binding.recyclerView;
        assertEquals("Frequency", activity.getTitle().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.binding.searchBar.getVisibility());

        // Position 1 is the second cell, Fortnightly, because the gap comes after the cells.
        tap(list, 1);
        Bundle result = result(activity);
        assertEquals("Fortnightly", ((SGCellSimpleModel) result.getParcelable("SGCPBWSI")).title.get());
        // The SGCPBWSIS flag comes back false here and true in the search-bar test below.
        assertFalse(result.getBoolean("SGCPBWSIS"));
    }

    /** Cells shared through the holder (as the payee picker does): with the search bar on, a query narrows the list and a tap picks from it. */
    @Test
    public void searchBarNarrowsTheListAndPicksFromIt() {
        Bundle options = frequencies();
        // CellListHolder.instance is static, so the holder set here is still in place after the
        // test ends.
        CellListHolder.instance = new CellListHolder();
        CellListHolder.instance.items = options.getParcelableArrayList("SGCPBWPIL");
        // With the list taken out of the bundle, the cells can only reach the picker through the
        // holder that SGCPBWPUSIL points it to.
        options.remove("SGCPBWPIL");
        options.putBoolean("SGCPBWPUSIL", true);
        options.putBoolean("SGCPBWPASH", true);
        SGCellPickerWrapperActivity activity = open(options);
        CellPickerFragment fragment = picker(activity);
        assertEquals(View.VISIBLE, fragment.binding.searchBar.getVisibility());

        // The query is set straight on the search model, without typing. Idling applies the
        // filter. "MONTH" matches only Monthly despite the case, and the count of 1 shows that no
        // gap row is added to the filtered list.
        fragment.pickerLogic.searchState.searchModel.query.set("MONTH");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.binding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());

        // After filtering, position 0 is the only row left, Monthly.
        tap(list, 0);
        Bundle result = result(activity);
        assertEquals("Monthly", ((SGCellSimpleModel) result.getParcelable("SGCPBWSI")).title.get());
        assertTrue(result.getBoolean("SGCPBWSIS"));
        assertTrue(result.getBoolean("SGCPBWST"));
    }

    /** With the search menu on, the toolbar offers search and a submitted query narrows the list. */
    @Test
    public void searchMenuNarrowsTheList() {
        Bundle options = frequencies();
        // SGCPBWPSH turns on the toolbar's search action, which the next lines find in the options
        // menu.
        options.putBoolean("SGCPBWPSH", true);
        SGCellPickerWrapperActivity activity = open(options);
        CellPickerFragment fragment = picker(activity);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        SearchView view = (SearchView) search.getActionView();
        // Passing true submits the query. "week" matches only Weekly, and the fragment keeps the
        // submitted text in searchQuery.
        view.setQuery("week", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.binding.recyclerView.getAdapter().getItemCount());
        assertEquals("week", fragment.searchQuery);
    }
}
