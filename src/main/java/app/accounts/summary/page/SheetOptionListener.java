/*
 * Handles a tap on one option of the account summary bottom sheet. It reads the sheet's view logic
 * and fetches the selected account from the session. It then runs the action tied to the tapped
 * item's type through the view logic's target and providers and records an analytics event. The
 * sheet is dismissed in every branch.
 */
package app.accounts.summary.page;

import android.content.Intent;

import accounts.model.store.AccountList;

import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.features.accounts.summary.logic.AccountSummaryBottomSheetViewLogic;

import kotlin.jvm.internal.Intrinsics;

import ui.cell.holder.CellViewHolder;

/**
 * Runs the account option picked in the account summary bottom sheet, then dismisses the sheet.
 */
public final class SheetOptionListener implements CellViewHolder.ItemClickListener {

    /**
     * The sheet whose view logic is read on each tap. Its view logic must be set before the first
     * tap.
     */
    public final AccountSummaryBottomSheet bottomSheet;

    @Override // ui.cell.holder.CellViewHolder.ItemClickListener
    public final void onItemClick(int position) {
        AccountSummaryBottomSheetViewLogic bottomSheetViewLogic = this.bottomSheet.viewLogic;
        Account account = null;
        // A sheet without view logic throws the uninitialized-property exception and is not
        // dismissed.
        if (bottomSheetViewLogic == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewLogic");
            throw null;
        }
        // The account is looked up again by its index at click time. If the list or the account is
        // gone, no action runs, the failure is logged, and the sheet still closes.
        AccountList accountList = bottomSheetViewLogic.sessionProvider.getPendingRequest();
        // The account is only looked up when the session has a pending account list. selectedIndex
        // is the sheet's chosen account index.
        if (accountList != null) {
            account = bottomSheetViewLogic.sessionProvider.getAccountAt(bottomSheetViewLogic.selectedIndex);
        }
        if (account != null) {
            // The branch follows the ordinal of the tapped item's type, so the declaration order
            // of ItemType's constants decides which action runs. Types beyond ordinal 3 do nothing
            // but close the sheet.
            switch (bottomSheetViewLogic.items.get(position).type.ordinal()) {
                case 0: {
                    String formattedAccountNumber = account.formattedAccountNumber;
                    Intrinsics.checkNotNullExpressionValue(formattedAccountNumber, "account.formattedAccountNumber");
                    // Sharing needs a non-empty formatted number. With an empty one, the tap only
                    // closes the sheet and no event is tracked.
                    if (formattedAccountNumber.length() > 0) {
                        Intent intent = bottomSheetViewLogic.accountDetailsProvider.createTransferIntent(account);
                        Intrinsics.checkNotNullExpressionValue(intent, "accountDetailsProvider.g\u2026areAccountIntent(account)");
                        bottomSheetViewLogic.analyticsProvider.trackEvent("AccountSummaryMore", "ShareAccountNumber");
                        bottomSheetViewLogic.target.startActivity(intent);
                    }
                    break;
                }
                case 1: {
                    // The edit screen is opened for a result, with request code 100, through the
                    // target.
                    bottomSheetViewLogic.target.startActivityForResult(
                            bottomSheetViewLogic.accountSummaryProvider.createIntent(account), 100);
                    bottomSheetViewLogic.analyticsProvider.trackEvent("AccountSummaryMore", "EditAccount");
                    break;
                }
                case 2: {
                    AccountSummaryBottomSheetViewLogic.BottomSheetView delegate = bottomSheetViewLogic.target;
                    String accountHash = account.accountNumber;
                    Intrinsics.checkNotNullExpressionValue(accountHash, "account.accountNumber");
                    // The payment option only passes the raw account number to the target, which
                    // handles the rest.
                    delegate.showMessage(accountHash);
                    bottomSheetViewLogic.analyticsProvider.trackEvent("AccountSummaryMore", "MakeAPayment");
                    break;
                }
                case 3: {
                    AccountSummaryBottomSheetViewLogic.BottomSheetView delegate = bottomSheetViewLogic.target;
                    String accountHash = account.accountNumber;
                    Intrinsics.checkNotNullExpressionValue(accountHash, "account.accountNumber");
                    // The transfer option uses the flagged variant with false and also passes the
                    // raw account number.
                    delegate.showMessageWithFlag(accountHash, false);
                    bottomSheetViewLogic.analyticsProvider.trackEvent("AccountSummaryMore", "TransferFunds");
                    break;
                }
                default:
                    break;
            }
        } else {
            bottomSheetViewLogic.crashlyticsProvider.log("Account was null, couldn't select option");
        }
        // Reached after every branch, including the null-account and unmatched-type cases.
        bottomSheetViewLogic.target.dismiss();
    }

    public SheetOptionListener(AccountSummaryBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
