/*
 * Payment kinds an authorisation can relate to, with None as an explicit absent value.
 */
package nz.co.belretro.droidbusinessbanking.common.domain;

public enum PaymentAuthorisationType {
    FundsTransferDomestic,
    FundsTransferFCA,
    BillPayment,
    OneOffPayment,
    TaxPayment,
    SameDayClearPayment,
    None,
}
