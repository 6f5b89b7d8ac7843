/*
 * Handles the money-in switch, which is kept as one subscription per eligible account rather than
 * one for the whole type. A toggle made during a pending request is undone. Otherwise the pending
 * flag is set and the provider's subscribe is passed the number of accounts that pass
 * UiUtils.filterAccounts. When the switch is turned on, the provider's SubscriptionsHolder is
 * rebuilt from the accounts with transaction-summary permission, reusing any matching subscription
 * from the presenter's cache. In both directions the holder is then handed to
 * subscribeWithListener.
 */
package app.navmenu.logic;

import java.math.BigDecimal;
import java.util.ArrayList;

import accounts.model.store.AccountList;
import app.style.UiUtils;
import app.subscription.model.SubscriptionDetails;
import app.subscription.model.SubscriptionList;
import app.subscription.model.SubscriptionRequest;
import app.subscription.model.SubscriptionsHolder;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;
import ui.cell.toggle.CheckedListener;

public class MoneyInToggleListener implements CheckedListener {

  public final NotificationSettingsPresenter presenter;

  /**
   * Creates this listener
   * @param presenter This will be the settings presenter.
   */
  public MoneyInToggleListener(NotificationSettingsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCheckedChanged(boolean isChecked) {
    if (presenter.requestPending) {
      // a request is already in progress - revert the switch
      presenter.moneyInSwitch.listener = null;
      presenter.moneyInSwitch.checked.set(!isChecked);
      NotificationSettingsPresenter.attachMoneyInListener(presenter);
    } else {
      // This flag also blocks the other switch listeners, and this method never clears it.
      presenter.requestPending = true;
      final IPushNotificationSubscriptionProvider subscriptionProvider = presenter.pushSubscriptionProvider;

      // The fourth argument is the count of filtered transaction-summary accounts, so an empty
      // account list gives zero.
      subscriptionProvider.subscribe(isChecked, "Settings", IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN.getSubscriptionCode(), UiUtils.filterAccounts(presenter.settingsRepository.getResourceAuthorisation(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY)).size(), true);

      if (null == presenter.subscriptions) {
        presenter.logger.log("Notifications: NULL existing subscriptions - cannot toggle state");
      } else {
        // The provider's own holder is edited in place and handed back below. When the switch is
        // turned off it is passed on unchanged.
        final SubscriptionsHolder statusListener = subscriptionProvider.getListener();
        if (isChecked) {
          // check existing deposit subscriptions
          final ArrayList<String> subLogMessages = new ArrayList<>();
          final String depositoryId = IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN.getSubscriptionCode();
          final SubscriptionList subscriptionList = presenter.subscriptions;
          final AccountList accountList = presenter.settingsRepository.getResourceAuthorisation(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY);

          // loop through account list and compare
          statusListener.subscriptions.clear();
          // The holder's list has just been emptied, so it ends with exactly one entry per
          // eligible account. A null account list leaves it empty.
          if (null != accountList) {
            for (Account account : accountList) {
              // Only accounts for which isCif is true and that have an account number get an
              // entry; the others are skipped rather than causing a failure.
              if (!account.isCif() || null == account.accountNumber) {
                // cannot construct a subscription without an account number
                continue;
              }

              SubscriptionRequest.Subscription tempSubscription = null;
              // Takes the first cached subscription whose type id is the money-in code and whose
              // criteria account equals this account's number. Entries missing a type or criteria
              // are passed over.
              if (null != subscriptionList && !subscriptionList.subscriptions.isEmpty()) {
                for (SubscriptionRequest.Subscription remoteSubscription : subscriptionList.subscriptions) {
                  if (null != remoteSubscription.subscriptionType && null != remoteSubscription.criteria
                      && depositoryId.equals(remoteSubscription.subscriptionType.id)
                      && account.accountNumber.equals(remoteSubscription.criteria.account)) {
                    tempSubscription = remoteSubscription;
                    break;
                  }
                }
              }
              if (null != tempSubscription) {
                // subscription exists - add to holder
                final SubscriptionDetails details = new SubscriptionDetails();
                details.subscriptionTypeId = tempSubscription.subscriptionType.id;
                // For example, a cached entry for account 01 whose delivery points lack push is
                // copied with push appended, and its amount is kept.
                details.deliveryPoints.addAll(tempSubscription.deliveryPoints);
                if (!details.deliveryPoints.contains("pushNotification")) {
                  // make sure push present in existing subscription
                  details.deliveryPoints.add("pushNotification");
                }
                // criteria is written to directly here, so a new SubscriptionDetails must already
                // hold a criteria object.
                details.criteria.account = tempSubscription.criteria.account;
                details.criteria.amount = tempSubscription.criteria.amount;
                statusListener.subscriptions.add(details);
                // log
                subLogMessages.add("Existing subscription for account: " + account.accountNumber);
              } else {
                // create a new subscription and add it to the local listener
                final SubscriptionDetails details = new SubscriptionDetails();
                details.subscriptionTypeId = depositoryId;
                details.deliveryPoints.add("pushNotification");
                details.criteria.account = account.accountNumber;
                // A new per-account subscription starts with an amount of zero.
                details.criteria.amount = BigDecimal.ZERO;
                statusListener.subscriptions.add(details);
              }
            }
          }

          // Only reused subscriptions are logged; new ones add no message.
          for (String logMsg : subLogMessages) {
            presenter.logger.log("Notifications: " + logMsg);
          }
        }
        // inform UI
        presenter.target.showMessage(presenter.context.getString(R.string.Notification_SettingsUpdating));
        // Reached whether the switch was turned on or off, as long as cached subscriptions exist,
        // and only after the updating message is shown.
        subscriptionProvider.subscribeWithListener(IPushNotificationSubscriptionProvider.NotificationType.MONEY_IN.getSubscriptionCode(), "pushNotification", statusListener);
      }
    }
  }
}
