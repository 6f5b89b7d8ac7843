/*
 * Adds a paged transaction load for one account to a ListenableSource of transaction history.
 */
package transactionhistory.presenter.contract;

import app.data.ListenableSource;
import app.transactions.dto.TransactionHistoryDto;

public interface TransactionHistoryContract extends ListenableSource<TransactionHistoryDto> {
    void loadTransactions(final String enterpriseAccountId, final int limit);
}
