/*
 * Handles pull-to-refresh by logging an analytics event and then asking the view logic to reload
 * payment data with true; the fragment's pullRefreshFinished observer clears the spinner.
 */
package app.payments.authorise.list.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import nz.co.belretro.droidbusinessbanking.features.payments.authorise.list.logic.AuthorisePaymentListViewLogic

internal class PullToRefreshListener(
    private val logic: AuthorisePaymentListViewLogic
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        logic.analyticsProvider.trackEvent(
            "AuthoriseList",
            "PullToRefresh"
        )
        logic.loadPaymentData(true)
    }
}
