/*
 * ExchangeRate subtype that adds only a fixed serialization version id.
 */
package app.payments.exchangerate;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;

public class ExchangeRateRecord extends ExchangeRate {

    private static final long serialVersionUID = 1L;

}
