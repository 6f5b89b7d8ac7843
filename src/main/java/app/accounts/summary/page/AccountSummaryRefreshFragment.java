/*
 * Extends the transaction list page with pull-to-refresh and an analytics event sent when the list
 * reaches its bottom. A refresh does not load data here; it posts a TransactionSectionItem on the
 * view logic's event bus. The spinner stops when the base page's delegate receives onError, which
 * updateModels triggers on every call.
 */
package app.accounts.summary.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.accounts.transactions.item.TransactionSectionItem;

import java.util.Objects;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryViewPageViewLogic;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
/**
 * Account summary page with pull-to-refresh and scroll-end tracking.
 */
public final class AccountSummaryRefreshFragment extends AccountSummaryViewPageFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        getBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                          @Override
                                                          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                              Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

                                                              super.onScrollStateChanged(recyclerView, newState);
                                                              // Direction 1 means downward, so false means the
                                                              // list is at its end. The event is sent on every
                                                              // scroll state change seen at the end, so one
                                                              // gesture can report it more than once.
                                                              boolean canScrollVertically = recyclerView.canScrollVertically(1);
                                                              boolean endScrollEnd = !canScrollVertically;
                                                              AccountSummaryViewPageViewLogic vwLogic = getViewLogic();
                                                              Objects.requireNonNull(vwLogic);

                                                              if (endScrollEnd) {
                                                                  vwLogic.analyticsProvider.trackEvent("Transactions", "ScrollEnd");
                                                              }
                                                          }

                                                      }
        );

        SwipeRefreshLayout swipeRefreshLayout = getBinding().swipeRefresh;
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "binding.accountSummarySwipeRefreshLayout");
        // The base page disables swipe refresh in onCreateView. Turning it back on here works
        // because onViewCreated runs after onCreateView.
        swipeRefreshLayout.setEnabled(true);
        getBinding().swipeRefresh.setColorSchemeResources(R.color.SG_Blue);

        getBinding().swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                getViewLogic().eventBusProvider.post(new TransactionSectionItem());
            }
        });

        // This call comes last, after both listeners are set. The base method then attaches the
        // delegate, pushes any cells already held and registers the view logic as a lifecycle
        // observer.
        super.onViewCreated(view, savedInstanceState);
    }
}
