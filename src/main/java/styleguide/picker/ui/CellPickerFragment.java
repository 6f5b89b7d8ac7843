/*
 * Hosts a single-select cell picker. onCreateView builds the SGCellPickerViewLogic and the
 * binding. onViewCreated then reads the list and options from the arguments bundle, which may be
 * nested under a wrapper key. The toolbar search and the inline search bar both feed queries into
 * the logic's search. searchQuery is the fragment's copy of the query text: it is saved in
 * onSaveInstanceState and restored in onViewCreated. Selection, finishing and title changes flow
 * back to the host activity through the inner PickerFragmentCallback. onCreateView must run before
 * onViewCreated and onCreateOptionsMenu, because both use pickerLogic and binding.
 */
package styleguide.picker.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.databinding2.CellListHolder;
import app.ui.binding.PickerCellBinding;
import ui.cell.factory.CenteredCellFactory;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import ui.cell.search.SearchFilter;
import styleguide.picker.callbacks.PickerCellClickHandler;
import styleguide.picker.callbacks.QueryChangeCallback;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cellpicker.logic.SGCellPickerViewLogic;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;

public class CellPickerFragment extends Fragment {

    /**
     * The state of our picker
     */
    public SGCellPickerViewLogic pickerLogic;
    public PickerCellBinding binding;

    /**
     * Includes whether search menu is available
     */
    public boolean hasSearchMenu;

    /**
     * The current search query
     */
    public String searchQuery;

