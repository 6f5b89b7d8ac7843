/*
 * Two indicators, FIRST and LAST, each storing its own name as a string.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments;

public enum PaymentIndicator {
    FIRST("FIRST"),
    LAST("LAST");

    private final String indicator;

    PaymentIndicator(String indicator) {
        this.indicator =indicator;
    }
}
