/*
 * Abstract serializable exchange rate holding source and target amounts and a rate, and tagging
 * each instance with a type. On construction, the type field asks ExchangeRateType to match the
 * runtime class against the class each constant was built with.
 */
package nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate;

import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.exchangerate.ExchangeRateRecord;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;

public abstract class ExchangeRate implements Serializable {

    private static final long serialVersionUID = 1L;

    public Money sourceAmount;
    public Money targetAmount;
    public float rate;

    /**
     * This is set while the object is constructed, so a concrete class that matches no constant
     * makes construction throw IllegalArgumentException.
     */
    public final ExchangeRateType type = ExchangeRateType.fromClass(this.getClass());

    public enum ExchangeRateType {

        Indicative(ExchangeRateRecord.class),
        Quoted(ExchangeRateHistory.class),
        Deal(DealExchangeRate.class);

        private Class<? extends ExchangeRate> clazz;

        ExchangeRateType(Class<? extends ExchangeRate> clazz) {
            this.clazz = clazz;
        }

        /**
         * Searches linearly using exact class equality, so a subclass of a registered class does
         * not match. When nothing matches it throws, naming the class or NULL.
         */
        public static ExchangeRateType fromClass(Class<? extends ExchangeRate> clazz) {
            for (ExchangeRateType candidate : values()) {
                if (candidate.clazz.equals(clazz)) {
                    return candidate;
                }
            }
            throw new IllegalArgumentException(
                    String.format("Unable to determine exchange rate type from %s",
                            clazz == null ? "NULL" : clazz.getSimpleName())
            );
        }

    }

}
