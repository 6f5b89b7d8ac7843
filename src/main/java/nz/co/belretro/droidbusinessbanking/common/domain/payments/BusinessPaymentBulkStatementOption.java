/*
 * Four bulk statement options, as plain constants with no data or behaviour.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments;

public enum BusinessPaymentBulkStatementOption {
    ONE_BULK,
    ENTER_AGAINST_EACH_ITEM,
    ENTER_ONCE_FOR_ALL_ITEMS,
    COPY_OTHER_PARTY_DETAILS
}
