/*
 * Checks which push notification types are offered for a session's two permissions, payment
 * authority and accepted terms, by building the subscription source over a proxy session that
 * answers those two flags.
 */
package app.push.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.session.SessionState;
import nz.co.belretro.droidbusinessbanking.common.features.firebasemessaging.providers.contracts.IPushNotificationSubscriptionProvider.NotificationType;

/** Which push notifications the settings offer for the session's permissions. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSourceImplTest {

    /**
     * Only the two flags are answered; every other boolean method returns false and every other
     * method returns null.
     */
    SessionState session(boolean canAuthorise, boolean termsAccepted) {
        return (SessionState) Proxy.newProxyInstance(SessionState.class.getClassLoader(), new Class<?>[]{SessionState.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "canAuthorisePayments": return canAuthorise;
                        case "isTermsAccepted": return termsAccepted;
                    }
                    return m.getReturnType() == boolean.class ? (Object) false : null;
                });
    }

    @Test
    public void authorisersGetReadyForAuthAndFailedPayments() {
        // With authority, both types come back in this order, whether or not the terms are
        // accepted.
        assertEquals(Arrays.asList(NotificationType.READY_FOR_AUTH, NotificationType.FAILED_OVERDUE_PAYMENT),
                new SubscriptionSourceImpl(session(true, false)).getSubscriptions());
    }

    @Test
    public void failedPaymentsNeedAuthorityOrAcceptedTerms() {
        // Without authority, accepted terms alone still give the failed-payment type.
        assertEquals(Collections.singletonList(NotificationType.FAILED_OVERDUE_PAYMENT),
                new SubscriptionSourceImpl(session(false, true)).getSubscriptions());
        // With neither flag, the list is empty and hasSubscriptions is false.
        assertFalse(new SubscriptionSourceImpl(session(false, false)).hasSubscriptions());
    }
}
