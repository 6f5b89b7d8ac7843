/*
 * Exchange rate tied to a deal, adding a deal identifier and mapping to the Deal rate type.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate;

public class DealExchangeRate extends ExchangeRate {

    private static final long serialVersionUID = 1L;

    public String dealId;

    public enum DealStatus {
        Available,
        Unavailable
    }

}
