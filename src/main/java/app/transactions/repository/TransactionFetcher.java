/*
 * Declares one operation that turns a TransactionHistoryDto and an account type string into a list
 * of domain Transaction objects.
 */
package app.transactions.repository;

import app.transactions.dto.TransactionHistoryDto;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.transactions.Transaction;

public interface TransactionFetcher {

    List<Transaction> fetchTransactions(final TransactionHistoryDto transactionHistoryDto,
                                        final String accountType);
}
