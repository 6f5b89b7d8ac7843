package app.mobile.business.main.feature.domain.billing.data.api.service;

/**
 * Billing service handed to the feature component; the app component makes one.
 */
public final class BillingService {
}
