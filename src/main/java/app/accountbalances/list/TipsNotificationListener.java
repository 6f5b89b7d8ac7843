/*
 * Handles the tips card's two buttons. Each path calls tipsProvider.onBack(), logs a dismissal or
 * an acceptance event and removes this card from the presenter's list. Cancelling also starts the
 * intent from tipsProvider with request code 0 before the card is removed.
 */
package app.accountbalances.list;

import androidx.databinding.ObservableList;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;

public final class TipsNotificationListener extends SGCellDismissibleNotificationModel.Callback2 {
   public final SGCellDismissibleNotificationModel model;
   public final AccountBalancesListPresenter presenter;

   public TipsNotificationListener(AccountBalancesListPresenter presenter,
         SGCellDismissibleNotificationModel model) {
      this.presenter = presenter;
      this.model = model;
   }

   @Override
   public void onConfirm() {
      presenter.tipsProvider.onBack();
      presenter.analyticsProvider.logEvent("TipsandTricksDismissibleNotification", "Dismissed");

      ObservableList<SGCellModel> items = presenter.observableState.items;
      items.remove((Object) model);
   }

   @Override
   public void onCancel() {
      presenter.tipsProvider.onBack();
      presenter.analyticsProvider.logEvent("TipsandTricksDismissibleNotification", "Accepted");
      // This local holds the same object as the field and is used to reach target, tipsProvider
      // and the item list.
      AccountBalancesListPresenter presenter = this.presenter;
      presenter.target.startActivityForResult(presenter.tipsProvider.getIntent(), 0);

      ObservableList<SGCellModel> items = presenter.observableState.items;
      items.remove((Object) model);
   }
}