    public CellPickerFragment() {
        // The instance is retained across configuration changes, so fields such as searchQuery
        // survive with it, while pickerLogic is still rebuilt in each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu is always inflated; the search item is only hidden unless the arguments enabled
        // it.
        searchItem.setVisible(hasSearchMenu);

        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager)
                getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // When a query is present, for example one restored after a rotation, the search view is
        // re-expanded with that text and the filter is run again.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            searchView.setIconified(false);
            MenuItemCompat.expandActionView(searchItem);
            searchView.setQuery(searchQuery, true);
            pickerLogic.search(searchQuery);
        }

        // Both a submit and each keystroke store the text and filter the list; returning false
        // leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                pickerLogic.search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                pickerLogic.search(newText);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerLogic.searching = true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing clears only the logic's query; searchQuery and the current filter
                // results are left as they are.
                pickerLogic.query = "";
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        pickerLogic = new SGCellPickerViewLogic(new SearchFilter(getContext()));
        // Each view creation builds a new logic object and registers it with the process
        // lifecycle, so onDestroyView removes it again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(pickerLogic);

        binding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_picker_fragment, container, false);
        binding.recyclerView.setCustomViewHolderGenerator(new CenteredCellFactory());
        binding.setPickerLogic(pickerLogic);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(pickerLogic);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the menu on each resume makes the search item reflect the current
        // hasSearchMenu and searchQuery.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Save current searchQuery
     *
     * @param outState the bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated under the same key.
        outState.putString("SGCPVLSK", searchQuery);
    }

    /**
     * Setup bundle
     *
     * @param view    passed by android system
     * @param bundleR the saved instance state
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundleR) {
        super.onViewCreated(view, bundleR);

        Bundle bundle = getArguments();
        SGCellPickerViewLogic.Callback2 listener = this.listener;
        Context context = getContext();

        // The callback is attached before the list is processed, because an empty list finishes
        // the activity through it.
        pickerLogic.callback = listener;
        if (context != null) {
            pickerLogic.placeholder = context.getString(R.string.Search_Hint_Text);
            pickerLogic.searcher.setQuery(context.getString(R.string.Search_NoResults));
        }

        // Options may arrive wrapped in a nested bundle under this key; both forms are accepted.
        if (bundle.containsKey("BundleWrapperBundle")) {
            bundle = bundle.getBundle("BundleWrapperBundle");
        }

        boolean usePreSharedInfoList = bundle.getBoolean("SGCPBWPUSIL");
        List<SGCellModel> items;
        // In shared-list mode the items come from the CellListHolder singleton instead of the
        // bundle, and an empty holder is created if none exists yet.
        if (usePreSharedInfoList) {
            CellListHolder holder = CellListHolder.instance;
            if (holder == null) {
                holder = new CellListHolder();
                CellListHolder.instance = holder;
            }
            items = (List<SGCellModel>) (List<?>) holder.items;
        } else {
            items = bundle.getParcelableArrayList("SGCPBWPIL");
        }
        pickerLogic.allCells = items;

        if (items != null) {
            if (!items.isEmpty()) {
                // Records the pre-checked toggle as selectedCell; two different checked toggles
                // throw, since this picker allows only one selection.
                for (SGCellModel model : items) {
                    // View type 3 is a toggle cell
                    if (model.viewType == 3
                            && ((SGCellToggleModel) model).checked.get()) {
                        if (pickerLogic.selectedCell != null
                                && pickerLogic.selectedCell != model) {
                            throw new UnsupportedOperationException("More than one item selected " +
                                    "in a single select picker");
                        }
                        pickerLogic.selectedCell = (SGCellToggleModel) model;
                    }
                }

                // Add a section gap at the bottom, if required
                if (pickerLogic.allCells.get(pickerLogic.allCells.size() - 1).viewType
                    != 4
                ) {
                    // Makes the list end with a section gap, so [toggle, toggle] becomes [toggle,
                    // toggle, gap], while a list already ending in a gap is unchanged; this
                    // changes the list that was passed in.
                    pickerLogic.allCells.add(new SGCellSectionGapModel());
                }

                // searchState.items is reset to the full list, replacing anything left from an
                // earlier view.
                pickerLogic.searchState.items.clear();
                pickerLogic.searchState.items.addAll(pickerLogic.allCells);
            } else {
                // An empty list has nothing to pick, so the host activity is asked to finish.
                if (pickerLogic.callback != null) {
                    ((PickerFragmentCallback) pickerLogic.callback).onShouldFinish();
                }
            }
        } else {
            // A missing list, in either mode, stops setup with an exception.
            throw new UnsupportedOperationException("Picker cannot be initialised: " +
                    "Item list must be set!");
        }

        // Enabling the options menu leads to onCreateOptionsMenu, which shows the toolbar search
        // item because hasSearchMenu is now true.
        if (bundle.getBoolean("SGCPBWPSH")) {
            hasSearchMenu = true;
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
        }

        // With the inline bar enabled, query edits reach the logic through QueryChangeCallback.
        if (bundle.getBoolean("SGCPBWPASH")) {
            binding.searchBar.setVisibility(View.VISIBLE);
            pickerLogic.searchState.searchModel.query.addOnPropertyChangedCallback(
                    new QueryChangeCallback(pickerLogic));
            pickerLogic.searchState.searchModel.placeholder.set(pickerLogic.placeholder);
            pickerLogic.searchState.searchModel.inputTypeIcon.set(R.drawable.sg_icon_search);
        }

        if (bundle.getBoolean("SGCPBWPDLE")) {
            binding.recyclerView.addDividerDecoration();
        }

        // A missing title is shown as an empty title.
        String pickerTitle = bundle.getString("SGCPBWPT");
        if (pickerTitle == null) {
            pickerTitle = "";
        }

        ((PickerFragmentCallback) listener).onSetPickerTitle(pickerTitle);

        // Restore the saved search query
        if (bundleR != null) {
            // The callback was registered above, so setting the query field here also reruns the
            // search when the inline bar is enabled.
            String restoredSearchQuery = bundleR.getString("SGCPVLSK");
            if (restoredSearchQuery == null) {
                restoredSearchQuery = "";
            }
            // The menu is enabled so onCreateOptionsMenu can re-expand the toolbar search with the
            // restored text.
            setHasOptionsMenu(true);
            searchQuery = restoredSearchQuery;
            pickerLogic.searchState.searchModel.query.set(restoredSearchQuery);
        }

        // Read-only pickers pass null here, so no PickerCellClickHandler is attached and taps
        // produce no result.
        ItemClickListener itemClickListener = null;
        if (!bundle.getBoolean("SGCPBWIROL")) {
            itemClickListener = new PickerCellClickHandler(pickerLogic);
        }

        binding.recyclerView.initAdapter(itemClickListener);
    }

    /**
     * The implementation of the logic's listener, communicating values back to the hosts activity
     */
    public final SGCellPickerViewLogic.Callback2 listener = new PickerFragmentCallback();

    /**
     * It is an inner class so each method can reach the fragment's activity and fields; the
     * listener field holds the instance that is handed to the logic.
     */
    public class PickerFragmentCallback implements SGCellPickerViewLogic.Callback2 {

        public void onSearchPropertyChanged(String property) {
            setHasOptionsMenu(true);
            searchQuery = property;
        }

        public void onItemSelected(Intent intent) {
            // Returns the selection Intent as the activity result and closes the picker.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        public void onShouldFinish() {
            getActivity().finish();
        }

        public void onSetPickerTitle(String title) {
            // The null check covers a fragment that is no longer attached to an activity.
            if (getActivity() != null) {
                SpannableString styledTitle = new SpannableString(title);
                Typeface font = ResourcesCompat.getFont(getActivity(), R.font.serranopro_bold);
                // The span covers the whole title, from 0 to its length.
                styledTitle.setSpan(new TypefaceSpan2(this, font), 0, styledTitle.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getActivity().setTitle(styledTitle);
            }
        }
    }

}
