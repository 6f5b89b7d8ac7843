/*
 * Handles a click on a sheet row. It looks up the long-pressed account again, picks an action from
 * the ordinal of the clicked row's ItemType, and starts it through the view logic's target,
 * logging an analytics event with the account type. Ordinals 0 to 3 run the transfer, payment,
 * share and go-to-account paths; any other ordinal takes no action. The sheet is dismissed on
 * every path.
 */
package app.accounts.balances;

import android.content.Intent;

import ui.cell.holder.CellViewHolder.ItemClickListener;
import accounts.model.store.AccountList;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.balances.logic.BottomSheetViewLogic;

public class SheetListener implements ItemClickListener {
    /**
     * Kept so the view logic is read at click time, after onViewCreated has set its target and
     * rows.
     */
    public final LongPressSheetFragment sheet;

    public SheetListener(LongPressSheetFragment longPressSheetFragment) {
        this.sheet = longPressSheetFragment;
    }

    @Override
    public void onItemClick(int i) {
        BottomSheetViewLogic bottomSheetViewLogic = this.sheet.viewLogic;
        AccountList accountList = bottomSheetViewLogic.accountSource.getPendingRequest();
        // Repeats the lookup made in onViewCreated; if the pending list is gone by now, only the
        // log and dismissal run.
        Account accountById = accountList != null ? bottomSheetViewLogic.accountSource.getAccountAt(bottomSheetViewLogic.selectedPosition) : null;
        if (accountById != null) {
            // i is an adapter position, valid as an index because the adapter cells were copied
            // from items in order.
            int ordinal = bottomSheetViewLogic.items.get(i).type.ordinal();
            String str = "AccountListLongPress";
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            Intent goToIntent = bottomSheetViewLogic.stringProvider.getNavigationIntent(accountById);
                            // When no navigation intent is returned, only the analytics event is
                            // recorded; request code 99 goes to the host activity.
                            if (goToIntent != null) {
                                bottomSheetViewLogic.target.startActivityForResult(goToIntent, 99);
                            }
                            bottomSheetViewLogic.analytics.trackEvent(str, "GoToAccount",
                                    new StringBuilder().append("AccountType: ").append(accountById.accountType.toString()).toString());
                        }
                    } else {
                        Intent shareIntent = bottomSheetViewLogic.feature.createTransferIntent(accountById);
                        bottomSheetViewLogic.analytics.trackEvent(str, "ShareAccountNumber",
                                new StringBuilder().append("AccountType: ").append(accountById.accountType.toString()).toString());
                        bottomSheetViewLogic.target.startActivity(shareIntent);
                    }
                } else {
                    bottomSheetViewLogic.target.showMessage(accountById.accountNumber);
                    bottomSheetViewLogic.analytics.trackEvent(str, "MakeAPayment",
                            new StringBuilder().append("AccountType: ").append(accountById.accountType.toString()).toString());
                }
            } else {
                // false selects the "TFBWSAH" key for the account number in the transfer screen's
                // bundle.
                bottomSheetViewLogic.target.showToggledMessage(accountById.accountNumber, false);
                bottomSheetViewLogic.analytics.trackEvent(str, "TransferFrom",
                        new StringBuilder().append("AccountType: ").append(accountById.accountType.toString()).toString());
            }
        } else {
            bottomSheetViewLogic.accountsRepository.log("Account was null, couldn't select option");
        }
        // Runs on every path, including a null account and ordinals with no action.
        bottomSheetViewLogic.target.dismiss();
    }
}
