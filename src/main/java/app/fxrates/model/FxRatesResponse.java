/*
 * Gson model for the exchange-rate reply: a list under "fxRates", each entry holding the secondary
 * currency and customer buy and sell rates as strings. Because both classes have no-argument
 * constructors, fields missing from the JSON keep their defaults of an empty list or empty
 * strings, while an explicit JSON null replaces them with null.
 */
package app.fxrates.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FxRatesResponse implements Serializable {
    @SerializedName("fxRates")
    private List<FxRate> fxRates;

    public FxRatesResponse() {
        this.fxRates = new ArrayList<FxRate>();
    }

    public final List<FxRate> getFxRates() {
        return this.fxRates;
    }

    /**
     * Rejects null, so code that sets the list itself cannot leave it null.
     */
    public final void setFxRates(final List<FxRate> fxRates) {
        Intrinsics.checkNotNullParameter(fxRates, "<set-?>");
        this.fxRates = fxRates;
    }

    /**
     * Rates stay as strings here; turning them into numbers is left to whoever reads them.
     */
    public static final class FxRate implements Serializable {
        @SerializedName("secondaryCurrency")
        private String secondaryCurrency;
        @SerializedName("customerBuyRate")
        private String customerBuyRate;
        @SerializedName("customerSellRate")
        private String customerSellRate;

        public FxRate() {
            this.secondaryCurrency = "";
            this.customerBuyRate = "";
            this.customerSellRate = "";
        }

        public final String getCustomerBuyRate() {
            return this.customerBuyRate;
        }

        public final String getCustomerSellRate() {
            return this.customerSellRate;
        }

        public final String getSecondaryCurrency() {
            return this.secondaryCurrency;
        }
    }
}
