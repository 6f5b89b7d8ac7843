/*
 * Works out which push notification types apply to the current session by checking every
 * NotificationType against SessionState permissions. getSubscriptions builds a new list on each
 * call, and hasSubscriptions only tests that list for emptiness, so both read the session afresh
 * each time.
 */
package app.push.impl;

import java.util.ArrayList;
import java.util.List;

import app.account.session.SessionState;
import app.push.contract.SubscriptionSource;
import app.style.UiUtils;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionSourceImpl implements SubscriptionSource {
  public final SessionState session;

  public SubscriptionSourceImpl(SessionState sessionProvider) {
    Intrinsics.checkNotNullParameter(sessionProvider, "sessionProvider");
    this.session = sessionProvider;
  }

  @Override
  public boolean hasSubscriptions() {
    return !getSubscriptions().isEmpty();
  }

  @Override
  public List<IPushNotificationSubscriptionProvider.NotificationType> getSubscriptions() {
    IPushNotificationSubscriptionProvider.NotificationType[] values = IPushNotificationSubscriptionProvider.NotificationType.values();
    ArrayList arrayList = new ArrayList();
    for (IPushNotificationSubscriptionProvider.NotificationType notificationType : values) {
      boolean include = true;
      // The rules are keyed by ordinal, so reordering or adding enum constants moves types onto
      // other rules, and an ordinal above 6 throws NoWhenBranchMatchedException.
      switch (notificationType.ordinal()) {
        case 0:
          include = session.canAuthorisePayments();
          break;
        case 1:
          // Included only when filtering the accounts that hold the transaction summary permission
          // leaves at least one.
          include = !UiUtils.filterAccounts(session.getResourceAuthorisation(Resource.AccountPermission.ACCOUNT_PERMISSION_TRANSACTIONSUMMARY)).isEmpty();
          break;
        case 2:
        case 4:
        case 5:
        case 6:
          // These four ordinals are never included, whatever the session.
          include = false;
          break;
        case 3:
          // Excluded only when both checks fail, so a session that cannot authorise payments but
          // has accepted the terms still gets this type.
          if (!session.canAuthorisePayments() && !session.isTermsAccepted()) {
            include = false;
          }
          break;
        default:
          throw new NoWhenBranchMatchedException();
      }
      if (include) {
        arrayList.add(notificationType);
      }
    }
    return arrayList;
  }
}
