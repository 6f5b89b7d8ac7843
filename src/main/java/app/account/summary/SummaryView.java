package app.account.summary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.accounts.transactions.item.TransactionItem;
import ui.dialog.api.ErrorView;

/**
 * Interface definition for a View that shows account Summary Information
 */
public interface SummaryView {
    void onStart();

    /**
     * Sets the listener for UI events
     *
     * @param listener The event listener
     */
    void setListener(@Nullable SummaryListener listener);

    /**
     * Show the overall Account Overview Title.
     * @param title the UI Label for this page
     */
    void showTitle(@Nullable String title);

    /**
     * Clear the given title view
     */
    void clearTitle();

    /**
     * Listener for any interactions with the summary contained views
     */
    interface SummaryListener extends ErrorView {

        void onLoadStarted();

        void onLoadFinished();

        void showMessage(@NonNull String message, int show, int animate);

        /**
         * Show a list of accounts
         * @param accountList The list of accounts to be shown
         */
        void showAccounts(@NonNull ArrayList<TransactionItem> accountList);

        /**
         * Show a list of Account Transactions
         * @param transactionList The list of Transactions to be shown
         */
        void showTransactions(@NonNull ArrayList<TransactionItem> transactionList);

        /**
         * The first argument is a String despite its name. goToPayment is passed through as given.
         */
        void showAccountDetail(@NonNull String transactionList, boolean goToPayment);

        void showEmpty();

        void onRefresh();

        /**
         * Header and footer take non-null text.
         */
        void showHeader(@NonNull String header);

        void showFooter(@NonNull String footer);
    }
}
