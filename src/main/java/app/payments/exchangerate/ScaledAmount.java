/*
 * Holds a decimal amount with a scale and an optional label, normalising a negative scale at
 * construction time.
 */
package app.payments.exchangerate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScaledAmount {

    public final BigDecimal amount;
    public final int scale;
    public final String label;

    public ScaledAmount(@Nullable final BigDecimal amount, final int scale, @Nullable final String label) {
        if (scale < 0) {
            // A negative scale falls back to zero, with the amount rounded to a whole number.
            this.scale = 0;
            if (amount != null) {
                // Example: 2.5 with scale -1 becomes amount 3 and scale 0, because HALF_UP rounds
                // the half upward.
                this.amount = amount.setScale(0, RoundingMode.HALF_UP);
            } else {
                this.amount = null;
            }
        } else {
            this.amount = amount;
            this.scale = scale;
        }

        this.label = label;
    }


    @NonNull
    public BigDecimal getAmount() {
        // A null amount reads as zero here, while the public field itself still holds null.
        return amount == null ? BigDecimal.ZERO : amount;
    }

    public boolean isPositive() {
        // Returns false for a null amount, a zero scale (including one that fell back from a
        // negative value) or a non-positive amount. For example, 3 at scale 0 gives false, while
        // 0.5 at scale 2 gives true.
        return amount != null && scale > 0 && amount.compareTo(BigDecimal.ZERO) > 0;
    }
}
