/*
 * Sends input-cell text callbacks to account selection: a title change selects with lookup false,
 * and a subtitle change with lookup true, which shows the account's count message when the session
 * knows the account.
 */
package app.accountbalances.list;

import ui.cell.input.InputTextListener;

public final class AccountHashSelectionListener implements InputTextListener {
   public final AccountBalancesListPresenter presenter;

   public AccountHashSelectionListener(AccountBalancesListPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void onTitleChanged(String accountHash) {
      AccountBalancesListPresenter.handleAccountSelected(presenter, accountHash, false);
   }

   @Override
   public void onSubtitleChanged(String accountHash) {
      AccountBalancesListPresenter.handleAccountSelected(presenter, accountHash, true);
   }
}
