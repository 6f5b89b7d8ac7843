package app.payment.details.view;

import app.core.BundleWrapper;

/**
 * Bundle wrapper without keys of its own.
 */
public class PaymentDetailsPlaceholder extends BundleWrapper {

}
