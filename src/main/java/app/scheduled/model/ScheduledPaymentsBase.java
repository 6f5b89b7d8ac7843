/*
 * Adds no members; scheduled-payment models gain only what BundleWrapper provides.
 */
package app.scheduled.model;

import app.core.BundleWrapper;

public class ScheduledPaymentsBase extends BundleWrapper {
}
