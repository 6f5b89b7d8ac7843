/*
 * A toolbar search box that inflates its own layout, wires a back arrow and a SearchView, and
 * publishes every query change or submission as a KeyValueEvent on the event handler taken from
 * the app component. Both constructors call initViews, which looks up the handler, styles the
 * search text field with colours and fonts, and sets an italic hint. postSearch pairs the query
 * with accountHash, so setAccountHash should be called before the user types for events to carry
 * the right key. show makes the bar visible, expands the SearchView and replays any query already
 * in the field.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.di2.AppComponent;
import app.payments.events.KeyValueEvent;
import app.payments.events.handler.EventHandler;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.CustomTypefaceSpan;

public final class AccountSummaryToolbarSearchView extends RelativeLayout {
    public static final int defaultIndex = 0;

    public EventHandler eventBusProvider;
    /**
     * Null until setAccountHash is called; postSearch then substitutes an empty string as the
     * event key.
     */
    public String accountHash;
    public SearchView searchView;
    public boolean isSearching;

    public final EventHandler getEventBusProvider$BusinessApp_release() {
        EventHandler eventBusProvider = this.eventBusProvider;
        return eventBusProvider;
    }

    public final SearchView getSearchView() {
        return this.searchView;
    }

    public final void setAccountHash(String accountHash) {
        this.accountHash = accountHash;
    }

    public final void setEventBusProvider$BusinessApp_release(EventHandler eventHandler) {
        this.eventBusProvider = eventHandler;
    }

    public AccountSummaryToolbarSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public final void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.account_summary_toolbar_search_view, this);
        // The handler is fetched from the app-wide component during construction, so it exists
        // before any listener below can call postSearch.
        AppComponent sessionStore = UiUtils.getAppComponent();
        EventHandler sessionStoreProvider = sessionStore.sessionStoreProvider.get();
        this.eventBusProvider = sessionStoreProvider;
        // Cast without a null check: the layout must contain this toolbar id or setNavigationIcon
        // fails.
        Toolbar view = (Toolbar) findViewById(R.id.AccountSummaryToolbarSearchView_SearchboxView);
        view.setNavigationIcon(getContext().getDrawable(R.drawable.ic_arrow_back_24dp));
        // Clearing the text makes the SearchView report an empty onQueryTextChange, which posts an
        // empty search, before the view collapses back to its icon.
        view.setNavigationOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                SearchView searchView = AccountSummaryToolbarSearchView.this.getSearchView();
                if (searchView != null) {
                    searchView.setQuery("", true);
                }
                SearchView searchView2 = AccountSummaryToolbarSearchView.this.getSearchView();
                if (searchView2 != null) {
                    searchView2.setIconified(true);
                }
            }
        });
        this.searchView = (SearchView) findViewById(R.id.AccountSummaryToolbarSearchView_SearchViewWidget);
        SearchView searchView = this.searchView;
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                // Returning false from both callbacks leaves the SearchView's default handling in
                // place; a submit and each keystroke publish the same kind of event.
                public boolean onQueryTextSubmit(String query) {
                    AccountSummaryToolbarSearchView.this.postSearch(query);
                    return false;
                }

                public boolean onQueryTextChange(String newText) {
                    AccountSummaryToolbarSearchView.this.postSearch(newText);
                    return false;
                }
            });
        }
        SearchView.SearchAutoComplete searchAutoComplete = null;
        ViewGroup viewGroup = this.searchView;
        if (viewGroup != null) {
            // search_src_text is the AppCompat id of the SearchView's inner text field, looked up
            // here so its colours, typeface and hint can be styled.
            searchAutoComplete = viewGroup.findViewById(R.id.search_src_text);
        }
        SearchView.SearchAutoComplete searchText = searchAutoComplete;
        if (searchText != null) {
            searchText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.SG_Blue_Alpha30));
        }
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(getContext(), R.color.SG_Blue));
        }
        if (searchText != null) {
            searchText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_regular));
        }
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.AccountSummary_SearchToolbarHint));
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole hint string, so all
        // of the hint renders in the italic face.
        spannableString.setSpan(new CustomTypefaceSpan("SerranoPro-Italic", ResourcesCompat.getFont(getContext(), R.font.serranopro_regularitalic)), 0, spannableString.length(), 33);
        if (searchText != null) {
            searchText.setHint(spannableString);
        }
    }

    /**
     * Every call publishes, including empty queries; for example typing "rent" with no hash set
     * posts KeyValueEvent("", "rent"). eventBusProvider must be non-null here.
     */
    public final void postSearch(String query) {
        EventHandler eventBusProvider = this.eventBusProvider;
        String accountHash = this.accountHash;
        if (accountHash == null) {
            accountHash = "";
        }
        eventBusProvider.onEventCompleted(new KeyValueEvent(accountHash, query));
    }

    /**
     * The replay only fires for a non-empty query, so reopening with "rent" still in the field
     * republishes it, while an empty field posts nothing.
     */
    public final void show() {
        setVisibility(VISIBLE);
        SearchView searchView = this.searchView;
        if (searchView != null) {
            searchView.setIconified(false);
        }
        CharSequence queryText = null;
        SearchView searchView2 = this.searchView;
        if (searchView2 != null) {
            queryText = searchView2.getQuery();
        }
        String queryText2 = queryText != null ? queryText.toString() : "";
        if (queryText2.length() > 0) {
            postSearch(queryText2);
        }
    }

    /**
     * Both constructors share initViews so the view is fully wired whether or not a default style
     * attribute is given.
     */
    public AccountSummaryToolbarSearchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }
}
