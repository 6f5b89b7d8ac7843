/*
 * Receives a transaction id from a transaction list page and asks the activity's transaction list
 * logic to open that transaction's details.
 */
package app.accounts.summary.page;

import app.transactions.callback.TextCallback;

import nz.co.belretro.droidbusinessbanking.features.accounts.summary.ui.BusinessAccountSummaryActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * CallBack class used for updating the search query
 */
public final class AccountSelectionListener implements TextCallback {

    public final BusinessAccountSummaryActivity activity;

    public AccountSelectionListener(BusinessAccountSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // An empty id is ignored. The page fragment sends one when a clicked row has no
        // transaction id or lies outside the list.
        if (!(it.length() > 0)) {
            return;
        }

        activity.getTransactionListLogic().openTransactionDetails(it);
    }
}
