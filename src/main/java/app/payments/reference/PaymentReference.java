/*
 * Three reference strings for a payment. The constructor replaces the empty-string defaults with
 * its arguments, so a null argument leaves that field null.
 */
package app.payments.reference;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PaymentReference implements Serializable {

    public String primary = "";
    public String secondary = "";
    public String tertiary = "";

    public PaymentReference(@Nullable final String primary,
                            @Nullable final String secondary,
                            @Nullable final String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
