/*
 * Handles pull-to-refresh on a rate list page. It logs an analytics name through the page
 * presenter, then refreshes with true, the same flag that setItemSelected passes as wasSwiped.
 */
package app.fxrates.list;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fxrates.ui.FxRatesPresenter2;

public class FxRatesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FxRatesListFragment fragment;

    public FxRatesRefreshListener(@NonNull FxRatesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        final FxRatesPresenter2 presenter = fragment.presenter;
        presenter.logAnalytics("BuyTabPullToRefreshActioned", "SellTabPullToRefreshActioned");
        presenter.onRefresh(true);
    }
}
