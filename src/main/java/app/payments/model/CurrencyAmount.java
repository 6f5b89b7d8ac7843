/*
 * Holds a labelled amount with buy and sell currencies and a validitySeconds count; getAmount
 * reads a missing amount as zero, so callers never receive null.
 */
package app.payments.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.math.BigDecimal;

import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;

public class CurrencyAmount implements Serializable {

    public final String label;

    public int validitySeconds;

    public Currency buyCurrency;

    public Currency sellCurrency;

    public BigDecimal amount;

    public CurrencyAmount(String label) {
        this.label = label;
    }

    @NonNull
    public BigDecimal getAmount() {
        return amount == null ? BigDecimal.ZERO : amount;
    }

}
