package styleguide.state;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * A class for keeping track of current search state
 *
 */
public final class SearchState {

    /**
     * Whether a search is visible
     */
    public final ObservableInt searchVisible = new ObservableInt();

    /**
     * The hint for the search
     */
    public final ObservableField<String> hint = new ObservableField<>();

    /**
     * The title of the search
     */
    public final ObservableField<String> title = new ObservableField<>();

    /**
     * The current search query
     */
    public final ObservableField<String> query = new ObservableField<>();
}
