/*
 * Four plain constants with no fields or behaviour, in declaration order.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.details.domestic.logic.providers;

public enum FootnoteCondition {
    FutureDated,
    ForeignTimezone,
    FromCreditCard,
    ToCreditCard
}
