/*
 * Handles the two buttons of the PIN set-up reminder card for the balances presenter. Confirming
 * dismisses the banner, logs a dismissal, removes this card from the shared list and then offers
 * the survey card. Cancelling logs an acceptance and launches inline PIN set-up with request code
 * 5677, leaving the card listed.
 */
package app.accountbalances.list;

import androidx.databinding.ObservableList;

import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotificationModel;
import nz.co.belretro.droidbusinessbanking.features.accounts.pinsetup.ui.InlinePinSetupActivity;

public final class PinReminderListener extends SGCellDismissibleNotificationModel.Callback2 {
   public final AccountBalancesListPresenter presenter;
   public final SGCellDismissibleNotificationModel model;

   public PinReminderListener(AccountBalancesListPresenter presenter,
         SGCellDismissibleNotificationModel model) {
      this.presenter = presenter;
      this.model = model;
   }

   @Override
   public void onConfirm() {
      presenter.pinBannerProvider.dismiss();
      presenter.analyticsProvider.logEvent("SetupPINReminder", "Dismissed");

      ObservableList observableList = presenter.observableState.items;
      observableList.remove((Object) model);

      // Runs after the removal, so the survey card, inserted at index 0, takes the top slot.
      presenter.showSurveyNotification();
   }

   @Override
   public void onCancel() {
      presenter.analyticsProvider.logEvent("SetupPINReminder", "Accepted");
      presenter.target.launchActivityForResult(InlinePinSetupActivity.class, 5677);
   }
}
