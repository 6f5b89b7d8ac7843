/*
 * Exchange rate that adds a validity period in seconds.
 */
package app.payments.exchangerate;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;

public class ExchangeRateHistory extends ExchangeRate {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it is 0 unless set.
     */
    public int validitySeconds;
}
