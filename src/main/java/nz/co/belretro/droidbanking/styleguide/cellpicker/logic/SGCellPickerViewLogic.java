/*
 * Holds the state for a searchable cell picker: the full cell list, the current query and the
 * filtered result, which is copied into an observable list for data binding. search runs the query
 * through the supplied filter, and the lifecycle hook drops the callback when the observed screen
 * is destroyed.
 */
package nz.co.belretro.droidbanking.styleguide.cellpicker.logic;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.search.SGCellSearchModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import ui.cell.search.api.CellSearchFilter;

public class SGCellPickerViewLogic implements LifecycleObserver
{
	public       Callback2               callback;
	public final CellSearchFilter        searcher;
	public       List<SGCellModel>       allCells;
	public       SGCellToggleModel       selectedCell;
	public final SearchState             searchState    = new SearchState();
	public final List<SGCellModel>       filteredCells  = new ArrayList<>();
	public       boolean                 searching      = false;
	public       String                  query          = "";
	public       String                  placeholder    = "";

	public SGCellPickerViewLogic(@NonNull final CellSearchFilter searcher)
	{
		this.searcher = searcher;
	}

	public void search(@NonNull final String query)
	{
		this.query = query;
		// allCells must be set before searching, because it is handed to the filter as the source
		// list.
		List<SGCellModel> result = searcher.filterCells(query, allCells);
		// Both lists are cleared and refilled with the same result, so filteredCells and the
		// observable items match after each search.
		this.filteredCells.clear();
		searchState.items.clear();

		filteredCells.addAll(result);
		searchState.items.addAll(result);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private void screenOnDestroy()
	{
		callback = null;
	}

	public static class SearchState
	{
		public final SGCellSearchModel searchModel = new SGCellSearchModel();
		public final ObservableList<SGCellModel> items = new ObservableArrayList<>();
	}

	public interface Callback2
	{
	}
}
